package com.velvafen.mobile.delivery.exceptionreport.item;

import android.view.View;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Holder of a plain fetch-list row. The views are looked up once, in initViews, called from the
 * constructor (so a subclass's own field initialisers have not run yet); bindData fills them.
 */
public class BaseItemHolder extends FlexibleViewHolder {

    public BaseItemHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        initViews(view, adapter);
    }

    public void initViews(View view, FlexibleAdapter adapter) {
    }

    public void bindData(FlexibleAdapter<IFlexible> adapter, BaseItemHolder holder, int position, List<Object> payloads) {
    }
}
