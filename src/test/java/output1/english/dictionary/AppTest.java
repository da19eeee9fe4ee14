/*
 * Base of the screen tests. Before each test it prepares the dictionary and mistakes databases in
 * the Robolectric application. It also gives subclasses helpers to start MainActivity, pick drawer
 * items, look up a word's id, poll for background work and read started intents and view text.
 * Every subclass runs under RobolectricTestRunner through the annotation here.
 */
package output1.english.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import output1.common.english.mistakes.database.WordDatabase;
import output1.english.dictionary.database.DictionaryDatabase;

/** Shared steps of the screen tests: the databases as Splash leaves them, and MainActivity's home. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected DictionaryDatabase database;

    @Before
    public void copyDatabases() throws Exception {
        app = RuntimeEnvironment.getApplication();
        database = new DictionaryDatabase(app);
        // The database is created only when absent, then opened and kept in the field for the
        // tests' own queries.
        database.createDatabaseIfNeeded();
        database.open();
        new WordDatabase(app).prepareDatabase();
    }

    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a drawer item and lets the fragment transaction run. */
    protected static void select(MainActivity main, int item) {
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected long idOf(String word) {
        // Takes the first searchKeys result; a word with no match makes get(0) throw.
        return database.searchKeys(word).get(0).getId();
    }

    /** Runs the main looper until the condition holds, for work that a background thread finishes. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 20 ms, about four seconds, then it returns quietly; the caller's
        // next assertion is what fails on a timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Intent nextStarted(Activity activity) {
        // Pops the intent from the shadow's queue, so each call returns the next one not yet read.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
