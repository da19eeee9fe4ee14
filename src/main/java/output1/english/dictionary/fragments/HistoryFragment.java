/*
 * Lists previously viewed words from MainActivity.repository.getHistory. It shows a label for the
 * empty case and offers a clear action that deletes the history through the repository. Each
 * change to the search box re-reads the history, rebuilds the WordAdapter and passes the typed
 * text to its filter method. Tapping an entry opens RecycleDilogDetail without writing history
 * again. Voice input uses the recognizer, and the chosen phrase goes into the search box, which
 * runs the same filtering. A banner is added only when there are more than four entries.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import output1.english.dictionary.BannerAds;
import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.RecycleDilogDetail;
import output1.english.dictionary.adapter.WordAdapter;
import output1.english.dictionary.model.ConnectivityChecker;
import output1.english.dictionary.model.WordRef;

public class HistoryFragment extends Fragment {


    private TextView emptyView;
    private TextView clearText;
    private EditText searchBox;
    private Button micButton, eraseButton;
    ListView matchList;
    Dialog speechDialog;
    /**
     * Rebuilt on each non-empty showHistories call; the clear handler empties its items and
     * allItems lists in place.
     */
    private WordAdapter adapter;
    ArrayList<String> matches;
    /**
     * The list last read from the repository, either at view creation or on a text change; the
     * clear handler checks its size, not the repository.
     */
    private List<WordRef> histories;
    private ListView listView;
    /**
     * Set in onCreateView; the mic handler passes it to the connectivity check.
     */
    Context context;


    private void showHistories(final List<WordRef> f) {
        // An empty list returns before binding, so the previous adapter stays attached.
        if (f.size() <= 0) {
            return;
        }
        adapter = new WordAdapter(getActivity(), f);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Unlike the other two lists, this handler makes no insertHistory call and sends
                // no FAVORITE extra; WHO is 3.
                Intent goToDetail = new Intent(getActivity(), RecycleDilogDetail.class);
                goToDetail.putExtra("ID", f.get(i).getId());
                goToDetail.putExtra("KEY", f.get(i).getWord());
                goToDetail.putExtra("WHO", 3);
                startActivity(goToDetail);
            }
        });
    }

    /**
     * Holds the result of the last clearHistory call; only the clear handler reads it.
     */
    private boolean historyDeleted = false;

    // Inflates the layout and wires up search, voice input, clearing and the history list
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        histories = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listview);
        searchBox = (EditText) view.findViewById(R.id.ed_search);
        emptyView = (TextView) view.findViewById(R.id.textView_record);
        clearText = (TextView) view.findViewById(R.id.textView_clear);
        micButton = (Button) view.findViewById(R.id.btn_mic);
        eraseButton = (Button) view.findViewById(R.id.btn_erase);

        // Opened before the first getHistory call below.
        MainActivity.repository.open();
        histories = MainActivity.repository.getHistory();
        // More than four entries adds the banner; exactly four shows none.
        if (histories.size() > 4) {
            LinearLayout l_ad = (LinearLayout) view.findViewById(R.id.l_ad);
            BannerAds.showBanner(getActivity(), l_ad, getResources().getString(R.string.admob_banner));
        }

        if (histories.size() > 0) {
            emptyView.setVisibility(View.GONE);
            showHistories(histories);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("No Records Found!");
        }

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setText("");
            }
        });

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty histories list has always passed through showHistories, so adapter
                // is set whenever this branch runs.
                if (histories.size() > 0) {
                    // clearHistory reports whether the repository deleted the history, and the
                    // list is emptied only when it returns true.
                    historyDeleted = MainActivity.repository.clearHistory();
                    if (historyDeleted) {
                        // Both adapter lists are emptied and the list redrawn, so the entries
                        // disappear without a reload; histories itself keeps its old entries, so
                        // another click calls clearHistory again.
                        adapter.items.clear();
                        adapter.allItems.clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("History deleted!");
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("History not deleted!");
                    }

                } else {
                    // Nothing was loaded, so no repository call is made.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No Records Found!");
                }

            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a toast is shown and no recognizer is launched.
                if (ConnectivityChecker.isConnected(context)) {

                    Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    // Request code 1234 must match the check in onActivityResult. Without a
                    // recognizer installed, only a toast is shown.
                    try {
                        startActivityForResult(voiceIntent, 1234);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Voice search is not available", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Plese Connect to Internet", Toast.LENGTH_LONG).show();

                }
            }

        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // History is re-read on every keystroke, so after a successful clear this returns
                // the repository's emptied history.
                histories = MainActivity.repository.getHistory();

                if (histories.size() > 0) {
                    // A new adapter is built and then filtered by the typed text; clearing the box
                    // filters by the empty string.
                    showHistories(histories);
                    adapter.notifyDataSetChanged();
                    adapter.filter(s.toString());

                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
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
            // Cancelled or failed recognition shows no dialog.
            if (resultCode == Activity.RESULT_OK) {
                speechDialog = new Dialog(getActivity());
                speechDialog.setContentView(R.layout.dialog_matches_frag);
                speechDialog.setTitle("Select Matching Text");
                matchList = (ListView) speechDialog.findViewById(R.id.list);
                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(context,
                                android.R.layout.simple_list_item_1, matches);
                matchList.setAdapter(adapter);
                matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen phrase goes into the search box, which triggers the text
                        // watcher to filter the history by it.
                        searchBox.setText(matches.get(position));
                        speechDialog.dismiss();
                    }
                });

                speechDialog.show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Lifecycle callbacks
    @Override
    public void onResume() {
        // Only the superclass is called; the banner from BannerAds.showBanner gets no lifecycle
        // calls here.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
