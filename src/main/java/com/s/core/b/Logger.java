/*
 * Every line goes out under one tag, and debug is a single static switch for the whole process,
 * set through SYSDK.setDebug.
 */
package com.s.core.b;

import android.util.Log;

/**
 * The SDK's log: d writes the debug log, only while debug is on; e writes the error log, always.
 */
public class Logger {
    private static final String TAG = "SYSDK";

    public static boolean debug;

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
