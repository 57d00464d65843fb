/*
 * Small animation helpers that share one 1000 ms duration: an endless spin for the scan icon, and
 * the progress bar and number text used on task reports.
 */
package com.veltavel.microPos.Animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.RiseNumberTextView;

public class AnimationUtils {
    private static final long DURATION = 1000;

    /** 扫描图标不停旋转 */
    public static Animation blueThoothScan(Context context) {
        // The pivot is at half the view's width and height, so it spins around its centre. The
        // linear interpolator keeps the speed constant across repeats.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /** finishPer 为百分数 */
    public static void toReportTaskProgress(MagicProgressBar progressBar, float finishPer) {
        // Animates the bar's percent property from 0 to a fraction: finishPer 75 becomes 0.75.
        // ObjectAnimator needs a setPercent(float) on the bar to find the property.
        ObjectAnimator.ofFloat(progressBar, "percent", 0, finishPer / 100f).setDuration(DURATION).start();
    }

    public static void toReportTaskTextView(RiseNumberTextView textView, float finishPer) {
        textView.riseTo(finishPer, DURATION);
    }
}
