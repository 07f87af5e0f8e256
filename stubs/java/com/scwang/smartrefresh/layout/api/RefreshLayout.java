// Stand-in for the SmartRefreshLayout library's RefreshLayout: the refreshing layout as its listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();
}
