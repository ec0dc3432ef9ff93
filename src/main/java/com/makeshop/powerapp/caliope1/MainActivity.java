package com.makeshop.powerapp.caliope1;

import android.app.Activity;
import android.os.Bundle;

import app.offline.OfflineShopTask;
import app.offline.PushScheduler;
import app.web.AppState;

/**
 * The app's start: records itself in AppState, configures push from the settings and starts an
 * offline-push sync.
 */
public class MainActivity extends Activity {

    public static class CallbackHandler {
    }

    public static class WebViewBridge {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.getInstance().setActivity(this);

        PushScheduler scheduler = PushScheduler.getInstance();
        // The location flag is read from the scheduler itself and passed back into init; the base
        // URL and admin id come from string resources.
        scheduler.init(getString(R.string.base_url), getString(R.string.admin_id), scheduler.isLocationEnabled(this));
        // Gets the application context, which outlives this activity.
        new OfflineShopTask(getApplicationContext()).execute();
    }
}
