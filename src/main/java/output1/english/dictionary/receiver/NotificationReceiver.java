/*
 * Posts the daily reminder notification, which opens NotificationActivity when tapped. It skips
 * the post when the CALL preference written by BootReceiver is nonzero, and in both cases it
 * resets CALL to 0 so later alarms notify.
 */
package output1.english.dictionary.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import output1.english.dictionary.NotificationActivity;
import output1.english.dictionary.R;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Starts at 1 and goes up after each post from this instance, so posts from one instance use
     * distinct ids instead of replacing each other.
     */
    private int notificationId=1;
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        // The first alarm after the schedule was set only clears the flag
        int callFlag=sharedPreferences.getInt("CALL", 0);
        if (callFlag==0) {
            long when = System.currentTimeMillis();
            final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, NotificationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("test", "test");
            notificationIntent.putExtras(bundle);
            // With CLEAR_TOP, if NotificationActivity is already in the task, activities above it
            // are closed rather than a second copy being stacked.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
            // keeps its identity but gets this intent's extras.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Resources res = context.getResources();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(res.getString(R.string.notification_title));
            builder.setContentText(res.getString(R.string.notification_subject));
            builder.setSound(soundUri);
            builder.setAutoCancel(true);
            builder.setWhen(when);
            builder.setContentIntent(pendingNotificationIntent);
            // The first value is the delay before vibrating, and the rest alternate on and off:
            // wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
            long[] pattern = {1000L, 1000L, 1000L, 1000L, 1000L};
            builder.setVibrate(pattern);

            Notification notification = builder.build();
            mgr.notify(notificationId, notification);
            notificationId++;
        }
        // Runs on both paths, so a skipped delivery clears the flag and the next daily alarm posts
        // a notification.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("CALL",0);
        editor.apply();

    }
}
