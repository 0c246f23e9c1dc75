package com.velvafen.mobile.land.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Home module entry reported as item type 2, the same type HomeCardBiz uses.
 */
public class BizModule extends BaseLandHomeModule implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 2;
    }
}
