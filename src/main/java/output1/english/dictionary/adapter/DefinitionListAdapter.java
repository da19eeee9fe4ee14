/*
 * Feeds a ListView with one row per WordDetail, showing a numbered definition with a
 * part-of-speech label and optional synonym, antonym, hyponym, hypernym and example sections.
 * getView builds or reuses a row, caches its child views in a DefinitionRowHolder kept as the
 * row's tag, fills the header itself and hands the optional sections to bindSections. The
 * constructor stores the list reference it is given, so getCount and getView always read that
 * list's current contents. The sound icon on each row speaks that row's definition through the
 * static speech object on NotificationActivity, which must be set before the icon is tapped.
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

import output1.english.dictionary.NotificationActivity;
import output1.english.dictionary.R;
import output1.english.dictionary.model.WordDetail;

public class DefinitionListAdapter extends BaseAdapter {

	private static LayoutInflater inflater;
	/**
	 * getCount and getView index straight into this list, so after changing it the adapter must be
	 * told with notifyDataSetChanged before the ListView asks for rows again.
	 */
	public List<WordDetail> items;

	Context context;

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

	/**
	 * The inflater comes from the LAYOUT_INFLATER_SERVICE of the given context and is used by
	 * getView whenever no recycled row is supplied.
	 */
	public DefinitionListAdapter(Context context, List<WordDetail> definitions) {
		this.items = definitions;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches the looked-up child views of one row so a reused row skips every findViewById call.
	 */
	public class DefinitionRowHolder {
		LinearLayout synonymLayout, antonymLayout, hyponymLayout,
				hypernymLayout, exampleLayout;
		TextView defNumberView, definitionView, synonymView, antonymView,
				hyponymView, hypernymView, exampleView;
		ImageView soundImage;
	}

	/**
	 * Each of the five sections is shown only when its text is non-empty and set to GONE
	 * otherwise; the GONE branch matters because a reused row may still show a section left over
	 * from the item it held before. Every getter must return non-null, since length() on null
	 * throws. Text is shown exactly as stored.
	 */
	private void bindSections(WordDetail item, DefinitionRowHolder holder) {

		if (item.getSynonym().length() > 0) {
			holder.synonymLayout.setVisibility(View.VISIBLE);
			holder.synonymView.setText(item.getSynonym());
		} else {
			holder.synonymLayout.setVisibility(View.GONE);
		}

		if (item.getAntonym().length() > 0) {
			holder.antonymLayout.setVisibility(View.VISIBLE);
			holder.antonymView.setText(item.getAntonym());
		} else {
			holder.antonymLayout.setVisibility(View.GONE);
		}

		if (item.getHyponym().length() > 0) {
			holder.hyponymLayout.setVisibility(View.VISIBLE);
			holder.hyponymView.setText(item.getHyponym());
		} else {
			holder.hyponymLayout.setVisibility(View.GONE);
		}

		if (item.getHypernym().length() > 0) {
			holder.hypernymLayout.setVisibility(View.VISIBLE);
			holder.hypernymView.setText(item.getHypernym());
		} else {
			holder.hypernymLayout.setVisibility(View.GONE);
		}

		if (item.getExample().length() > 0) {
			holder.exampleLayout.setVisibility(View.VISIBLE);
			holder.exampleView.setText(item.getExample());
		} else {
			holder.exampleLayout.setVisibility(View.GONE);
		}

	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		DefinitionRowHolder holder;

		final WordDetail detail = items.get(position);

		// A null convertView means no row is available for reuse, so the row_dilog layout is
		// inflated and all of its views are looked up once.
		if (convertView == null) {
			holder = new DefinitionRowHolder();
			item = inflater.inflate(R.layout.row_dilog, null);

			holder.synonymLayout = (LinearLayout) item
					.findViewById(R.id.linear_synonym);
			holder.antonymLayout = (LinearLayout) item
					.findViewById(R.id.linear_antonym);
			holder.hyponymLayout = (LinearLayout) item
					.findViewById(R.id.linear_hyponym);
			holder.hypernymLayout = (LinearLayout) item
					.findViewById(R.id.linear_hypernym);
			holder.exampleLayout = (LinearLayout) item
					.findViewById(R.id.linear_example);
			holder.defNumberView = (TextView) item
					.findViewById(R.id.tv_def_number);
			holder.definitionView = (TextView) item
					.findViewById(R.id.tv_definition);
			holder.synonymView = (TextView) item.findViewById(R.id.tv_synonym);
			holder.antonymView = (TextView) item.findViewById(R.id.tv_antonym);
			holder.hyponymView = (TextView) item.findViewById(R.id.tv_hyponym);
			holder.hypernymView = (TextView) item
					.findViewById(R.id.tv_hypernym);
			holder.exampleView = (TextView) item.findViewById(R.id.tv_example);
			holder.soundImage = (ImageView) item.findViewById(R.id.img_sound);

			// Stores the holder on the row so the else branch can recover it when the ListView
			// hands this row back.
			item.setTag(holder);
		} else {
			holder = (DefinitionRowHolder) item.getTag();
		}
	
		// Position is zero-based, so position 0 shows "Definition 1." and position 2 shows
		// "Definition 3.".
		holder.defNumberView.setText("Definition " +(position + 1)+".");
		String prefix = "";

		// Only n, v, a and r get a label; any other code, or an empty one, leaves the definition
		// unprefixed, and a null code throws.
		if (detail.getPartOfSpeech().equals("n"))
			prefix = "(Noun) ";
		else if (detail.getPartOfSpeech().equals("v"))
			prefix = "(Verb) ";
		else if (detail.getPartOfSpeech().equals("a"))
			prefix = "(Adjective) ";
		else if (detail.getPartOfSpeech().equals("r"))
			prefix = "(Adverb) ";

		holder.definitionView.setText(prefix + detail.getDefinition());
		bindSections(detail, holder);

		// The listener is replaced on every call and captures this position's detail, so a reused
		// row speaks its current definition; QUEUE_FLUSH drops any speech still queued.
		holder.soundImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NotificationActivity.speech.speak(detail.getDefinition(), TextToSpeech.QUEUE_FLUSH, null);
			}
		});

		return item;
	}
}
