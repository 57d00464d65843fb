/*
 * Adds pull-to-refresh and load-more to a ListView through a single IXListViewListener, plus an
 * optional floating title. Refresh is detected on finger-up and load-more in onScroll. mRefreshing
 * and mLoading block repeat callbacks until stopRefresh or stopLoadMore is called. Both features
 * stay off until their setters enable them.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉过顶部时刷新，滑到底部时加载更多；头部滑出后显示浮动标题
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int PULL_DISTANCE_DP = 60;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private View mFloatTitle;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView holds only one scroll listener, so setting another one elsewhere would
        // replace this view and stop both the float title and load-more.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void setFloatTitle(View floatTitle) {
        mFloatTitle = floatTitle;
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Pull distance runs from this down position to the up position. With density 2 the
            // threshold is 120 px, so a down at 300 and an up at 450 trigger a refresh while the
            // list shows its top.
            mDownY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mEnablePullRefresh && !mRefreshing && mListener != null
                && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)
                && ev.getRawY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            mRefreshing = true;
            mListener.onRefresh();
        }
        // The event is always passed on, so the list keeps scrolling normally when a refresh
        // fires.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mFloatTitle != null) {
            mFloatTitle.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // totalItemCount must exceed the header count, so a list that holds only headers never
        // asks for more.
        if (mEnablePullLoad && !mLoading && mListener != null && totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
