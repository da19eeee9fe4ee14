/*
 * Tests MainActivity's home features: voice search, the common-mistakes card with its topic boxes,
 * and the navigation drawer. speak taps the mic, checks that a speech recognition request was
 * started and feeds a result back. pickMatch then chooses a line in the match dialog and expects
 * the dialog to close. Other tests check the mic's toasts on each drawer screen, the random card's
 * walk through the six topic tables, and the drawer's fragment swaps, store, share and more links,
 * back handling and exit.
 */
package output1.english.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import output1.common.english.mistakes.ExplainationActivity;
import output1.common.english.mistakes.database.WordDatabase;
import output1.common.english.mistakes.model.WordEntry;
import output1.english.dictionary.fragments.DictionaryFragment;
import output1.english.dictionary.fragments.FavoriteFragment;
import output1.english.dictionary.fragments.HistoryFragment;
import output1.english.dictionary.fragments.SearchFragment;

/** Voice search, common mistakes and the drawer. */
public class HomeTest extends AppTest {

    /** Taps the mic and answers the recogniser; returns the search box. */
    private EditText speak(MainActivity main, int resultCode, String... matches) {
        main.findViewById(R.id.btn_mic).performClick();
        // The mic starts the recogniser for a result; its request is kept so that the answer can
        // be sent back against it.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(matches)));
        // Delivers the answer as onActivityResult would receive it; with RESULT_OK the matches
        // appear in a dialog.
        shadowOf(main).receiveResult(request, resultCode, result);
        return main.findViewById(R.id.ed_search);
    }

