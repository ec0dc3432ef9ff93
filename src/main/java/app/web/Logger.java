/*
 * Sends messages to android.util.Log under one fixed tag, ERROR at the error level and every other
 * level at info, and reads string resources through a Context.
 */
package app.web;

import android.content.Context;
import android.util.Log;

/**
 * Writes to android.util.Log and reads string resources.
 */
public class Logger {

    public enum Level {
        ERROR, INFO
    }

    private static final String TAG = "app";

    public static void log(Level level, String message) {
        if (level == Level.ERROR) {
            Log.e(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
