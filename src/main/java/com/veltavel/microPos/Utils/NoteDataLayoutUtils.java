/*
 * Shows or hides an activity's layout_not_data text view, picking either the no-data message or
 * the network-error message. That view must already be in the activity's content view when this
 * object is constructed, because the constructor looks it up once.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * 显示或隐藏界面的无数据提示
 */
public class NoteDataLayoutUtils {
    private TextView notDataView;

    public NoteDataLayoutUtils(Activity activity) {
        notDataView = (TextView) activity.findViewById(R.id.layout_not_data);
    }

    public void setNotDataLayout(boolean isShow, boolean noData) {
        notDataView.setText(noData ? R.string.no_data : R.string.network_connection_exception);
        notDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
