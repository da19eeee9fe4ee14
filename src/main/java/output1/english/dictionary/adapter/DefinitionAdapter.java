/*
 * ListView adapter that renders one row per WordDetail sense of a word. getView reuses convertView
 * through a DefinitionHolder tag. It writes a one-based Definition N. label and the definition
 * prefixed by its part of speech, then calls bindDefinition to show or hide the synonym, antonym,
 * hyponym, hypernym and example boxes. Each row's speaker icon reads that row's definition through
 * the text-to-speech engine held statically in MainActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.model.WordDetail;

public class DefinitionAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so each new adapter replaces the inflater for all instances with one from its own
     * context.
     */
    private static LayoutInflater inflater = null;

    /**
     * Holds the caller's list directly, so later changes to that list show up on the next getView
     * call.
     */
    public List<WordDetail> items;

    public DefinitionAdapter(Context context, List<WordDetail> definitions) {
        items = definitions;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class DefinitionHolder {
        ImageView sound;
        TextView defNumber;
        TextView definition;
        TextView synonym;
        TextView antonym;
        TextView hyponym;
        TextView hypernym;
        TextView example;

        LinearLayout synonymBox;
        LinearLayout antonymBox;
        LinearLayout hyponymBox;
        LinearLayout hypernymBox;
        LinearLayout exampleBox;
    }

    /**
     * Each section is visible only when its value is non-empty, and every getter used here must
     * return non-null because length() is called on the result. The else branches that hide a box
     * are needed because a recycled row still carries the previous sense's visibility.
     */
    private void bindDefinition(final WordDetail wordDetail, DefinitionHolder holder) {
        if (wordDetail.getSynonym().length() > 0) {
            holder.synonymBox.setVisibility(View.VISIBLE);
            // Each line break gains a comma and two spaces in front of it, so the lines big and
            // large become "big," plus two spaces, then "large". The three lists below use one
            // space instead.
            String synonyms = wordDetail.getSynonym().replaceAll("\n", ",  \n");
            holder.synonym.setText(synonyms);
        } else {
            holder.synonymBox.setVisibility(View.GONE);
        }

        if (wordDetail.getAntonym().length() > 0) {
            holder.antonymBox.setVisibility(View.VISIBLE);
            String antonyms = wordDetail.getAntonym().replaceAll("\n", ", \n");
            holder.antonym.setText(antonyms);
        } else {
            holder.antonymBox.setVisibility(View.GONE);
        }

        if (wordDetail.getHyponym().length() > 0) {
            holder.hyponymBox.setVisibility(View.VISIBLE);
            String hyponyms = wordDetail.getHyponym().replaceAll("\n", ", \n");
            holder.hyponym.setText(hyponyms);
        } else {
            holder.hyponymBox.setVisibility(View.GONE);
        }

        if (wordDetail.getHypernym().length() > 0) {
            holder.hypernymBox.setVisibility(View.VISIBLE);
            String hypernyms = wordDetail.getHypernym().replaceAll("\n", ", \n");
            holder.hypernym.setText(hypernyms);
        } else {
            holder.hypernymBox.setVisibility(View.GONE);
        }

        if (wordDetail.getExample().length() > 0) {
            holder.exampleBox.setVisibility(View.VISIBLE);
            // Examples end each line with a period, and one more period closes the last line, so
            // the lines a and b become "a. " and "b.".
            String examples = wordDetail.getExample().replaceAll("\n", ". \n");
            examples = examples + ".";
            holder.example.setText(examples);
        } else {
            holder.exampleBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the WordDetail; getItemId does the same.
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
        View rowView;
        final WordDetail wordDetail = items.get(position);
        DefinitionHolder holder;
        // A fresh row is inflated and its child views looked up once, then cached in the tag; a
        // recycled row skips both steps.
        if (convertView == null) {
            holder = new DefinitionHolder();
            rowView = inflater.inflate(R.layout.row_dilog, null);

            holder.synonymBox = (LinearLayout) rowView.findViewById(R.id.linear_synonym);
            holder.antonymBox = (LinearLayout) rowView.findViewById(R.id.linear_antonym);
            holder.hyponymBox = (LinearLayout) rowView.findViewById(R.id.linear_hyponym);
            holder.hypernymBox = (LinearLayout) rowView.findViewById(R.id.linear_hypernym);
            holder.exampleBox = (LinearLayout) rowView.findViewById(R.id.linear_example);

            holder.defNumber = (TextView) rowView.findViewById(R.id.tv_def_number);
            holder.definition = (TextView) rowView.findViewById(R.id.tv_definition);
            holder.synonym = (TextView) rowView.findViewById(R.id.tv_synonym);
            holder.antonym = (TextView) rowView.findViewById(R.id.tv_antonym);
            holder.hyponym = (TextView) rowView.findViewById(R.id.tv_hyponym);
            holder.hypernym = (TextView) rowView.findViewById(R.id.tv_hypernym);
            holder.example = (TextView) rowView.findViewById(R.id.tv_example);
            holder.sound = (ImageView) rowView.findViewById(R.id.img_sound);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (DefinitionHolder) convertView.getTag();
        }
        // The position is zero-based, so the first row reads "Definition 1.".
        holder.defNumber.setText("Definition " + (position + 1) + ".");
        String explain = "";
        // Only the codes n, v, a and r get a label, and any other code leaves the definition
        // without a prefix. equals throws if getPartOfSpeech returns null.
        if (wordDetail.getPartOfSpeech().equals("n")) {
            explain = "(Noun) ";
        } else if (wordDetail.getPartOfSpeech().equals("v")) {
            explain = "(Verb) ";
        } else if (wordDetail.getPartOfSpeech().equals("a")) {
            explain = "(Adjective) ";
        } else if (wordDetail.getPartOfSpeech().equals("r")) {
            explain = "(Adverb) ";
        }
        holder.definition.setText(explain + wordDetail.getDefinition());
        bindDefinition(wordDetail, holder);
        // The listener is replaced on every bind so that a recycled row speaks its current
        // definition, not the one it was first built for.
        holder.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.textToSpeech.speak(wordDetail.getDefinition(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return rowView;
    }
}
