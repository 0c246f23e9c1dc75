package com.velvafen.mobile.delivery.exceptionreport.item;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * A row of the fetch lists: the item names its layout and makes its holder, and the holder fills
 * itself (BaseItemHolder.bindData for plain rows, FetchListItem.onBindView for folding rows).
 */
public abstract class BaseItem<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH> {

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position, List<Object> payloads) {
        if (holder instanceof BaseItemHolder) {
            ((BaseItemHolder) holder).bindData(adapter, (BaseItemHolder) holder, position, payloads);
        } else if (holder instanceof FetchListItem) {
            ((FetchListItem) holder).onBindView(adapter, (FetchListItem) holder, position, payloads);
        }
    }
}
