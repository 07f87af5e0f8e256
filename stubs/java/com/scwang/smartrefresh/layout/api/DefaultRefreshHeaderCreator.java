// Stand-in for the SmartRefreshLayout library's DefaultRefreshHeaderCreator: makes the header of every new
// SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
