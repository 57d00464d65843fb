/*
 * Opens the system chooser for a plain-text share. title serves as both the subject and the
 * chooser title, and the body is text followed by url on the next line.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 系统分享面板
 */
public class ShareInitUtil {
    public static void showShare(Activity activity, String title, String text, String url, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
