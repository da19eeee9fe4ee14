/*
 * Shows WordDetail rows in a RecyclerView, one card per definition with a numbered header, a
 * part-of-speech label and optional synonym, antonym, hyponym, hypernym and example sections.
 * onCreateViewHolder inflates a card and DefinitionViewHolder looks up its child views once;
 * onBindViewHolder then fills them for a position and passes the optional sections to
 * bindSections. bindSections rewrites multi-line field values so each line break is preceded by a
 * comma, or by a period for examples. Card taps go to the static clickListener on
 * RecycleDilogDetail, and the sound icon speaks the definition through MainActivity's static
 * textToSpeech.
 */
package output1.english.dictionary.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import output1.english.dictionary.MainActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.RecycleDilogDetail;
import output1.english.dictionary.model.WordDetail;

public class DefinitionRecyclerAdapter extends
		RecyclerView.Adapter<DefinitionRecyclerAdapter.DefinitionViewHolder> {

	/**
	 * Held by reference, so getItemCount and onBindViewHolder read the caller's list as it
	 * currently stands.
	 */
	private List<WordDetail> items;

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Static so it keeps no reference to the adapter; the constructor runs once per created card,
	 * and every later bind reuses the stored views.
	 */
	static class DefinitionViewHolder extends RecyclerView.ViewHolder{

		TextView defNumberView, definitionView, synonymView, antonymView, hyponymView, hypernymView, exampleView; 
		LinearLayout synonymLayout, antonymLayout, hyponymLayout, hypernymLayout, exampleLayout;
		ImageView soundImage;
		
		public DefinitionViewHolder(View itemView) {
			super(itemView);
			synonymLayout = (LinearLayout) itemView.findViewById(R.id.linear_synonym);
			antonymLayout = (LinearLayout) itemView.findViewById(R.id.linear_antonym);
			hyponymLayout = (LinearLayout) itemView.findViewById(R.id.linear_hyponym);
			hypernymLayout = (LinearLayout) itemView.findViewById(R.id.linear_hypernym);
			exampleLayout = (LinearLayout) itemView.findViewById(R.id.linear_example);
			defNumberView = (TextView) itemView.findViewById(R.id.tv_def_number);
			definitionView = (TextView) itemView.findViewById(R.id.tv_definition);
			synonymView = (TextView) itemView.findViewById(R.id.tv_synonym);
			antonymView = (TextView) itemView.findViewById(R.id.tv_antonym);
			hyponymView = (TextView) itemView.findViewById(R.id.tv_hyponym);
			hypernymView = (TextView) itemView.findViewById(R.id.tv_hypernym);
			exampleView = (TextView) itemView.findViewById(R.id.tv_example);
			soundImage = (ImageView) itemView.findViewById(R.id.img_sound);
		}

	}

	/**
	 * A section is visible only when its text is non-empty and is set to GONE otherwise, because a
	 * recycled holder may still show a section from its previous item; getters must not return
	 * null. Line breaks gain separators: synonyms "big\nlarge" become "big,  \nlarge" with two
	 * spaces, the other lists use one space, and examples "Run fast\nRun home" become "Run fast.
	 * \nRun home." with a final period added. The replaceAll pattern is a single newline, so no
	 * regex special characters are involved.
	 */
	private void bindSections(WordDetail item, DefinitionViewHolder holder) {

		if (item.getSynonym().length() > 0) {
			holder.synonymLayout.setVisibility(View.VISIBLE);
			holder.synonymView.setText(item.getSynonym().replaceAll("\n",
					",  \n"));
		} else {
			holder.synonymLayout.setVisibility(View.GONE);
		}

		if (item.getAntonym().length() > 0) {
			holder.antonymLayout.setVisibility(View.VISIBLE);
			holder.antonymView.setText(item.getAntonym().replaceAll("\n",
					", \n"));
		} else {
			holder.antonymLayout.setVisibility(View.GONE);
		}

		if (item.getHyponym().length() > 0) {
			holder.hyponymLayout.setVisibility(View.VISIBLE);
			holder.hyponymView.setText(item.getHyponym().replaceAll("\n",
					", \n"));
		} else {
			holder.hyponymLayout.setVisibility(View.GONE);
		}

		if (item.getHypernym().length() > 0) {
			holder.hypernymLayout.setVisibility(View.VISIBLE);
			holder.hypernymView.setText(item.getHypernym().replaceAll("\n",
					", \n"));
		} else {
			holder.hypernymLayout.setVisibility(View.GONE);
		}

		if (item.getExample().length() > 0) {
			holder.exampleLayout.setVisibility(View.VISIBLE);
			holder.exampleView.setText(item.getExample().replaceAll("\n",
					". \n")
					+ ".");
		} else {
			holder.exampleLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Keeps the given list by reference; nothing is copied.
	 */
	public DefinitionRecyclerAdapter(List<WordDetail> items, Context context) {
		super();
		this.items = items;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {

		super.onAttachedToRecyclerView(recyclerView);

	}

	@Override
	public void onBindViewHolder(final DefinitionViewHolder holder, int position) {
		
		final WordDetail item = items.get(position);
		
		// Position is zero-based, so the first card reads "Definition 1.".
		holder.defNumberView.setText("Definition " +(position + 1)+".");
		String prefix = "";

		// Only the codes n, v, a and r get a label. getPartOfSpeech() must be non-null.
		if (item.getPartOfSpeech().equals("n"))
			prefix = "(Noun) ";
		else if (item.getPartOfSpeech().equals("v"))
			prefix = "(Verb) ";
		else if (item.getPartOfSpeech().equals("a"))
			prefix = "(Adjective) ";
		else if (item.getPartOfSpeech().equals("r"))
			prefix = "(Adverb) ";

		holder.definitionView.setText(prefix + item.getDefinition());
		bindSections(item, holder);

		// Rebound on every bind because a holder moves between positions; the captured final item
		// makes the icon speak the definition now shown, and QUEUE_FLUSH cuts off speech still
		// playing.
		holder.soundImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.textToSpeech.speak(item.getDefinition(), TextToSpeech.QUEUE_FLUSH, null);
			}
		});
		
	}

	@Override
	public DefinitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent gives the card the RecyclerView's layout params, while false leaves
        // attaching the view to RecyclerView itself.
        View view = inflater.inflate(R.layout.row_dilog_cardview, parent, false);
        // Set once per created card rather than per bind, so the listener gets only the tapped
        // view, not a position from this adapter.
        view.setOnClickListener(RecycleDilogDetail.clickListener);
        return new DefinitionViewHolder(view);
	}
}
