/*
 * Lists the user's favorite words from MainActivity.repository.getFavorites and shows a 'No
 * records found' label when there are none. Each change to the search box re-reads the favorites,
 * rebuilds the FavoritesAdapter and passes the typed text to its filter method. Tapping an entry
 * records it with insertHistory and opens RecycleDilogDetail. Voice input goes through the
 * recognizer, and the chosen phrase is written into the search box, which runs the same filtering.
 * A banner is added only when there are more than four favorites.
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
import output1.english.dictionary.adapter.FavoritesAdapter;
import output1.english.dictionary.model.ConnectivityChecker;
import output1.english.dictionary.model.FavoriteWord;

public class FavoriteFragment extends Fragment {
    private TextView emptyView;
    private EditText searchBox;
    private Button micButton, eraseButton;
    /**
     * Public and static; replaced by a new adapter on every non-empty showFavorites call.
     */
    public static FavoritesAdapter adapter;
    ListView matchList;
    Dialog speechDialog;
    ArrayList<String> matches;
    /**
     * Reassigned from the repository on each text change; filtering is applied through the
     * adapter, not to this list.
     */
    private List<FavoriteWord> favorites;
    private ListView listView;


    private void showFavorites(final List<FavoriteWord> f) {
        // An empty list returns before the empty view is hidden, so that label keeps its current
        // state.
        if (f.size() <= 0) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        adapter = new FavoritesAdapter(getActivity(), f);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener captures f, so position i is looked up in the list the adapter was built
        // from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {


                // The favorite is added to history before the detail screen opens.
                MainActivity.repository.insertHistory(f.get(i));
                Intent goToDetail = new Intent(getActivity(), RecycleDilogDetail.class);
                goToDetail.putExtra("ID", f.get(i).getId());
                goToDetail.putExtra("KEY", f.get(i).getWord());
                goToDetail.putExtra("FAVORITE", f.get(i).getFavorite());
                // WHO is 2 for this screen; the dictionary list uses 1 and the history list 3.
                goToDetail.putExtra("WHO", 2);
                startActivity(goToDetail);
            }
        });
    }

    // Inflates the layout and wires up search, voice input and the favorites list
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        favorites = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listview);
        searchBox = (EditText) view.findViewById(R.id.ed_search);
        emptyView = (TextView) view.findViewById(R.id.textView_record);
        micButton = (Button) view.findViewById(R.id.btn_mic);
        eraseButton = (Button) view.findViewById(R.id.btn_erase);
        // The repository is opened before the first getFavorites call.
        MainActivity.repository.open();
        favorites = MainActivity.repository.getFavorites();

        // The banner appears only from five favorites up; four favorites show no ad.
        if (favorites.size() > 4) {
            LinearLayout l_ad = (LinearLayout) view.findViewById(R.id.l_ad);
            BannerAds.showBanner(getActivity(), l_ad, getResources().getString(R.string.admob_banner));
        }

        if (favorites.size() > 0) {
            showFavorites(favorites);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("No records found");
        }

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which reloads the
                // favorites and filters them by ''.
                searchBox.setText("");
            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a toast is shown and no recognizer is launched.
                if (ConnectivityChecker.isConnected(getActivity())) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Favorites are re-read on every keystroke, so the list reflects the repository's
                // contents at the time of typing.
                favorites = MainActivity.repository.getFavorites();
                if (favorites.size() > 0) {
                    // showFavorites builds a new adapter, so each filter call starts from freshly
                    // loaded data rather than from the previous filtered state.
                    showFavorites(favorites);
                    adapter.notifyDataSetChanged();
                    adapter.filter(s.toString());
                } else {
                    // With no favorites, the list is detached and the empty label shown again; its
                    // text is whatever was last set.
                    listView.setAdapter(null);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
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
                        // Putting the chosen phrase in the search box triggers the text watcher,
                        // which filters the favorites by it.
                        searchBox.setText(matches.get(position));
                        speechDialog.dismiss();

                    }
                });
                speechDialog.show();


            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * Lifecycle Methods
     */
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
