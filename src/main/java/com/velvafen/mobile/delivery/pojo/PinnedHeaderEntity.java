/*
 * Generic row for a multi-item adapter (MultiItemEntity) that holds either a data item of type T
 * or a pinned header of type H, tagged with the item type the adapter uses to pick a layout.
 */
package com.velvafen.mobile.delivery.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PinnedHeaderEntity<T, H> implements MultiItemEntity {

    private T data;

    private H pinnedHeader;

    private final int itemType;

    /**
     * Builds a data row; pinnedHeader stays null.
     */
    public PinnedHeaderEntity(T data, int itemType) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * The parameter order is reversed from the data constructor, so the two overloads stay
     * distinct even when T and H are the same type; data stays null here.
     */
    public PinnedHeaderEntity(int itemType, H pinnedHeader) {
        this.itemType = itemType;
        this.pinnedHeader = pinnedHeader;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public H getPinnedHeader() {
        return pinnedHeader;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setPinnedHeader(H pinnedHeader) {
        this.pinnedHeader = pinnedHeader;
    }



}
