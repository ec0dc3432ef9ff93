/*
 * Builds a modal confirmation dialog on a translucent, untitled theme, fills its title and button
 * labels from string resources through Logger.getString, and sizes it to 70% of the display width.
 * Back presses and outside touches are disabled, so the two buttons are the only way to close it.
 * Releasing the cancel button calls the OnConfirmListener and then dismisses; releasing the agree
 * button only dismisses.
 */
package app.web;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeshop.powerapp.caliope1.R;

public class AgreeDialog extends Dialog {

    /**
     * Invoked only when the cancel button is released, just before the dialog dismisses itself.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private Context context;
    private OnConfirmListener listener;
    private LinearLayout cancelButton, agreeButton;

    public AgreeDialog(Context context, OnConfirmListener onConfirmListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        listener = onConfirmListener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agree_dialog_new);

        cancelButton = findViewById(R.id.btn_cancel);
        agreeButton = findViewById(R.id.btn_agree);

        ((TextView) findViewById(R.id.push_dialog_title)).setText(Logger.getString(context, R.string.alimSetting_txt));

        ((TextView) findViewById(R.id.commonConfirmDialog_title)).setText(Logger.getString(context, R.string.setPushOffNoti_txt));

        ((TextView) findViewById(R.id.commonConfirmDialog_cancelText)).setText(Logger.getString(context, R.string.setPushChange_txt));
        ((TextView) findViewById(R.id.commonConfirmDialog_okText)).setText(Logger.getString(context, R.string.setPushNoChange_txt));

        // The width comes from the default display of the application's WindowManager, not from
        // the dialog's own window.
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point size = new Point();

        int width;

        Display d = manager.getDefaultDisplay();

        // Newer releases read the size through getSize; older ones fall back to Display.getWidth.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {

            d.getSize(size);
            width = size.x;

        } else {
            width = d.getWidth();
        }

        double ratio = 0.7;

        // The cast truncates toward zero: a 1080 px wide display gives 756, and 1081 gives 756.7,
        // which becomes 756.
        params.width = (int) (width * ratio);

        getWindow().setAttributes(params);
        // Together these keep the dialog open until one of the buttons is used.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.cancelButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP acts. Returning true consumes every event, and there is no bounds
                // check, so a press that starts on the button counts wherever it is released. The
                // listener must be non-null by then.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onConfirm();
                    dismiss();
                }

                return true;
            }
        });

        this.agreeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }

                return true;
            }
        });
    }
}
