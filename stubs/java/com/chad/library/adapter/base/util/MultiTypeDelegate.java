// Stand-in for the BaseRecyclerViewAdapterHelper library's MultiTypeDelegate: maps an item to its view type
// and each registered view type to its layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public abstract int getItemType(T item);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    public int getLayoutId(int type) {
        return mLayouts.get(type);
    }
}
