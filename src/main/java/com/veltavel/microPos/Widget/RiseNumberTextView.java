/*
 * Animates its text from 0 up to the given number over the duration, formatting each frame through
 * Util.formatMoneyStr and adding a percent sign; riseTo(12.5f, 1000) ends on "12.50%". Each call
 * starts a new ValueAnimator.
 */
package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavel.microPos.Utils.Util;

/**
 * 从 0 递增到给定数字的百分比文字
 */
public class RiseNumberTextView extends TextView {
    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void riseTo(float number, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(Util.formatMoneyStr((Float) animation.getAnimatedValue()) + "%");
            }
        });
        animator.start();
    }
}
