/*
 * Writes error logs under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.veltavel.microPos.Utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "microPos";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
