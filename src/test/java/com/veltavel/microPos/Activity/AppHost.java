/*
 * Launches the package's launcher activity through Robolectric, with the BackendServer already
 * running from AppTestSupport, and writes the visible view tree to standard output.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the host's part for the README's run command. Starts the app from its launcher
 * with the backend stand-in running and prints the visible views, with their texts.
 */
public class AppHost extends AppTestSupport {
    @Test
    public void run() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        View root = Robolectric.buildActivity(GuideActivity.class, launch).setup().get().getWindow().getDecorView();
        System.out.println("Started " + launch.getComponent().getClassName());
        print(root);
    }

    /**
     * Skips any view that is not visible, together with its whole subtree. A TextView, including
     * any subclass, prints its class name and text; any other leaf view prints its class name; a
     * view group prints nothing itself and recurses into its children in order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(view.getClass().getSimpleName());
        } else {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
