package com.velvafen.mobile.android.activity.packagelist.filter;

import android.text.TextUtils;
import android.widget.Filter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters a package list by the typed text: an empty query shows the whole source list, otherwise
 * the rows whose filter string contains the text, in their source order.
 */
class ItemFilter<T extends FilterItem, K extends BaseViewHolder> extends Filter {
    private final List<T> sourceList;
    private final FilterPackageListAdapter<T, K> adapter;

    ItemFilter(List<T> sourceList, FilterPackageListAdapter<T, K> adapter) {
        this.sourceList = sourceList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<T> matched = new ArrayList<>();
        String query = constraint == null ? "" : constraint.toString().trim();
        if (sourceList != null) {
            for (T item : sourceList) {
                String value = item.getFilterString();
                if (TextUtils.isEmpty(query) || (value != null && value.contains(query))) {
                    matched.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = matched;
        results.count = matched.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setData((ArrayList<T>) results.values);
    }
}
