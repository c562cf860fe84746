// Stand-in for the maker's pull-to-refresh library, which is not served: see SwipeToLoadLayout.
package com.ixladex.lib.ptr;

public interface OnLoadMoreListener {
    void onLoadMore();
}
