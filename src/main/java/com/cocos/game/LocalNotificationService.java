/*
 * Schedules and cancels reminder alarms, keyed by request code. The same code and receiver give
 * the same PendingIntent, so setting a reminder again replaces its alarm, and cancel finds it.
 * init creates the channel that AlarmReceiver posts to. cancelReminder also drops the code from
 * LocalData, so a reboot does not restore the alarm.
 */
package com.cocos.game;

import android.app.*;
import android.content.*;

import java.util.Calendar;

/** Reminders: alarms that AlarmReceiver turns into notifications. */
public class LocalNotificationService {
    // A notification tap's extra, and what the script is handed.
    public static final String CLICK_EVENT_NAME = "LocalNotificationClick";
    static final String CHANNEL_ID = "reminders";
    static final String EXTRA_REQUEST_CODE = "requestCode";

    public void init(AppActivity app, Activity activity) {
        activity.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
    }

    // An alarm at now + h hours + min minutes; with repeat, daily (an interval of 0 fires once).
    public static void setReminder(Context context, Class<?> receiver, int h, int min, int requestCode, boolean repeat) {
        // Example: at 10:00, h 1 with min 30 gives 11:30, and h 0 with min 90 gives the same.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR, h);
        c.add(Calendar.MINUTE, min);
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                repeat ? AlarmManager.INTERVAL_DAY : 0, alarm(context, receiver, requestCode));
    }

    public void cancelReminder(Context context, Class<?> receiver, int requestCode) {
        context.getSystemService(AlarmManager.class).cancel(alarm(context, receiver, requestCode));
        // Removed only after the alarm itself is cancelled.
        new LocalData(context).remove_requestCode(requestCode);
    }

    private static PendingIntent alarm(Context context, Class<?> receiver, int requestCode) {
        Intent intent = new Intent(context, receiver).putExtra(EXTRA_REQUEST_CODE, requestCode);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extra.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
