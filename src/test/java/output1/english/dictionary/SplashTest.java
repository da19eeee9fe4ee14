/*
 * Launches the splash activity and checks that it shows its progress bar without starting anything
 * at once, and that both bundled databases open right after setup. It then waits for the splash to
 * start MainActivity, no earlier than two seconds after launch. The started intent builds the home
 * screen, whose title and visible search box are checked. Its random wrong/right pair must match
 * an entry of the "articles" list in the second database.
 */
package output1.english.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import output1.common.english.mistakes.database.WordDatabase;
import output1.common.english.mistakes.model.WordEntry;
import output1.english.dictionary.database.DictionaryDatabase;

/** The README's start command: the launcher copies both databases and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashCopiesBothDatabasesThenOpensMainActivity() throws Exception {
        // The start time is taken before setup, so the delay check below covers the whole launch.
        long start = System.currentTimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // both copies open without preparing anything else
        DictionaryDatabase dictionary = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        dictionary.open();
        // Getting "apple" back for "apple" shows the dictionary copy holds rows and is not an
        // empty file.
        assertEquals("apple", dictionary.searchKeys("apple").get(0).getWord());
        WordDatabase mistakes = new WordDatabase(RuntimeEnvironment.getApplication());
        mistakes.openDatabase();

        Intent next = null;
        // Polls every 50 ms and runs queued main-thread work each time so posted starts can fire,
        // giving up after ten seconds. On timeout next stays null and the getComponent call below
        // fails.
        while (next == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The launch must not come before two seconds have passed.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        CharSequence title = main.getSupportActionBar().getTitle();
        System.out.println("Started " + main.getClass().getSimpleName() + ", titled \"" + title + "\"");
        assertEquals("Dictionary", title);
        assertTrue(main.findViewById(R.id.ed_search).isShown());
        assertTrue(main.findViewById(R.id.ed_search).getHeight() > 0);
        String wrong = AppTest.text(main.findViewById(R.id.content_frame), R.id.textView_random_wrong);
        String right = AppTest.text(main.findViewById(R.id.content_frame), R.id.textView_random_right);
        // found is ORed across all entries, so any one matching entry passes.
        boolean found = false;
        for (WordEntry entry : mistakes.getAllWords("articles")) {
            found |= entry.getWord().equals(wrong) && entry.getMeaning().equals(right);
        }
        assertTrue(found);
    }
}
