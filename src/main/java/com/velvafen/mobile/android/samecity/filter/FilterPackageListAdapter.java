/*
 * Adds Filterable support to the package list adapter: the filter is built lazily around the list
 * given at construction and this adapter, and setData swaps in a new list for display, refreshes
 * the rows and calls the subclass's onDataEmpty hook when that list is empty.
 */
package com.velvafen.mobile.android.samecity.filter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.samecity.filter.FilterItem;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterPackageListAdapter<T extends FilterItem, K extends BaseViewHolder>
        extends BasePackageListAdapter<T, K> implements Filterable {
    /**
     * Same list object passed to the base adapter; setData points mData elsewhere while this still
     * references the original.
     */
    protected final List<T> dataList;
    protected Filter filter;

    public FilterPackageListAdapter(@LayoutRes int layoutResId, Context ctx,
                                    @Nullable List<T> data) {
        super(layoutResId, ctx, data);
        dataList = data;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so it always filters over dataList.
        if (filter == null) {
            filter = new PackageListFilter<>(dataList, this);
        }
        return filter;
    }

    void setData(ArrayList<T> list) {
        mData = list;
        notifyDataSetChanged();
        if (mData.size() == 0) {
            onDataEmpty();
        }
    }

    protected abstract void onDataEmpty();
}
