package com.velvafen.mobile.delivery.exceptionreport.item;

import java.util.List;

import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IHeader;

/**
 * A group row of the fetch lists: it heads its group and folds its sub rows (of type S, given to
 * setSubItems) in and out.
 */
public abstract class BorderItem<S extends BaseItem> extends BaseItem<FetchListItem> implements IExpandable<FetchListItem, S>, IHeader<FetchListItem> {

    private boolean expanded;
    private List<S> subItems;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getExpansionLevel() {
        return 0;
    }

    @Override
    public List<S> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<S> subItems) {
        this.subItems = subItems;
    }
}
