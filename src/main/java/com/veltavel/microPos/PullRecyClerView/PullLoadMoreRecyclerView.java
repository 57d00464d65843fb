/*
 * Builds a SwipeRefreshLayout holding a RecyclerView in code and forwards two gestures to a single
 * PullLoadMoreListener: the pull-down gesture, and scrolling until the last row shows. isLoadMore
 * keeps load-more from firing again until the caller calls setPullLoadMoreCompleted, which also
 * stops the refresh spinner. Call setLinearLayout and setAdapter before the list can scroll,
 * because the scroll check casts the layout manager to LinearLayoutManager and reads the adapter's
 * item count.
 */
package com.veltavel.microPos.PullRecyClerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veltavel.microPos.Interface.PullLoadMoreListener;

/**
 * SwipeRefreshLayout 包着 RecyclerView：下拉刷新，滑到最后一行加载更多
 */
public class PullLoadMoreRecyclerView extends FrameLayout {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private PullLoadMoreListener mListener;
    private boolean isLoadMore;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView);
        addView(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only downward scrolls count, so an upward scroll with the last row visible does
                // not trigger a load. With 10 items, the request fires once position 9 becomes the
                // last visible row.
                if (dy > 0 && !isLoadMore && mListener != null
                        && manager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    isLoadMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /** 是否可以下拉刷新 */
    public void setmRefreshLayout(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    public void setPullLoadMoreCompleted() {
        isLoadMore = false;
        // Clears both flags in one call, so it ends a refresh and a load-more alike.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
