// Stand-in for DynamicGrid's BaseDynamicGridAdapter: a grid adapter over a list of items with a column count;
// getContext() is its context. Subclasses make the cells in getView.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items = new ArrayList<>();

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        // columnCount: the number of columns of the grid that lays the cells out; the adapter needs no more of it
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Replaces the items and redraws the grid. */
    public void set(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /** The context the adapter was made with. */
    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /** Stable per item, so the grid can follow an item while it moves. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
