package com.velvafen.mobile.delivery.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a multi-type list: the item type picks the layout and data holds what the row shows
 * (a header text, an order, a reason...).
 */
public class DataItem implements MultiItemEntity {

    private int itemType;
    private Object data;

    public DataItem(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
