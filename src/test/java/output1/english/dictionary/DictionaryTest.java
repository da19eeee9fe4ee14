/*
 * Tests the word search paths and both detail screens against the copied dictionary database.
 * Suggestions in the home search field fill off the main thread, so that test polls the count
 * before reading rows. Picking a suggestion must start RecycleDilogDetail with the ID, KEY,
 * FAVORITE and WHO extras, empty the field, and leave one history row even when the same word is
 * picked twice. The detail tests build each screen from the same extras, check the sense rows and
 * share toggleSpeakAndClose for the header. The last test drives the older DictionaryFragment
 * list.
 */
package output1.english.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Searching a word and its detail screens. */
public class DictionaryTest extends AppTest {

    @Test
    public void homeSearchListsPrefixMatchesAndPickOpensDetailOnce() throws Exception {
        MainActivity main = startMain();
        AutoCompleteTextView field = main.findViewById(R.id.ed_search);
        field.setText("appl");
        ListAdapter suggestions = field.getAdapter();
        // Suggestions fill on a background thread, so the count is polled first.
        waitFor(() -> suggestions.getCount() > 0);
        assertEquals(database.searchKeys("appl").size(), suggestions.getCount());
        // A ListView built here gives getItemAtPosition and the click listener the adapter's rows,
        // as the dropdown would.
        ListView popup = new ListView(main);
        popup.setAdapter(suggestions);
        // Each suggestion is a cursor row with the word in column 1; for appl the first match is
        // applaud.
        String word = ((android.database.Cursor) popup.getItemAtPosition(0)).getString(1);
        assertEquals("applaud", word);

        field.getOnItemClickListener().onItemClick(popup, null, 0, 0);
        Intent detail = nextStarted(main);
        assertEquals(RecycleDilogDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(idOf(word), detail.getLongExtra("ID", -1));
        assertEquals(word, detail.getStringExtra("KEY"));
        assertEquals(0, detail.getIntExtra("FAVORITE", -1));
        // WHO is 1 from the home search; the list detail below uses 2, and the history case uses
        // 3.
        assertEquals(1, detail.getIntExtra("WHO", -1));
        assertEquals("", field.getText().toString());

        field.setText("appl");
        waitFor(() -> suggestions.getCount() > 0);
        field.getOnItemClickListener().onItemClick(popup, null, 0, 0);
        // Picking the same word a second time still leaves a single history row.
        assertEquals(1, database.getHistory().size());

        field.setText("ap");
        main.findViewById(R.id.btn_erase).performClick();
        assertEquals("", field.getText().toString());
    }

    /**
     * Builds the extras both detail screens read, looking up the id from the word.
     */
    private Intent detailIntent(Class<?> screen, String word, int favorite, int who) {
        return new Intent(app, screen).putExtra("ID", idOf(word)).putExtra("KEY", word)
                .putExtra("FAVORITE", favorite).putExtra("WHO", who);
    }

    /** The header of both detail screens: the toggle stores the favourite, speak says the word, close finishes. */
    private void toggleSpeakAndClose(android.app.Activity detail, String word) {
        detail.findViewById(R.id.toggleButton_rate).performClick();
        assertEquals(1, database.getFavorite(idOf(word)));
        detail.findViewById(R.id.img_title_sound).performClick();
        // The spoken text is read from MainActivity's static engine, and each detail test starts
        // MainActivity before building a detail screen.
        assertEquals(word, shadowOf(MainActivity.textToSpeech).getLastSpokenText());
        detail.findViewById(R.id.imageView_cancel).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailShowsNumberedSensesTogglesFavouriteSpeaksAndCloses() {
        startMain();
        RecycleDilogDetail detail = Robolectric.buildActivity(RecycleDilogDetail.class,
                detailIntent(RecycleDilogDetail.class, "apple", 0, 1)).setup().get();
        assertEquals("apple", text(detail.getWindow().getDecorView(), R.id.textView_key));
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The list already has a height after setup; it is then measured and laid out at 1000 by
        // 4000 so its first rows exist as children.
        assertTrue(list.getHeight() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // apple has two senses here: the fruit, and the tree whose synonyms are checked below.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Definition 1.", text(first, R.id.tv_def_number));
        assertTrue(text(first, R.id.tv_definition).startsWith("(Noun) fruit with red or yellow or green skin"));
        // Empty synonym, antonym and example boxes are hidden, not shown blank.
        assertEquals(View.GONE, first.findViewById(R.id.linear_synonym).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.linear_antonym).getVisibility());
        // List boxes join their items with a comma, a space and a line break.
        assertTrue(text(first, R.id.tv_hyponym).startsWith("crab apple, \ncrabapple"));
        assertEquals("edible fruit, \npome, \nfalse fruit", text(first, R.id.tv_hypernym));
        assertEquals(View.GONE, first.findViewById(R.id.linear_example).getVisibility());
        assertEquals("Definition 2.", text(list.getChildAt(1), R.id.tv_def_number));
        assertEquals("orchard apple tree,  \nMalus pumila", text(list.getChildAt(1), R.id.tv_synonym));

        toggleSpeakAndClose(detail, "apple");

        // from history (WHO=3) the flag is the database's, whatever the extra says
        RecycleDilogDetail again = Robolectric.buildActivity(RecycleDilogDetail.class,
                detailIntent(RecycleDilogDetail.class, "apple", 0, 3)).setup().get();
        // Checked even though the extra passed 0, because the first screen just stored apple as a
        // favourite.
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.toggleButton_rate)).isChecked());
        again.findViewById(R.id.toggleButton_rate).performClick();
        // Tapping again clears the flag in the database.
        assertEquals(0, database.getFavorite(idOf("apple")));
    }

    @Test
    public void detailWithoutAnIdShowsNoSenses() {
        startMain();
        // With no extras at all, the screen still opens, with no adapter and the toggle off.
        RecycleDilogDetail detail = Robolectric.buildActivity(RecycleDilogDetail.class, new Intent()).setup().get();
        assertEquals(null, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter());
        assertFalse(((android.widget.ToggleButton) detail.findViewById(R.id.toggleButton_rate)).isChecked());
    }

    private DilogDetail listDetail(String word) {
        // DilogDetail reads the same extras; WHO is 2 here.
        return Robolectric.buildActivity(DilogDetail.class, detailIntent(DilogDetail.class, word, 0, 2)).setup().get();
    }

    @Test
    public void listDetailShowsSensesThroughDefinitionAdapter() {
        startMain();
        DilogDetail detail = listDetail("good");
        assertEquals("good", text(detail.getWindow().getDecorView(), R.id.textView_key));
        ListView list = detail.findViewById(R.id.listView);
        // One ListView row per description of the word.
        assertEquals(database.getDescriptions(idOf("good")).size(), list.getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Definition 2.", text(second, R.id.tv_def_number));
        assertEquals("(Noun) moral excellence or admirableness", text(second, R.id.tv_definition));
        assertEquals("evil", text(second, R.id.tv_antonym));

        toggleSpeakAndClose(detail, "good");
    }

    /** The part-of-speech label of every code, and how each list box is written. */
    @Test
    public void definitionRowsLabelEachPartOfSpeechAndFormatLists() {
        startMain();
        ListView list = listDetail("good").findViewById(R.id.listView);
        java.util.Set<String> labels = new java.util.HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Cuts each definition down to its label; for example, (Noun) moral excellence or
            // admirableness becomes (Noun).
            labels.add(text(list.getAdapter().getView(i, null, list), R.id.tv_definition).replaceAll("\\) .*", ")"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("(Noun)", "(Adjective)", "(Adverb)")), labels);
        // "good" as an adjective: several examples, each closed by a period
        String examples = text(list.getAdapter().getView(4, null, list), R.id.tv_example);
        // Examples are split by a period, a space and a line break, and the text ends with a
        // single period after a non-period character.
        assertTrue(examples, examples.matches("(?s)[^\n]+\\. \n.*[^.]\\.$"));
        ListView runList = listDetail("run").findViewById(R.id.listView);
        // Row 16 of run checks the Verb label, which good never shows.
        assertTrue(text(runList.getAdapter().getView(16, null, runList), R.id.tv_definition).startsWith("(Verb) move fast"));
    }

    @Test
    public void oldHomeListsMatchesSuggestsUnknownWordAndOpensDetail() {
        MainActivity main = startMain();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new output1.english.dictionary.fragments.DictionaryFragment()).commitNow();
        android.widget.EditText box = main.findViewById(R.id.ed_search);
        ListView list = main.findViewById(R.id.listview);
        View suggestion = main.findViewById(R.id.linear_suggestion);

        box.setText("appl");
        // Typing fills the list with exactly the searchKeys matches and hides the suggestion
        // panel.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(database.searchKeys("appl").size(), list.getCount());
        assertEquals(View.GONE, suggestion.getVisibility());

        // With no match, the suggestion panel appears and repeats the typed word.
        box.setText("applzz");
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        assertEquals("applzz", text(main.findViewById(R.id.content_frame), R.id.textView_word));

        box.setText("apple");
        // Clicking a row opens RecycleDilogDetail with WHO 1 and records the word in history.
        list.performItemClick(null, 0, 0);
        Intent detail = nextStarted(main);
        assertEquals(RecycleDilogDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("apple", detail.getStringExtra("KEY"));
        assertEquals(1, detail.getIntExtra("WHO", -1));
        assertEquals("apple", database.getHistory().get(0).getWord());

        // Erasing hides the list again.
        main.findViewById(R.id.btn_erase).performClick();
        assertEquals(View.GONE, list.getVisibility());
    }
}
