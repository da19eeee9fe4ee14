/*
 * Drives MainActivity into the background and back with the process lifecycle owner installed. It
 * checks only the app-open lines of the ads log: one load on the first start, then, on return, a
 * show of the loaded ad followed by a fresh load. The last stop and idle leave the process in the
 * background when the test ends.
 */
package output1.english.dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/**
 * The app-open ad on each process start. ProcessLifecycleOwner outlives a test, so this
 * class runs in a JVM of its own (surefire's reuseForks=false) with this test alone.
 */
public class AppOpenAdTest extends AppTest {

    @Test
    public void foregroundLoadsAppOpenAdThenShowsItNextTimeAndLoadsAnother() {
        // Installs the initializer that starts ProcessLifecycleOwner; without it no process start
        // or stop events are dispatched.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("load AppOpenAd dictionary_app_open"), opens());

        main.pause().stop();
        // The process owner reports a stop only after a short delay, so one second of idle time
        // passes before the restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("load AppOpenAd dictionary_app_open", "show AppOpenAd dictionary_app_open",
                "load AppOpenAd dictionary_app_open"), opens());
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static java.util.List<String> opens() {
        java.util.List<String> lines = AdsTest.adLog();
        // Keeps only the app-open lines and drops the banner and interstitial lines of the same
        // log.
        lines.removeIf(line -> !line.contains("AppOpenAd"));
        return lines;
    }
}
