/*
 * Loads every row of the table named in the launching intent through WordDatabase, then binds that
 * list to a ListView that becomes the whole content view. The database is opened, read in full and
 * closed before any view is built.
 */
package output1.common.english.mistakes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import output1.common.english.mistakes.database.WordDatabase;
import output1.common.english.mistakes.model.WordEntry;

/**
 * Lists every mistake of the topic table named by the TABLE extra: the wrong form above its
 * correct form.
 */
public class ExplainationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is passed unchecked to getAllWords; the home screen's topic boxes set it to a
        // table name such as general or writing.
        String table = getIntent().getStringExtra("TABLE");

        WordDatabase database = new WordDatabase(this);
        database.openDatabase();
        List<WordEntry> words = database.getAllWords(table);
        // Closed once the rows are read, so the adapter works only from the returned list.
        database.close();

        ListView listView = new ListView(this);
        // simple_list_item_2 holds text1 and text2; the base adapter is told to fill text1, and
        // text2 is filled only by the override.
        listView.setAdapter(new ArrayAdapter<WordEntry>(this, android.R.layout.simple_list_item_2, android.R.id.text1, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and writes text1; the next two lines
                // replace it with the entry's own fields.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getWord());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getMeaning());
                return row;
            }
        });
        setContentView(listView);
    }
}
