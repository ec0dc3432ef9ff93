package com.makeshop.powerapp.caliope1;

import android.app.Activity;

/**
 * Target of the alarm that AlarmScheduler clears; the framework's behaviour only.
 */
public class BlankActivity extends Activity {
}
