/*
 * Starts and stops a repeating wake-up alarm that launches SmartService with the restart action,
 * and clears a separate BlankActivity alarm before scheduling. Cancelling works because
 * cancelRestartAlarm rebuilds the same PendingIntent: the same component, action and request code
 * 14.
 */
package app.web;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.makeshop.powerapp.caliope1.BlankActivity;
import com.makeshop.powerapp.caliope1.smart.SmartService;

import java.util.Calendar;

public class AlarmScheduler {
    public static void scheduleRestartAlarm(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The first run is two seconds from now, and repeats follow every 300000 ms, that is,
        // every five minutes.
        cal.add(Calendar.SECOND, 2);
        cancelBlankAlarm(context);

        Intent intent = new Intent(context, SmartService.class);
        intent.setAction("ACTION.RESTART.Smart");

        PendingIntent sender = PendingIntent.getService(context, 14,
                intent, 0);

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 300000, sender);

    }

    /**
     * Cancels any alarm holding a PendingIntent for BlankActivity with request code 16. The intent
     * and the code must match whatever was registered, or cancel finds nothing.
     */
    private static void cancelBlankAlarm(Context context) {
        Intent intent = new Intent(context, BlankActivity.class);
        PendingIntent sender = PendingIntent.getActivity(context, 16,
                intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(sender);
    }

    public static void cancelRestartAlarm(Context context) {
        Intent intent = new Intent(context, SmartService.class);
        intent.setAction("ACTION.RESTART.Smart");

        PendingIntent sender = PendingIntent.getService(context, 14,
                intent, 0);

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(sender);
    }
}
