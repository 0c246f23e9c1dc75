/*
 * A module entry with all the base fields that reports multi-item type 5.
 */
package com.velvafen.mobile.land.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ActiveModule extends BaseLandHomeModule implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 5;
    }
}
