package com.makeshop.powerapp.caliope1;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.Uri;

import app.offline.OfflineShopTask;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import shopapi.ShopApiStub;

/**
 * Starts the app as the host would: the shop API stand-in on base_url's port, then MainActivity.
 * Prints the saved offline data and the push alarm, fires that alarm and prints what followed.
 * Kept out of the test run; started with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShopApiStub stub = new ShopApiStub(Uri.parse(context.getString(R.string.base_url)).getPort(),
                ShopApiStub.DEFAULT_DATA);
        try {
            System.out.println("Saved offline data: " + MainActivityTest.launch(context));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            if (alarm == null) {
                System.out.println("Push alarm: none (location is off)");
                return;
            }
            // interval is in milliseconds; for example, 60000 prints as 60 s.
            System.out.println("Push alarm: every " + alarm.interval / 1000 + " s, "
                    + shadowOf(alarm.operation).getSavedIntent());

            // The app logs each answer of the shop API; a new entry means the alarm's sync got one.
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app");
            // The count is taken before firing, so the first entry the alarm adds is at index
            // logged.
            int logged = logs.size();
            alarms.fireAlarm(alarm);
            // Runs whatever the fired alarm posted to the main looper.
            shadowOf(context.getMainLooper()).idle();
            // Polls for a new log entry for at most 200 × 50 ms = 10 s. If none comes, get(logged)
            // below throws.
            for (int i = 0; i < 200 && ShadowLog.getLogsForTag("app").size() == logged; i++) {
                Thread.sleep(50);
            }
            // Waits for the sync to finish, so the saved data read next includes its result.
            MainActivityTest.awaitSync();
            System.out.println("Alarm fired, shop API answered: " + ShadowLog.getLogsForTag("app").get(logged).msg);
            System.out.println("Saved offline data: " + new OfflineShopTask(context).readSavedJson());
        } finally {
            stub.stop();
        }
    }
}
