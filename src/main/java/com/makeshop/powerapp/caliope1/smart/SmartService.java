package com.makeshop.powerapp.caliope1.smart;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Target of AlarmScheduler's restart alarm; the framework's behaviour only.
 */
public class SmartService extends Service {

    /**
     * Binding is not offered: every client gets null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
