/*
 * Checks that AlarmScheduler keeps one repeating restart alarm aimed at SmartService, that firing
 * it starts the service, and that cancelling removes it.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.makeshop.powerapp.caliope1.smart.SmartService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void restartAlarmIsScheduledOnceAndCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        AlarmScheduler.scheduleRestartAlarm(context);
        // A second call must not add another alarm.
        AlarmScheduler.scheduleRestartAlarm(context);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // 300000 ms repeats every five minutes.
        assertEquals(300000, scheduled.get(0).interval);
        Intent intent = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(SmartService.class.getName(), intent.getComponent().getClassName());
        assertEquals("ACTION.RESTART.Smart", intent.getAction());

        // When the alarm fires, the system starts SmartService.
        alarms.fireAlarm(scheduled.get(0));
        // The shadow records the started service, showing the alarm's PendingIntent starts a
        // service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SmartService.class.getName(), started.getComponent().getClassName());

        AlarmScheduler.cancelRestartAlarm(context);
        // Cancelling is expected to leave no alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
