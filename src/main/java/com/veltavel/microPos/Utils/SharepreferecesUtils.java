/*
 * Reads and writes strings in one private preferences file. A missing key reads as "", and apply
 * updates memory at once while the disk write finishes in the background.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

/**
 * 字符串偏好设置，未设置时为 ""
 */
public class SharepreferecesUtils {
    private static final String NAME = "microPos";

    public static String getSharedPreferences(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
