/*
 * Launches MainActivity under Robolectric against ShopApiStub and checks what the launch leaves
 * behind: the offline JSON saved by OfflineShopTask, the alarms set through AlarmManager and the
 * activity held by AppState. launch and awaitSync are static and package-visible, and LaunchApp
 * reuses them. A new ShopApiStub is started and stopped around every test.
 */
package com.makeshop.powerapp.caliope1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;

import app.offline.OfflineShopTask;
import app.web.AppState;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopapi.ShopApiStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopApiStub stub;

    /** The stand-in listens on the port of the app's base_url setting. */
    @Before
    public void startStub() throws Exception {
        // The port is taken from base_url, so the app's requests reach the stub without changing
        // the app's settings.
        stub = new ShopApiStub(Uri.parse(context.getString(R.string.base_url)).getPort(), ShopApiStub.DEFAULT_DATA);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Launches MainActivity as the system would and gives the offline data that its sync saved. */
    static JSONObject launch(Context context) throws Exception {
        // setup drives the activity through create, start and resume on the main looper.
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitSync();
        return new OfflineShopTask(context).readSavedJson();
    }

    /** Waits for the syncs already started: AsyncTask runs them one after another. */
    static void awaitSync() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs one task at a time in queue order. The no-op task therefore
        // finishes only after every task queued before it, and get returns then. If that takes
        // longer than 10 seconds, get throws TimeoutException.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
    }

    private int scheduledAlarms() {
        // Counts the alarms recorded by Robolectric's shadow of the AlarmManager.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void launchRecordsActivitySavesOfflineDataAndSchedulesPush() throws Exception {
        JSONObject saved = launch(context);
        // Expects an entry keyed "store-2" inside the saved "data" object.
        assertNotNull(saved.getJSONObject("data").getJSONObject("store-2"));
        assertEquals(1, scheduledAlarms());

        // Reads AppState's field named activity by reflection, with access checks lifted, to
        // confirm that the launch stored this MainActivity.
        Field activity = AppState.class.getDeclaredField("activity");
        activity.setAccessible(true);
        assertTrue(activity.get(AppState.getInstance()) instanceof MainActivity);
    }

    @Test
    public void withLocationOffDataIsSavedWithoutAlarm() throws Exception {
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both location providers are turned off before launch. The test then expects offline data
        // to be saved but no alarm to be scheduled.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        assertNotNull(launch(context));
        assertEquals(0, scheduledAlarms());
    }
}
