/*
 * Thin wrappers that read a string or a dimension resource from a context; getDimension returns
 * pixels scaled for the current display.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

public class ValuesUtil {
    public static String getStringResources(Context context, int id) {
        return context.getString(id);
    }

    public static float getDimensResources(Context context, int id) {
        return context.getResources().getDimension(id);
    }
}
