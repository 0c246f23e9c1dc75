package com.velvafen.mobile.delivery.exceptionreport.item;

import android.view.View;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.ExpandableViewHolder;

/**
 * Holder of a folding fetch-list row (a BorderItem, with its sub rows below it). The views are
 * looked up once, in initViews, called from the constructor; onBindView fills them.
 */
public class FetchListItem extends ExpandableViewHolder {

    public FetchListItem(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        initViews(view, adapter);
    }

    public FlexibleAdapter getListAdapter() {
        return mAdapter;
    }

    public void initViews(View view, FlexibleAdapter adapter) {
    }

    public void onBindView(FlexibleAdapter<IFlexible> adapter, FetchListItem holder, int position, List<Object> payloads) {
    }
}
