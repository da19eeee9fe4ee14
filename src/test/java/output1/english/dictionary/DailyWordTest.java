/*
 * Tests the daily word from the boot broadcast to its screen. The first test moves the default
 * time zone so the device clock reads a chosen minute, then sends BOOT_COMPLETED. It reads the
 * CALL preference and the repeating alarm that was scheduled, and calls NotificationReceiver by
 * hand to see which firings post a notification. The second test opens NotificationActivity and
 * checks that the random word it shows is recorded in history, that its senses are listed with
 * labels, and that the favourite toggle, speech and close buttons work.
 */
package output1.english.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import output1.english.dictionary.adapter.DefinitionListAdapter;
import output1.english.dictionary.model.WordDetail;
import output1.english.dictionary.receiver.BootReceiver;
import output1.english.dictionary.receiver.NotificationReceiver;

/** The daily word, from boot to its screen. */
public class DailyWordTest extends AppTest {

    /** Boots with the wall clock at the given minute of the day, by moving the default time zone. */
    private int bootAt(int minuteOfDay) {
        // Current UTC minute of the day, 0 to 1439.
        int utc = (int) (System.currentTimeMillis() / 60000 % (24 * 60));
        // The offset is the wanted minute minus the UTC minute, folded into -720..719. For
        // example, UTC 10:00 (600) and a wanted 20:00 (1200) give floorMod(1320, 1440) - 720 = 600
        // minutes, that is UTC+10.
        TimeZone.setDefault(new SimpleTimeZone((Math.floorMod(minuteOfDay - utc + 720, 1440) - 720) * 60000, "test"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns what the boot left in CALL, 0 when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("CALL", 0);
    }

    @Test
    public void bootSchedulesDailyAlarmThatSkipsOnlyAFirstFiringAtOnce() {
        TimeZone zone = TimeZone.getDefault();
        // A boot at 20:00, after the 18:30 alarm time, leaves CALL at 1, and the first receive
        // below posts nothing.
        assertEquals(1, bootAt(20 * 60));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Read in the moved zone, the trigger is 18:30 local time whatever minute the boot
        // happened at.
        assertEquals(18 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new NotificationReceiver().onReceive(app, fired);
        // After the evening boot the first receive posts nothing and the second one posts.
        assertEquals(0, shadowOf(notifications).size());
        new NotificationReceiver().onReceive(app, fired);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Word of the day", shadowOf(posted).getContentTitle());
        assertEquals(app.getString(R.string.notification_subject), shadowOf(posted).getContentText());
        assertEquals(R.drawable.ic_launcher, posted.icon);
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // before 18:30 the first alarm is that evening's, and it posts
        assertEquals(0, bootAt(12 * 60));
        // Clears the earlier notification so the count below covers only this firing.
        notifications.cancelAll();
        new NotificationReceiver().onReceive(app, fired);
        assertEquals(1, shadowOf(notifications).size());
        // TimeZone.setDefault is JVM-wide, so the saved zone is put back for later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void notificationScreenShowsRandomWordRecordsItTogglesSpeaksAndCloses() {
        assertTrue(database.getKeyById(147253).getWord().length() > 0);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        String word = text(root, R.id.textView_key);
        // The screen stores its word as the newest history entry, so entry 0 gives its id.
        long id = database.getHistory().get(0).getId();
        assertEquals(word, database.getHistory().get(0).getWord());
        assertEquals(word, database.getKeyById((int) id).getWord());
        ListView senses = screen.findViewById(R.id.listView);
        assertEquals(database.getDescriptions(id).size(), senses.getCount());
        // A row with a known part-of-speech code starts with that label in parentheses.
        assertTrue(text(senses.getAdapter().getView(0, null, senses), R.id.tv_definition).matches("\\((Noun|Verb|Adjective|Adverb)\\) .+"));
        List<WordDetail> other = database.getDescriptions(id);
        // With an unknown code such as s, the adapter writes the bare definition with no label.
        other.get(0).setPartOfSpeech("s");
        assertEquals(other.get(0).getDefinition(), text(new DefinitionListAdapter(screen, other).getView(0, null, senses), R.id.tv_definition));

        screen.findViewById(R.id.toggleButton_rate).performClick();
        assertEquals(1, database.getFavorite(id));
        screen.findViewById(R.id.img_title_sound).performClick();
        // NotificationActivity speaks through its own static engine, not
        // MainActivity.textToSpeech.
        assertEquals(word, shadowOf(NotificationActivity.speech).getLastSpokenText());
        screen.findViewById(R.id._buttonClose).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
