/*
 * ListView adapter that shows the words of a list of FavoriteWord entries, each row holding the
 * word and a speaker icon. getView inflates a new row_list row per call and binds the word at that
 * position. It wires the icon to read the word aloud through the static text-to-speech engine in
 * MainActivity.
 */
package output1.english.dictionary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.model.FavoriteWord;

public class WordListAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list itself; getCount and getView read it directly, so changes to it appear
     * once the ListView refreshes.
     */
    List<FavoriteWord> items;
    private ArrayList<FavoriteWord> allItems;
    private static LayoutInflater inflater = null;

    public WordListAdapter(Context context, List<FavoriteWord> words) {
        items = words;
        this.context = context;
        allItems = new ArrayList<FavoriteWord>();
        allItems.addAll(words);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public class WordListHolder {
        TextView word;
        ImageView sound;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the FavoriteWord; getItemId does the same.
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
        final WordListHolder holder = new WordListHolder();

        View rowView;
        // Each call inflates a fresh row and ignores convertView, so no holder is cached between
        // rows.
        rowView = inflater.inflate(R.layout.row_list, null);
        holder.word = (TextView) rowView
                .findViewById(R.id.tv_word);
        holder.sound = (ImageView) rowView
                .findViewById(R.id.img_sound);

        // Captured as final so the click listener speaks this row's word.
        final FavoriteWord favoriteWord = items.get(position);

        holder.word.setText((favoriteWord.getWord()));

        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.textToSpeech.speak(favoriteWord.getWord(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }
}
