/*
 * A title row for a multi-type list, carrying an id and a fetched flag that can be changed after
 * construction.
 */
package com.velvafen.mobile.delivery.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsListTitle implements MultiItemEntity {

    private long id;
    private boolean isFetched;

    public GoodsListTitle(long id, boolean isFetched) {
        this.id = id;
        this.isFetched = isFetched;
    }


    public long getId() {
        return id;
    }

    public boolean isFetched() {
        return isFetched;
    }

    public void setFetched(boolean fetched) {
        isFetched = fetched;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int getItemType() {
        // Always returns view type 1, so every instance renders with whatever layout the adapter
        // registers for type 1.
        return 1;
    }
}
