/*
 * Callbacks for a list's pull-to-refresh and load-more gestures.
 */
package com.veltavel.microPos.Interface;

public interface PullLoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
