/*
 * Stores the signed-in user's id, store id and store logo through SharepreferecesUtils under the
 * keys userId, storeId and storeLogo, and reads each back; a value never saved reads as "".
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

/**
 * 登录用户的信息
 */
public class UserSharedpreferences {
    /**
     * Each value is written with its own apply, so the three keys are saved as separate edits.
     */
    public static void saveUser(Context context, String userId, String storeId, String storeLogo) {
        SharepreferecesUtils.setSharedPreferences(context, "userId", userId);
        SharepreferecesUtils.setSharedPreferences(context, "storeId", storeId);
        SharepreferecesUtils.setSharedPreferences(context, "storeLogo", storeLogo);
    }

    public static String getUserId(Context context) {
        return SharepreferecesUtils.getSharedPreferences(context, "userId");
    }

    public static String getStoreId(Context context) {
        return SharepreferecesUtils.getSharedPreferences(context, "storeId");
    }

    public static String getUserStoreLogo(Context context) {
        return SharepreferecesUtils.getSharedPreferences(context, "storeLogo");
    }
}
