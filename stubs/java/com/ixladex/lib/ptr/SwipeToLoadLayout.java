// Stand-in for the maker's pull-to-refresh library, which is not served. The pull gesture and its
// indicator are the support library's SwipeRefreshLayout; load-more has no footer of its own.
package com.ixladex.lib.ptr;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Wraps its child swipe_target. setRefreshing(true) shows the indicator and calls onRefresh,
 * setLoadingMore(true) calls onLoadMore, and setRefreshComplete ends both.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    // Written out: inside this class the plain name is SwipeRefreshLayout.OnRefreshListener.
    private com.ixladex.lib.ptr.OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final com.ixladex.lib.ptr.OnRefreshListener listener) {
        onRefreshListener = listener;
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setRefreshComplete() {
        super.setRefreshing(false);
    }
}
