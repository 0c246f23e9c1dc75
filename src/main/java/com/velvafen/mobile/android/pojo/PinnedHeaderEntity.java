/*
 * A list item for a multi-type adapter: it carries either a data payload or a pinned header value,
 * and a fixed item type the adapter reads through getItemType.
 */
package com.velvafen.mobile.android.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PinnedHeaderEntity<T, H> implements MultiItemEntity {

    private final int itemType;

    private T data;
    private H pinnedHeader;

    /**
     * Only data is set; pinnedHeader stays null. The parameter order (T, int) versus (int, H)
     * selects the constructor.
     */
    public PinnedHeaderEntity(T data, int itemType) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * Only pinnedHeader is set; data stays null until setData is called.
     */
    public PinnedHeaderEntity(int itemType, H pinnedHeader) {
        this.itemType = itemType;
        this.pinnedHeader = pinnedHeader;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public H getPinnedHeader() {
        return pinnedHeader;
    }

    public void setPinnedHeader(H pinnedHeader) {
        this.pinnedHeader = pinnedHeader;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
