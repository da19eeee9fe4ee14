/*
 * Shows a dictionary search screen. Each change to the search box queries
 * MainActivity.repository.searchKeys and binds the results to a list through a fresh
 * WordListAdapter. When nothing matches, the typed word appears in a suggestion row instead.
 * Tapping a result records it with insertHistory and opens RecycleDilogDetail. The mic button
 * starts speech recognition, and the chosen phrase is written into the search box, which runs the
 * same search path. A banner AdView is loaded when the view is built and follows the fragment's
 * resume, pause and destroy calls.
 */
package output1.english.dictionary.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.RecycleDilogDetail;
import output1.english.dictionary.adapter.WordListAdapter;
import output1.english.dictionary.model.ConnectivityChecker;
import output1.english.dictionary.model.FavoriteWord;

public class DictionaryFragment extends Fragment {

    /**
     * Replaced with a new adapter on every non-empty showWords call. Being static and public, it
     * holds the adapter of the most recent search, shared by all instances.
     */
    public static WordListAdapter adapter;
    private EditText searchBox;
    private Button micButton, eraseButton;
    private TextView wordText;
    ListView matchList;
    Dialog speechDialog;
    /**
     * Recognizer results from the last successful onActivityResult; the dialog's click handler
     * indexes into this list by position.
     */
    ArrayList<String> matches;
    /**
     * Starts as an empty list and is replaced by each search of non-empty text; the empty-text
     * branch clears it in place.
     */
    private List<FavoriteWord> words;
    /**
     * Set to the host activity in onCreateView; startSpeech passes it to the connectivity check,
     * so that check depends on onCreateView having run first.
     */
    Context context;
    private ListView listView;
    private AdView adView;
    private LinearLayout suggestionLayout;


    /**
     * Recognition is started only when connected. Offline, only a toast is shown. Request code
     * 1234 must match the check in onActivityResult. Without a recognizer installed, only a toast
     * is shown.
     */
    private void startSpeech() {
        if (ConnectivityChecker.isConnected(context)) {
            Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            try {
                startActivityForResult(voiceIntent, 1234);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Voice search is not available", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "Plese Connect to Internet!", Toast.LENGTH_LONG).show();
        }
    }


    private void showWords(final List<FavoriteWord> f) {
        // An empty list returns before anything is bound, so the adapter and listeners from the
        // last search stay attached to the list.
        if (f.size() <= 0) {
            return;
        }
        adapter = new WordListAdapter(getActivity(), f);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener captures f, so the tapped position i is looked up in the list this adapter
        // was built from; the next search replaces both the adapter and this listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The word is added to history before the detail screen opens.
                MainActivity.repository.insertHistory(f.get(i));

                Intent goToDetail = new Intent(getActivity(), RecycleDilogDetail.class);
                goToDetail.putExtra("ID", f.get(i).getId());
                goToDetail.putExtra("KEY", f.get(i).getWord());
                goToDetail.putExtra("FAVORITE", f.get(i).getFavorite());
                // WHO marks the launching screen: 1 here, 2 from FavoriteFragment and 3 from
                // HistoryFragment.
                goToDetail.putExtra("WHO", 1);
                startActivity(goToDetail);
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The erase button is enabled only while the list is idle, so it cannot be pressed
                // mid-scroll.
                eraseButton.setEnabled(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                    listView.getChildAt(listView.getChildCount() - 1).getBottom();
                    listView.getHeight();
                }

            }
        });
    }


    // Inflates the layout, loads the banner and wires up search and voice input
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured first because startSpeech reads this field for its connectivity check.
        context = getActivity();

        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);

        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Initialised empty so the clear in the empty-text branch has a list to work on before any
        // search has run.
        words = new ArrayList<>();
        suggestionLayout = (LinearLayout) view.findViewById(R.id.linear_suggestion);
        listView = (ListView) view.findViewById(R.id.listview);
        searchBox = (EditText) view.findViewById(R.id.ed_search);
        micButton = (Button) view.findViewById(R.id.btn_mic);
        wordText = (TextView) view.findViewById(R.id.textView_word);
        eraseButton = (Button) view.findViewById(R.id.btn_erase);

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which clears words and hides both the
                // list and the suggestion row; hiding the list here does the same directly.
                searchBox.setText("");
                listView.setVisibility(View.GONE);
            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeech();
            }
        });


        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    listView.setVisibility(View.VISIBLE);
                    // Every keystroke runs a fresh repository query on the whole text: typing 'b'
                    // after 'a' queries 'ab', rather than narrowing the earlier 'a' results.
                    words = MainActivity.repository.searchKeys(s.toString());
                } else {
                    words.clear();
                    listView.setVisibility(View.GONE);
                }

                // There are three outcomes. Matches show the list. No matches for non-empty text
                // hide it and show the typed word in the suggestion row. Empty text hides the
                // suggestion row.
                if (words.size() > 0) {
                    suggestionLayout.setVisibility(View.GONE);
                    // Builds a new adapter for this result set each time, replacing the previous
                    // one.
                    showWords(words);
                } else if (s.length() != 0) {
                    wordText.setText(s.toString());
                    suggestionLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    suggestionLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }


    // Receives the speech recognition results and lets the user pick one
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1234 are handled. super.onActivityResult runs for every code, this one
        // included.
        if (requestCode == 1234) {
            Context context = getActivity();
            // Cancelled or failed recognition shows nothing.
            if (resultCode == Activity.RESULT_OK) {
                speechDialog = new Dialog(getActivity());
                speechDialog.setContentView(R.layout.dialog_matches_frag);
                speechDialog.setTitle("Select Matching Text");
                matchList = (ListView)speechDialog.findViewById(R.id.list);
                // The recognizer returns its candidate phrases as a string list under
                // EXTRA_RESULTS.
                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(context,
                                android.R.layout.simple_list_item_1, matches);
                matchList.setAdapter(adapter);
                matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Writing the chosen phrase into the search box triggers the text watcher,
                        // so the pick is searched exactly like typed text.
                        searchBox.setText(matches.get(position));
                        speechDialog.dismiss();

                    }
                });
                speechDialog.show();


            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Lifecycle callbacks, forwarded to the banner
    @Override
    public void onResume() {
        super.onResume();

        // adView is assigned only in onCreateView, so these checks cover calls made before the view exists.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {

        // The banner is paused before super.onPause, the reverse of onResume, where it resumes
        // after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // The banner is destroyed before super.onDestroy; adView keeps the reference, and
        // onCreateView assigns a new one if the view is built again.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
