/*
 * A list row that carries only a display name and always reports the TITLE kind to the multi-type
 * adapter.
 */
package com.velvafen.mobile.android.pojo.landdelivery;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubTitle implements MultiItemEntity {
    public String name;

    public SubTitle(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return LandDeliveryHomeItemType.TITLE;
    }
}
