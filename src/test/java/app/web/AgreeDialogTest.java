/*
 * Robolectric tests for AgreeDialog shown over a BlankActivity. They check the strings placed in
 * its views, its window width relative to the display, and how touches on its two buttons reach
 * the callback and close the dialog.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.makeshop.powerapp.caliope1.BlankActivity;
import com.makeshop.powerapp.caliope1.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreeDialogTest {
    /**
     * setup runs the activity through create, start and resume, so the dialog has a live window to
     * attach to.
     */
    private final Activity activity = Robolectric.buildActivity(BlankActivity.class).setup().get();
    /**
     * Counts calls to the dialog's callback; each call adds one.
     */
    private final AtomicInteger confirmed = new AtomicInteger();

    private AgreeDialog show() {
        AgreeDialog dialog = new AgreeDialog(activity, confirmed::incrementAndGet);
        dialog.show();
        return dialog;
    }

    private static void release(AgreeDialog dialog, int buttonId) {
        // Arguments are down time, event time, action, x, y and meta state; only the ACTION_UP
        // action matters to these tests. Idling the main looper then runs any work the release
        // posted, such as closing the dialog.
        dialog.findViewById(buttonId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AgreeDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStringsAtSeventyPercentWidth() {
        AgreeDialog dialog = show();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.alimSetting_txt), text(dialog, R.id.push_dialog_title));
        assertEquals(activity.getString(R.string.setPushOffNoti_txt), text(dialog, R.id.commonConfirmDialog_title));
        assertEquals(activity.getString(R.string.setPushChange_txt), text(dialog, R.id.commonConfirmDialog_cancelText));
        assertEquals(activity.getString(R.string.setPushNoChange_txt), text(dialog, R.id.commonConfirmDialog_okText));
        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The width is expected to be 70 percent of the display width, truncated by the int cast:
        // 1080 gives 756, and 321 gives 224.
        assertEquals((int) (displayWidth * 0.7), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void cancelNotifiesThenClosesAndAgreeOnlyCloses() {
        AgreeDialog dialog = show();
        // A press alone must neither call back nor close the dialog.
        dialog.findViewById(R.id.btn_cancel).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0, confirmed.get());
        assertTrue(dialog.isShowing());
        release(dialog, R.id.btn_cancel);
        // The release on cancel calls the callback once and closes the dialog.
        assertEquals(1, confirmed.get());
        assertFalse(dialog.isShowing());

        dialog = show();
        release(dialog, R.id.btn_agree);
        // The count stays at 1, so agree closes the dialog without calling back.
        assertEquals(1, confirmed.get());
        assertFalse(dialog.isShowing());
    }
}
