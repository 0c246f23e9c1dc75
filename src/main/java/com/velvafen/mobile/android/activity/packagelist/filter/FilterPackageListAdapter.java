/*
 * List adapter that can filter its items. getFilter builds one ItemFilter over the list passed at
 * construction and reuses it on later calls. setData swaps in a new displayed list, refreshes the
 * views and calls the subclass's onDataEmpty when that list has no items.
 */
package com.velvafen.mobile.android.activity.packagelist.filter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.Filter;
import android.widget.Filterable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.samecity.filter.FilterItem;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterPackageListAdapter<T extends FilterItem, K extends BaseViewHolder>
    extends BasePackageListAdapter<T, K> implements Filterable {

    /**
     * ItemFilter receives this list rather than mData, which setData replaces.
     */
    protected final List<T> data;
    protected Filter filter;

    public FilterPackageListAdapter(@LayoutRes int layoutResId,
        Context mContext, @Nullable List<T> data) {
        super(layoutResId, mContext, data);
        this.data = data;
    }

    @Override public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter<>(data, this);
        }
        return filter;
    }

    /**
     * Package-private, so only code in this package can replace the displayed list.
     */
    void setData(ArrayList<T> data) {
        this.mData = data;
        notifyDataSetChanged();
        if (mData.size() == 0) {
            onDataEmpty();
        }
    }

    protected abstract void onDataEmpty();
}
