/*
 * Schedules a repeating daily broadcast to NotificationReceiver at 18:30 local time whenever a
 * broadcast reaches this receiver. It also records in preferences whether that alarm's first
 * delivery should be skipped.
 */
package output1.english.dictionary.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    public void scheduleDailyAlarm(Context context) {
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Calendar.getInstance() starts at the current time, and only hour, minute and second are
        // replaced, so the target is 18:30 today with the current milliseconds kept.
        Calendar calendar = Calendar.getInstance();


        calendar.set(Calendar.HOUR_OF_DAY,18);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        // CALL=1 tells NotificationReceiver to skip its next delivery, which covers the immediate
        // firing described above; before 18:30 the first alarm is today's real one.
        editor.putInt("CALL", calendar.getTimeInMillis() <= System.currentTimeMillis() ? 1 : 0);
        // Example: at 20:00 the target is already past, so CALL becomes 1; at 09:00 it lies ahead,
        // so CALL is 0.
        editor.apply();

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, NotificationReceiver.class);
        // Request code 0 and an identical intent give the same PendingIntent each run, so
        // setRepeating replaces any alarm already set for it instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
    /**
     * Any broadcast delivered here reschedules the alarm, because the intent's action is not
     * checked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleDailyAlarm(context);
    }
}
