/*
 * Robolectric tests for the offline-push sync against a local ShopApiStub that serves a JSON file,
 * which the tests rewrite. Each sync runs an OfflineShopTask and waits for it, then checks the
 * saved JSON, the update time kept in PreferenceStore, and the alarms held by the AlarmManager
 * shadow. The tests cover a first sync followed by a merge, a request made with another admin id,
 * and a push alarm that triggers a sync until it is cancelled.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import shopapi.ShopApiStub;
import web.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class OfflineShopTaskTest {
    /**
     * admin_id matches the id passed to PushScheduler.init in startStub.
     */
    private static final String FIRST = "{'admin_id': 'shop01', 'title': 'Old', 'message': 'm1',"
            + " 'image_url': 'i1', 'link_url': 'l1', 'radius': '100', 'items': {"
            + " 'a': {'offline_uid': 'u1', 'name': 'A', 'reg_date': '2026-11-01 09:00:00'},"
            + " 'b': {'name': 'no uid', 'reg_date': '2026-11-02 09:00:00'}}}";
    // u1 changed without a newer reg_date (not resent), u2 newer (sent).
    private static final String SECOND = "{'admin_id': 'shop01', 'title': 'New', 'message': 'm2',"
            + " 'image_url': 'i2', 'link_url': 'l2', 'radius': '200', 'items': {"
            + " 'a': {'offline_uid': 'u1', 'name': 'A changed', 'reg_date': '2026-11-01 09:00:00'},"
            + " 'c': {'offline_uid': 'u2', 'name': 'C', 'reg_date': '2026-11-10 09:00:00'}}}";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private File data;
    private ShopApiStub stub;

    /**
     * Runs before each test. It writes the first data, starts the stub on the file, and points the
     * PushScheduler singleton at it, so every test starts from the same settings.
     */
    @Before
    public void startStub() throws Exception {
        data = temp.newFile("shop.json");
        writeData(FIRST);
        stub = new ShopApiStub(0, data);
        PushScheduler.getInstance().init("http://127.0.0.1:" + stub.getPort(), "shop01", true);
    }

    @After
    public void stopStub() {
        // Stops the stub after every test, even a failed one.
        stub.stop();
    }

    private void writeData(String json) throws Exception {
        // The constants use single quotes; swapping them for double quotes makes valid JSON.
        Files.write(data.toPath(), json.replace('\'', '"').getBytes());
    }

    private OfflineShopTask sync() throws Exception {
        OfflineShopTask task = new OfflineShopTask(context);
        // Blocks the test thread until the background sync ends, failing after 10 seconds.
        task.execute().get(10, TimeUnit.SECONDS);
        return task;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * An empty string means no update time was ever stored.
     */
    private String updateTime() {
        return new PreferenceStore(context).getString("PREF_OFFLINE_PUSH_UPDATE_TIME", "");
    }

    @Test
    public void firstSyncSavesItemsByUidThenNewerItemsAreMerged() throws Exception {
        OfflineShopTask task = sync();
        JSONObject saved = task.readSavedJson().getJSONObject("data");
        assertEquals("Old", saved.getString("title"));
        assertEquals("A", saved.getJSONObject("u1").getString("name"));
        assertEquals(7, saved.length()); // five common fields, reg_date and u1; b has no uid
        // Expects the latest reg_date among the received items, 2026-11-02 over 2026-11-01.
        assertEquals("2026-11-02 09:00:00", updateTime());
        // A successful sync is expected to leave exactly one alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());

        writeData(SECOND);
        sync();
        // 2026-11-10 from u2 is newer than the stored 2026-11-02, so the stored time advances.
        assertEquals("2026-11-10 09:00:00", updateTime());
        // Uses the first task after the second sync, so it expects the stored data to be read, not
        // state held in that task.
        OfflineShopTask.OfflineShopItem shop = task.loadOfflineShop();
        assertEquals("New", shop.title);
        assertEquals("200", shop.radius);
        // Expects u1 and u2; b never counted because it has no uid.
        assertEquals(2, task.getOfflineItems().size());
        saved = task.readSavedJson().getJSONObject("data");
        // u1 keeps its first name, since its reg_date did not change.
        assertEquals("A", saved.getJSONObject("u1").getString("name"));
        assertEquals("C", saved.getJSONObject("u2").getString("name"));
    }

    @Test
    public void refusedRequestSavesNothing() throws Exception {
        // Overrides the admin id to one that differs from the data file's shop01.
        PushScheduler.getInstance().init("http://127.0.0.1:" + stub.getPort(), "unknown", true);
        OfflineShopTask task = sync();
        assertNull(task.readSavedJson());
        assertNull(task.loadOfflineShop());
        assertEquals("", updateTime());
        // A sync that saves nothing is expected to schedule no alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedPushAlarmSyncsUntilCancelled() throws Exception {
        PushScheduler.getInstance().scheduleAlarm(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // 300 seconds in milliseconds.
        assertEquals(300 * 1000, alarm.interval);

        alarms().fireAlarm(alarm);
        // Runs the work that firing the alarm queued on the main looper, which is expected to
        // start the sync.
        shadowOf(context.getMainLooper()).idle();
        // Waits for the saved file, then for the sync that wrote it to end.
        OfflineShopTask reader = new OfflineShopTask(context);
        // Polls at most 200 times at 50 ms each, which is about 10 seconds, until the saved file
        // appears.
        for (int i = 0; i < 200 && reader.readSavedJson() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Old", reader.loadOfflineShop().title);
        // AsyncTask's serial executor runs tasks one at a time in order. This no-op finishes only
        // after the sync queued before it, so the sync is complete before cancelAlarm runs.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);

        PushScheduler.getInstance().cancelAlarm(context);
        // Expects cancelling to leave no alarm scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
