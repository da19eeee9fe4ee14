/*
 * Runs the dictionary search screen. It has a type-ahead field backed by a dictionary database, a
 * voice button, and a panel of topic tiles with a random sample entry. Typed text goes through
 * SuggestionAdapter's background query into a dropdown, and picking a row records history and
 * opens the detail screen. Speech results return through onActivityResult into a picker dialog
 * that fills the same field. The random image runs RandomWordTask, which shows one entry from the
 * current topic and then moves topicIndex on. The dictionary is opened in onCreateView and closed
 * in onDestroy.
 */
package output1.english.dictionary.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import output1.common.english.mistakes.ExplainationActivity;
import output1.common.english.mistakes.database.WordDatabase;
import output1.common.english.mistakes.model.WordEntry;
import output1.english.dictionary.BannerAds;
import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.RecycleDilogDetail;
import output1.english.dictionary.database.DictionaryDatabase;
import output1.english.dictionary.model.ConnectivityChecker;
import output1.english.dictionary.model.FavoriteWord;

public class SearchFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Recognizer results from the last voice search; the dialog's item listener reads this list by
     * position, so it must stay set while the dialog is open.
     */
    ArrayList<String> matches;
    /**
     * Set from getActivity() at the start of onCreateView; startVoiceSearch passes it to the
     * connectivity check.
     */
    Context context;
    ListView matchList;
    private Button micButton;
    private TextView wrongText, rightText;
    private ImageView randomImage;
    private LinearLayout generalLayout,meetingLayout,interviewLayout,articleLayout,vowelLayout,writingLayout;
    /**
     * Topic keys walked in this order by the random-word panel; they are the same six strings that
     * onClick sends as the TABLE extra.
     */
    String[] topics =new String[]{"articles","general","interview","meetings","vowels","writing"};
    /**
     * Index into topics for the next random word; RandomWordTask advances it after each display
     * and wraps it to 0 past the last topic.
     */
    private int topicIndex=0;

    public SearchFragment() {
    }

    Dialog matchDialog;
    private Button eraseButton;
    private DictionaryDatabase dictionary;
    private AutoCompleteTextView searchField;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Closes the database opened in onCreateView, which SuggestionAdapter queries on each
        // filter pass.
        dictionary.close();
        super.onDestroy();
    }

    /**
     * Wires the six topic tiles and the random image to onClick, then shows a first sample. The
     * read here is synchronous on the calling thread and uses topicIndex without advancing it, so
     * the first tap on the image draws from the same topic again.
     */
    private void bindRandomViews(View root) {
         wrongText=root.findViewById(R.id.textView_random_wrong);
        rightText=root.findViewById(R.id.textView_random_right);
        randomImage=root.findViewById(R.id.imageRandom);
        generalLayout=root.findViewById(R.id.relativeGeneral);
        meetingLayout=root.findViewById(R.id.relativeMeting);
        interviewLayout=root.findViewById(R.id.relativeInterview);
        articleLayout=root.findViewById(R.id.relativeArticle);
        vowelLayout=root.findViewById(R.id.relativeVowel);
        writingLayout=root.findViewById(R.id.relativeWriting);
        //setting listeners
        generalLayout.setOnClickListener(this);
        meetingLayout.setOnClickListener(this);
        interviewLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        vowelLayout.setOnClickListener(this);
        writingLayout.setOnClickListener(this);
        randomImage.setOnClickListener(this);
        WordDatabase db=new WordDatabase(getActivity());
        db.openDatabase();
        WordEntry entry=db.getRandomWord(topics[topicIndex]);
        db.close();
        // Meaning goes to rightText and word to wrongText, the same mapping
        // RandomWordTask.onPostExecute uses.
        rightText.setText(entry.getMeaning());
        wrongText.setText(entry.getWord());
    }



    private void startVoiceSearch() {
        // Recognition is attempted only when the connectivity check passes; otherwise a toast asks
        // for a connection and no activity starts.
        if (ConnectivityChecker.isConnected(context)) {
            Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // The free-form model asks the recognizer to treat the input as general speech.
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // 1234 is the request code onActivityResult checks for; both must change together.
            // Without a recognizer installed, only a toast is shown.
            try {
                startActivityForResult(i, 1234);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Voice search is not available", Toast.LENGTH_LONG).show();
            }
        } else
            Toast.makeText(getActivity(), "Plese Connect to Internet!", Toast.LENGTH_LONG).show();
    }

    @Override
    /* ACTIVITY RESULT METHOD FOR SPEECH INPUT */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK, skips the dialog; super is
        // still called for every result.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                // populate the Matches
                matchDialog = new Dialog(getActivity());
                matchDialog.setContentView(R.layout.dialog_matches_frag);

                matchDialog.setTitle("Select Matching Text");
                matchList = (ListView) matchDialog.findViewById(R.id.list);
                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_list_item_1, matches);
                matchList.setAdapter(adapter);

                matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // The chosen phrase replaces whatever was typed, and dismissing here
                        // allows only one choice per dialog.
                        searchField.setText(matches.get(position));
                        matchDialog.dismiss();
                    }
                });
                matchDialog.show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Stored first because startVoiceSearch depends on it.
        context = getActivity();
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dictionary_autocomplete, parent, false);
        LinearLayout l_ad = v.findViewById(R.id.l_ad);

        BannerAds.showBanner(getActivity(),l_ad,getResources().getString(R.string.admob_banner));
        bindRandomViews(v);
        //Auto Complete Text Field
        searchField = (AutoCompleteTextView) v.findViewById(R.id.ed_search);
        // With threshold 1, suggestions begin after the first character; typing "a" already
        // queries the dictionary.
        searchField.setThreshold(1);

        //Search Field Database
        dictionary = new DictionaryDatabase(getActivity());
        // Must be open before the adapter below runs its first query; onDestroy closes it.
        dictionary.open();

        //Set Adapter
        SuggestionAdapter adapter = new SuggestionAdapter(dictionary, getActivity());
        searchField.setAdapter(adapter);
        // The adapter is also the dropdown's click listener, so choosing a suggestion runs
        // SuggestionAdapter.onItemClick.
        searchField.setOnItemClickListener(adapter);
        micButton = (Button) v.findViewById(R.id.btn_mic);

        eraseButton = (Button) v.findViewById(R.id.btn_erase);

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchField.setText("");

            }

        });
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startVoiceSearch();

            }
        });

        return v;
    }


    @Override
    public void onClick(View view) {
        // Each tile maps to one topic key; tapping relativeMeting, for example, sends
        // TABLE="meetings" to ExplainationActivity.
        String table="";
        Intent intent = new Intent(getActivity(), ExplainationActivity.class);
        switch (view.getId()) {
            case R.id.relativeGeneral:
                table = "general";
                break;
            case R.id.relativeWriting:
                table = "writing";
                break;
            case R.id.relativeVowel:
                table = "vowels";
                break;
            case R.id.relativeMeting:
                table = "meetings";
                break;
            case R.id.relativeInterview:
                table = "interview";
                break;
            case R.id.relativeArticle:
                table = "articles";
                break;
            // The random image starts no activity; the early return drops the intent built above.
            case R.id.imageRandom:
                new RandomWordTask().execute("");
                return;
            // Any other view id does nothing.
            default:
                return;

        }
        intent.putExtra("TABLE", table);
        startActivity(intent);
    }

    /**
     * Cursor adapter that starts with no cursor and receives one from each filter pass. Rows must
     * carry "_id", "string" and "fav" columns, and getColumnIndexOrThrow throws
     * IllegalArgumentException if one is missing.
     */
    class SuggestionAdapter extends androidx.cursoradapter.widget.CursorAdapter implements AdapterView.OnItemClickListener {

        private DictionaryDatabase dictionary;

        public SuggestionAdapter(DictionaryDatabase database, Context context) {
            super(context, null);
            this.dictionary = database;
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            // Placeholder query used while no text has been typed
            String prefix = "@@@@";
            // When getFilterQueryProvider() returns non-null, its runQuery result is used and the database is not
            // queried here.
            if (getFilterQueryProvider() != null) {
                return getFilterQueryProvider().runQuery(constraint);
            } else {
                // A non-null constraint replaces the placeholder; typing "ap", for example, ends
                // in dictionary.searchCursor("ap").
                if (constraint != null) {
                    prefix = constraint.toString();
                }
            }
            return dictionary.searchCursor(prefix);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Fills the row's tv_word from the "string" column of the current cursor row.
            int wordIndex = cursor.getColumnIndexOrThrow("string");
            String word = cursor.getString(wordIndex);
            TextView wordView = (TextView) view.findViewById(R.id.tv_word);
            wordView.setText(word);

        }

        @Override
        public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
            // The dropdown item at this position is the adapter's cursor moved to that row, so the
            // three reads below come from the chosen suggestion.
            Cursor cursor = (Cursor) listView.getItemAtPosition(position);
            long wordId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String word = cursor.getString(cursor.getColumnIndexOrThrow("string"));
            int favorite = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));

            FavoriteWord fw = new FavoriteWord();
            fw.setId(wordId);
            fw.setFavorite(favorite);
            fw.setWord(word);

            // The history insert happens only when getHistoryCode returns 0L for this id; a word
            // with any other code is not inserted again.
            if (MainActivity.repository.getHistoryCode(fw.getId()) == 0L)
                MainActivity.repository.insertHistory(fw);

            // Opens the detail screen with the row's id, word and favorite flag; WHO is always 1
            // when sent from here.
            Intent intent = new Intent(SearchFragment.this.getActivity(), RecycleDilogDetail.class);
            intent.putExtra("ID", wordId);
            intent.putExtra("KEY", word);
            intent.putExtra("FAVORITE", favorite);
            intent.putExtra("WHO", 1);
            SearchFragment.this.startActivity(intent);
            // Clearing after startActivity leaves the field empty when the user comes back.
            searchField.setText("");

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.row_list_autocomplete, parent, false);
        }

        @Override
        public String convertToString(Cursor cursor) {
            // The text written into the field when a suggestion is chosen; onItemClick clears it
            // right after.
            return cursor.getString(cursor.getColumnIndexOrThrow("string"));
        }

    }
    /**
     * Reads a random entry off the main thread in doInBackground and shows it on the main thread
     * in onPostExecute.
     */
    class RandomWordTask extends AsyncTask<String,WordEntry,WordEntry>{


        @Override
        protected WordEntry doInBackground(String... strings) {
            WordDatabase db=new WordDatabase(getActivity());
            db.openDatabase();
            // Reads topicIndex as it stands when the task runs; the advance happens later in
            // onPostExecute.
            WordEntry entry=db.getRandomWord(topics[topicIndex]);
            db.close();
            return entry;
        }

        @Override
        protected void onPostExecute(WordEntry entry) {
            wrongText.setText(entry.getWord());
            rightText.setText(entry.getMeaning());
            // Worked example: after a "writing" entry is shown, the index goes from 5 to 6, which
            // equals topics.length, so it wraps to 0 and the next tap uses "articles".
            topicIndex++;
            if (topicIndex>=topics.length)
                topicIndex=0;
            super.onPostExecute(entry);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
