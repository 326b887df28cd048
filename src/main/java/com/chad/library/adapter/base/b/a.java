/*
 * Forwards DiffUtil list-update callbacks to a BaseQuickAdapter. It shifts every position by the
 * adapter's header count, so that indices in the data list map to adapter positions that come
 * after the header views.
 */
package com.chad.library.adapter.base.b;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.ListUpdateCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class a implements ListUpdateCallback {
    @NonNull
    private final BaseQuickAdapter a;

    public a(@NonNull BaseQuickAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        // Example: with 1 header, inserting 3 items at data position 2 notifies adapter positions
        // 3 to 5.
        a.notifyItemRangeInserted(position + a.getHeaderLayoutCount(), count);
    }

    @Override
    public void onRemoved(int position, int count) {
        a.notifyItemRangeRemoved(position + a.getHeaderLayoutCount(), count);

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Both ends of a move get the same offset, because the headers sit before all data rows.
        a.notifyItemMoved(fromPosition + a.getHeaderLayoutCount(), toPosition + a.getHeaderLayoutCount());

    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        a.notifyItemRangeChanged(position + a.getHeaderLayoutCount(), count, payload);

    }
}
