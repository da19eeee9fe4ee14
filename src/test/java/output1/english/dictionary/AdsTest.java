/*
 * Checks which ads each screen loads, and when an interstitial is shown, by reading the messages
 * logged under FullScreenAd.TAG. adLog gathers those messages in the order they were logged. The
 * asserts depend on positions in that list, so they fix the order in which MainActivity, the old
 * home fragment, the notification screen and the detail screen make their ad calls. Idling the
 * main looper lets queued load callbacks finish before a show is expected.
 */
package output1.english.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import output1.english.dictionary.fragments.DictionaryFragment;

/** What the screens ask of the ads stand-in. */
public class AdsTest extends AppTest {

    /**
     * Builds a new list on each call, so callers may filter it without touching the log.
     */
    static List<String> adLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FullScreenAd.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void bannersLoadAndInterstitialsShowWhenLoaded() {
        MainActivity main = startMain();
        LinearLayout banner = main.findViewById(R.id.l_ad);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(adLog().contains("load InterstitialAd dictionary_interstitial"));
        // Index 1: the interstitial load comes first and the banner load second, and the banner
        // line carries one more value after the unit name.
        assertTrue(adLog().toString(), adLog().get(1).startsWith("load AdView dictionary_banner "));
        // Runs the queued load callbacks so the interstitial field is set before the drawer pick
        // asks to show it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MainActivity.interstitialAd);
        select(main, R.id.nav_history);
        assertTrue(adLog().contains("show InterstitialAd dictionary_interstitial"));

        // The old home fragment and the notification screen each load a banner whose last logged
        // value is null, so the two newest lines are theirs.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DictionaryFragment()).commitNow();
        Robolectric.buildActivity(NotificationActivity.class).setup();
        List<String> log = adLog();
        assertEquals("load AdView dictionary_banner null", log.get(log.size() - 2));
        assertEquals("load AdView dictionary_banner null", log.get(log.size() - 1));

        // Cleared so that the detail screen's lines start at index 0.
        ShadowLog.clear();
        RecycleDilogDetail detail = Robolectric.buildActivity(RecycleDilogDetail.class,
                new Intent().putExtra("ID", idOf("apple")).putExtra("KEY", "apple")).setup().get();
        assertTrue(adLog().get(0).startsWith("load InterstitialAd dictionary_interstitial"));
        assertTrue(adLog().get(1).startsWith("load AdView dictionary_banner_large "));
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.imageView_cancel).performClick();
        // Closing the detail screen shows the interstitial it loaded, which is logged as the third
        // line.
        assertEquals("show InterstitialAd dictionary_interstitial", adLog().get(2));
    }
}
