/*
 * ListView adapter over favourite words with text filtering and an in-row favourite toggle. items
 * is the same list object passed in, while allItems is a copy. filter rebuilds items from that
 * copy. A toggle writes through MainActivity.repository and then reloads items from the
 * repository's favourites. getView inflates a new row on every call, so no view state carries over
 * between rows.
 */
package output1.english.dictionary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.model.FavoriteWord;

public class FavoritesAdapter extends BaseAdapter {

    Context context;

    public List<FavoriteWord> items;
    /**
     * Snapshot taken at construction and retaken after each toggle. filter() always searches this.
     */
    private ArrayList<FavoriteWord> allItems;
    private static LayoutInflater inflater = null;

    public FavoritesAdapter(Context context, List<FavoriteWord> favorites) {
        // The list is shared rather than copied, so filter and toggles also change the caller's
        // list.
        items = favorites;
        this.context = context;
        allItems = new ArrayList<FavoriteWord>();
        allItems.addAll(favorites);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The match is a case-insensitive substring test under the default locale. For example, the
     * query Ap is lowered to ap and keeps Grape. An empty query restores the full snapshot, and
     * the query must not be null.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        items.clear();
        if (query.length() == 0) {
            items.addAll(allItems);
        } else {
            for (FavoriteWord wp : allItems) {
                if (wp.getWord().toLowerCase(Locale.getDefault())
                        .contains(query)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class FavoriteHolder {
        TextView word;
        ImageView sound;
        public ToggleButton favoriteToggle;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final FavoriteHolder holder = new FavoriteHolder();

        View rowView;
        rowView = inflater.inflate(R.layout.fav_row_list, null);
        holder.word = (TextView) rowView
                .findViewById(R.id.tv_word);
        holder.sound = (ImageView) rowView
                .findViewById(R.id.img_sound);
        holder.favoriteToggle = (ToggleButton) rowView.findViewById(R.id.toggleButton_rate);

        final FavoriteWord favorite = items.get(position);

        holder.word.setText((favorite.getWord()));
        // The state is set before the listener is attached, so binding a row does not trigger a
        // repository write.
        holder.favoriteToggle.setChecked(favorite.getFavorite() == 1);
        holder.favoriteToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // After a toggle, the caller's list and the snapshot are refilled from the
                // repository.
                MainActivity.repository.setFavorite(favorite.getId(), isChecked ? 1 : 0);
                items.clear();
                // The refill replaces any filtered subset with the repository's full favourites
                // list, so an active query no longer applies after a toggle.
                items.addAll(MainActivity.repository.getFavorites());
                allItems = new ArrayList<FavoriteWord>(items);
                notifyDataSetChanged();
            }
        });

        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures this row's word, so the icon speaks that word even if the list changes
                // later.
                MainActivity.textToSpeech.speak(favorite.getWord(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }
}
