/*
 * Measures its height against a very large AT_MOST limit that still fits the measure spec's size
 * bits. The list therefore takes the full height of all its rows instead of a scrolling window.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中时显示全部行
 */
public class MicListView extends ListView {
    public MicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
