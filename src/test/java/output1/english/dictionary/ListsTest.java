/*
 * Drives the Favourites and History screens end to end against the shared database field. Each
 * test seeds favourite flags or history rows before selecting the screen. The banner test selects
 * both screens again after every insert. The assertions check list counts before and after typing
 * in the search box, the extras on the activity a row click starts, the sound and favourite
 * buttons on a row, and the banner container below the list.
 */
package output1.english.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;

import output1.english.dictionary.fragments.FavoriteFragment;
import output1.english.dictionary.model.FavoriteWord;

/** The Favourites and History screens. */
public class ListsTest extends AppTest {

    /**
     * Starts the home activity and switches to the drawer item with this menu id, returning the
     * activity so its views can be looked up.
     */
    private MainActivity open(int item) {
        MainActivity main = startMain();
        select(main, item);
        return main;
    }

    /**
     * Takes the first hit of a key search, because history inserts take the whole word record
     * rather than an id.
     */
    private FavoriteWord word(String key) {
        return database.searchKeys(key).get(0);
    }

    @Test
    public void favouritesListFilterUnfavouriteSpeakAndOpen() {
        database.setFavorite(idOf("apple"), 1);
        database.setFavorite(idOf("good"), 1);
        MainActivity main = open(R.id.nav_favourite);
        assertEquals("Favourite", main.getSupportActionBar().getTitle());
        ListView list = main.findViewById(R.id.listview);
        assertEquals(2, list.getCount());

        EditText box = main.findViewById(R.id.ed_search);
        // Upper-case "APP" still narrows the two favourites to one, so the filter ignores case.
        // Clearing the box restores both rows.
        box.setText("APP");
        assertEquals(1, list.getCount());
        box.setText("");
        assertEquals(2, list.getCount());

        // Position 1 is "good", the second favourite, as the extras below show. The click must
        // also record the word in history, which the last check of this block proves.
        list.performItemClick(null, 1, 1);
        Intent detail = nextStarted(main);
        assertEquals(RecycleDilogDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("good", detail.getStringExtra("KEY"));
        assertEquals(1, detail.getIntExtra("FAVORITE", -1));
        // Favourites rows tag the detail screen with WHO 2, while history rows use 3 in the
        // history test.
        assertEquals(2, detail.getIntExtra("WHO", -1));
        assertEquals("good", database.getHistory().get(0).getWord());

        // Builds row 0 ("apple") straight from the adapter so its buttons can be clicked without
        // laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_sound).performClick();
        assertEquals("apple", shadowOf(MainActivity.textToSpeech).getLastSpokenText());
        // Unchecking the favourite toggle clears the flag in the database and drops the row from
        // the adapter at once, leaving one.
        row.findViewById(R.id.toggleButton_rate).performClick();
        assertEquals(0, database.getFavorite(idOf("apple")));
        assertEquals(1, list.getAdapter().getCount());
        // Refiltering with an empty query must not bring "apple" back, so position 0 now opens
        // "good".
        FavoriteFragment.adapter.filter("");
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("good", nextStarted(main).getStringExtra("KEY"));
    }

    @Test
    public void emptyListsSayNoRecords() {
        MainActivity main = open(R.id.nav_favourite);
        // The two screens word and capitalise their empty message differently.
        assertEquals("No records found", text(main.findViewById(R.id.content_frame), R.id.textView_record));
        select(main, R.id.nav_history);
        assertEquals("No Records Found!", text(main.findViewById(R.id.content_frame), R.id.textView_record));
    }

    @Test
    public void historyListFilterOpenTheSameWordAndClear() {
        database.insertHistory(word("apple"));
        database.insertHistory(word("good"));
        // Marking "good" as a favourite lets the detail screen's checked toggle prove that the
        // favourite state reaches it.
        database.setFavorite(idOf("good"), 1);
        MainActivity main = open(R.id.nav_history);
        assertEquals("History", main.getSupportActionBar().getTitle());
        ListView list = main.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        ((EditText) main.findViewById(R.id.ed_search)).setText("oo");
        assertEquals(1, list.getCount());

        list.performItemClick(null, 0, 0);
        Intent intent = nextStarted(main);
        assertEquals(idOf("good"), intent.getLongExtra("ID", -1));
        assertEquals("good", intent.getStringExtra("KEY"));
        assertEquals(3, intent.getIntExtra("WHO", -1));
        // Builds the detail screen from the exact intent the history row started, so its sense
        // list and toggle follow those extras.
        RecycleDilogDetail detail = Robolectric.buildActivity(RecycleDilogDetail.class, intent).setup().get();
        RecyclerView senses = detail.findViewById(R.id.recycler_view);
        assertEquals(database.getDescriptions(idOf("good")).size(), senses.getAdapter().getItemCount());
        assertTrue(((android.widget.ToggleButton) detail.findViewById(R.id.toggleButton_rate)).isChecked());

        // Clear must empty both the stored history and the visible adapter.
        main.findViewById(R.id.textView_clear).performClick();
        assertEquals(0, database.getHistory().size());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Both lists get a banner only from their fifth entry on. */
    @Test
    public void bannerOnlyFromFiveEntries() {
        MainActivity main = startMain();
        String[] words = {"apple", "good", "run", "house", "tree"};
        // Each round adds one word to both lists and then visits both screens. Rounds for counts 1
        // to 4 expect no child in l_ad, and the fifth round expects exactly one.
        for (int i = 0; i < words.length; i++) {
            database.setFavorite(idOf(words[i]), 1);
            database.insertHistory(word(words[i]));
            for (int item : new int[] {R.id.nav_favourite, R.id.nav_history}) {
                select(main, item);
                assertEquals(i >= 4 ? 1 : 0, ((android.view.ViewGroup) main.findViewById(R.id.l_ad)).getChildCount());
            }
        }
    }
}
