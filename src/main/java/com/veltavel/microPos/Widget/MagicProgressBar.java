/*
 * Draws a full grey background, then a coloured bar from the left edge whose width is the percent
 * share of the view width.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条：percent 为 0 到 1
 */
public class MagicProgressBar extends View {
    private float percent;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        // Values are clamped to the range 0 to 1 before drawing. setPercent(1.5f) stores 1, and
        // 0.25 on a 200 px view fills 50 px.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.rgb(0x2E, 0x9E, 0x4F));
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), mPaint);
    }
}
