/*
 * ListView adapter for the searchable word list. The constructor keeps the caller's list as items
 * and copies it into allItems. filter rebuilds items from that copy and notifies the view. getView
 * inflates a row showing the word, with a speaker icon wired to the shared text-to-speech engine
 * in MainActivity.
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
import java.util.Locale;

import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.model.WordRef;

public class WordAdapter extends BaseAdapter {

    Context context;
    private static LayoutInflater inflater = null;
    public List<WordRef> items;
    /**
     * Copy taken at construction; filtering reads it but never changes it, so any word added to
     * items afterwards is dropped by the next filter call.
     */
    public ArrayList<WordRef> allItems;

    public WordAdapter(Context context, List<WordRef> words) {
        items = words;
        this.context = context;
        allItems = new ArrayList<WordRef>();
        allItems.addAll(words);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears the caller's list in place and refills it. An empty query restores the whole copy;
     * otherwise each word whose lowercase form contains the lowercase query is kept, so cat keeps
     * Concatenate.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        items.clear();
        if (query.length() == 0) {
            items.addAll(allItems);
        } else {
            for (WordRef wp : allItems) {
                if (wp.getWord().toLowerCase(Locale.getDefault())
                        .contains(query)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class WordRowHolder {
        TextView word;
        ImageView sound;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the WordRef; getItemId does the same.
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
        final WordRowHolder holder = new WordRowHolder();

        View rowView;
        // A new row is inflated on every call; convertView is not reused.
        rowView = inflater.inflate(R.layout.row_list, null);
        holder.word = (TextView) rowView
                .findViewById(R.id.tv_word);
        holder.sound = (ImageView) rowView
                .findViewById(R.id.img_sound);

        final WordRef wordRef = items.get(position);

        holder.word.setText((wordRef.getWord()));

        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.textToSpeech.speak(wordRef.getWord(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }
}
