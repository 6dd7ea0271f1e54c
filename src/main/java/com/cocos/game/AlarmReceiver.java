/*
 * Builds notifications and restores alarms from the reminders saved in LocalData. On boot, each
 * saved request code whose time is still ahead is scheduled again as a one-shot alarm. Any other
 * broadcast counts as a due alarm: its request code selects the stored title and content, and
 * tapping the notification opens AppActivity carrying the click extra.
 */
package com.cocos.game;

import android.app.*;
import android.content.*;
import android.text.format.DateUtils;

/** Shows a reminder; after a reboot, sets the reminders still ahead again. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LocalData localData = new LocalData(context);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            for (int requestCode : localData.get_requestCodes()) {
                // Whole minutes ahead, truncated: a time 90 s away gives 1, one 30 s away gives 0
                // and is skipped.
                long minutesAhead = (localData.get_time(requestCode).getTimeInMillis() - System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS;
                if (minutesAhead > 0) {
                    // Passed with repeat false, so a daily reminder comes back as a single alarm
                    // after a reboot.
                    LocalNotificationService.setReminder(context, AlarmReceiver.class, 0, (int) minutesAhead, requestCode, false);
                }
            }
            return;
        }
        int requestCode = intent.getIntExtra(LocalNotificationService.EXTRA_REQUEST_CODE, 0);
        Intent open = new Intent(context, AppActivity.class).putExtra(LocalNotificationService.CLICK_EVENT_NAME, true);
        Notification notification = new Notification.Builder(context, LocalNotificationService.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(localData.get_title(requestCode))
                .setContentText(localData.get_content(requestCode))
                .setContentIntent(PendingIntent.getActivity(context, requestCode, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        context.getSystemService(NotificationManager.class).notify(requestCode, notification);
    }
}
