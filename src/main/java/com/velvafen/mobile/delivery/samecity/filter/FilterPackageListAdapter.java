/*
 * Base adapter for package lists that can be narrowed by text. getFilter builds a single
 * PackageListFilter over sourceList and this adapter, and reuses it on later calls. setData swaps
 * in a new displayed list, refreshes the rows and lets the subclass react when the result is
 * empty. sourceList keeps the list passed to the constructor, so replacing mData does not change
 * what later filters start from.
 */
package com.velvafen.mobile.delivery.samecity.filter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterPackageListAdapter<T extends FilterItem, K extends BaseViewHolder>
        extends BasePackageListAdapter<T, K> implements Filterable {
    protected Filter filter;
    protected final List<T> sourceList;

    public FilterPackageListAdapter(int layoutResId, Context context, List<T> sourceList) {
        super(layoutResId, context, sourceList);
        this.sourceList = sourceList;
    }

    @Override
    public Filter getFilter() {
        // Lazily created once, so every filter request goes through the same PackageListFilter and
        // the same sourceList.
        if (filter == null) {
            filter = new PackageListFilter<>(sourceList, this);
        }
        return filter;
    }

    void setData(ArrayList<T> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        // Checked after notifying, so the rows are already cleared when a subclass shows its empty
        // state.
        if (this.mData.size() == 0) {
            onDataEmpty();
        }
    }

    protected abstract void onDataEmpty();
}
