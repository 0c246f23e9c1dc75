/*
 * A header row for a multi-type list adapter, holding an id and a fetched flag.
 */
package com.velvafen.mobile.android.pojo;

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

    public void setId(long id) {
        this.id = id;
    }

    public boolean isFetched() {
        return isFetched;
    }

    public void setFetched(boolean fetched) {
        isFetched = fetched;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