    private static void pickMatch(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // The position is passed as both the position and the id.
        list.performItemClick(null, position, position);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void voiceSearchFillsTheBoxWithThePickedMatch() {
        MainActivity main = startMain();
        EditText box = speak(main, Activity.RESULT_OK, "apple pie", "apple");
        assertEquals("Select Matching Text", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        pickMatch(1);
        assertEquals("apple", box.getText().toString());
    }

    @Test
    public void voiceSearchCancelledShowsNoDialogAndOfflineOrWithoutRecognizerStartsNothing() {
        MainActivity main = startMain();
        speak(main, Activity.RESULT_CANCELED, "apple");
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With activity checks on and no recogniser registered, a connected device gets the
        // not-available toast.
        shadowOf(app).checkActivities(true);
        for (int item : new int[] {R.id.nav_home, R.id.nav_favourite, R.id.nav_history}) {
            select(main, item);
            // Connected: the mic reports that voice search is unavailable.
            shadowOf(network).setActiveNetworkInfo(online);
            main.findViewById(R.id.btn_mic).performClick();
            assertEquals("Voice search is not available", ShadowToast.getTextOfLatestToast());
            // Offline: the mic asks for a connection instead.
            shadowOf(network).setActiveNetworkInfo(null);
            main.findViewById(R.id.btn_mic).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Plese Connect to Internet"));
            // In neither case is a recognition request started, on any of the three screens.
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        }
    }

    /** The mic of the other three screens fills their own box, which then filters or searches. */
    @Test
    public void voiceSearchOfFavouritesHistoryAndOldHome() {
        // Seeds one favourite and one history entry, so each filter below can leave exactly one
        // row.
        database.setFavorite(idOf("apple"), 1);
        database.insertHistory(database.searchKeys("good").get(0));
        MainActivity main = startMain();
        select(main, R.id.nav_favourite);
        // The match app filters the favourites down to apple.
        speak(main, Activity.RESULT_OK, "app");
        pickMatch(0);
        assertEquals(1, ((ListView) main.findViewById(R.id.listview)).getCount());

        select(main, R.id.nav_history);
        speak(main, Activity.RESULT_OK, "zz", "goo");
        // Match 1, goo, filters history down to good.
        pickMatch(1);
        assertEquals(1, ((ListView) main.findViewById(R.id.listview)).getCount());

        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DictionaryFragment()).commitNow();
        speak(main, Activity.RESULT_OK, "applesauce");
        pickMatch(0);
        // On the old home the picked match runs a full search, so the list holds every searchKeys
        // result.
        assertEquals(database.searchKeys("applesauce").size(), ((ListView) main.findViewById(R.id.listview)).getCount());
    }

    private static String tableOf(WordDatabase mistakes, String wrong) {
        // Tables in the order the random card visits them; the method returns the first table
        // holding the shown wrong form, or null when none does.
        for (String table : new String[] {"articles", "general", "interview", "meetings", "vowels", "writing"}) {
            for (WordEntry entry : mistakes.getAllWords(table)) {
                if (entry.getWord().equals(wrong)) {
                    return table;
                }
            }
        }
        return null;
    }

    @Test
    public void randomCardRotatesTopicsAndTopicBoxesListTheirTable() {
        // The card loads through AsyncTask, and the paused executor runs each tap's load only when
        // runAll is called.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity main = startMain();
        WordDatabase mistakes = new WordDatabase(app);
        mistakes.openDatabase();
        TextView wrong = main.findViewById(R.id.textView_random_wrong);
        List<String> shown = new ArrayList<>();
        shown.add(tableOf(mistakes, wrong.getText().toString()));
        for (int tap = 0; tap < 7; tap++) {
            main.findViewById(R.id.imageRandom).performClick();
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            shown.add(tableOf(mistakes, wrong.getText().toString()));
        }
        // The card opens on articles and the first tap shows articles again; after that it walks
        // the tables in order and wraps back to articles.
        assertEquals(Arrays.asList("articles", "articles", "general", "interview", "meetings", "vowels", "writing", "articles"), shown);

        // Each box id pairs with the table at the same index in the next array.
        int[] boxes = {R.id.relativeGeneral, R.id.relativeWriting, R.id.relativeVowel, R.id.relativeMeting, R.id.relativeInterview, R.id.relativeArticle};
        String[] tables = {"general", "writing", "vowels", "meetings", "interview", "articles"};
        for (int i = 0; i < boxes.length; i++) {
            main.findViewById(boxes[i]).performClick();
            Intent intent = nextStarted(main);
            assertEquals(ExplainationActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tables[i], intent.getStringExtra("TABLE"));
            Activity topic = Robolectric.buildActivity(ExplainationActivity.class, intent).setup().get();
            // ExplainationActivity sets a bare ListView as its content, so the list is the first
            // child of android.R.id.content.
            ListView list = (ListView) ((android.view.ViewGroup) topic.findViewById(android.R.id.content)).getChildAt(0);
            List<WordEntry> pairs = mistakes.getAllWords(tables[i]);
            assertEquals(pairs.size(), list.getCount());
            android.view.View row = list.getAdapter().getView(0, null, list);
            assertEquals(pairs.get(0).getWord(), text(row, android.R.id.text1));
            assertEquals(pairs.get(0).getMeaning(), text(row, android.R.id.text2));
        }
    }

    private void assertFragment(MainActivity main, Class<? extends Fragment> type, String title) {
        assertEquals(type, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals(title, main.getSupportActionBar().getTitle());
    }

    private Intent store(String scheme, String id) {
        // Joins the scheme prefix, details?id= and the package id, so the same id can be checked
        // in web and market form.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "details?id=" + id));
    }

    /** Plays the drawer's slide frame by frame, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // 100 frames of 16 ms, about 1.6 s, give the drawer's slide animation time to finish.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerSwapsScreensOpensStoreShareMoreAndExits() {
        MainActivity main = startMain();
        select(main, R.id.nav_favourite);
        assertFragment(main, FavoriteFragment.class, "Favourite");
        select(main, R.id.nav_history);
        assertFragment(main, HistoryFragment.class, "History");
        select(main, R.id.nav_home);
        assertFragment(main, SearchFragment.class, "Dictionary");

        // a store app handles market: links; without one the web address opens
        shadowOf(app).checkActivities(true);
        String web = "http://play.google.com/store/apps/", pro = "output1.english.dictionary.pro";
        // Only the web forms resolve at first, so the like and pro items open web addresses; after
        // a market handler is added, the pro item uses the market form.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store(web, app.getPackageName()), new ResolveInfo());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store(web, pro), new ResolveInfo());
        select(main, R.id.nav_like);
        assertEquals(store(web, app.getPackageName()).getData(), nextStarted(main).getData());
        select(main, R.id.nav_engpro);
        assertEquals(store(web, pro).getData(), nextStarted(main).getData());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store("market://", pro), new ResolveInfo());
        select(main, R.id.nav_engpro);
        assertEquals(store("market://", pro).getData(), nextStarted(main).getData());
        shadowOf(app).checkActivities(false);

        select(main, R.id.nav_more);
        assertEquals(Uri.parse(main.getString(R.string.more)), nextStarted(main).getData());
        select(main, R.id.nav_share);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("English Dictionary.", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("English Dictionary Android App"));
        assertTrue(main.onCreateOptionsMenu(shadowOf(main).getOptionsMenu()));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // As the asserts show, the first back opens the drawer and the second closes it.
        main.onBackPressed();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        select(main, R.id.nav_exit);
        // The exit item finishes the activity.
        assertTrue(main.isFinishing());
    }
}
