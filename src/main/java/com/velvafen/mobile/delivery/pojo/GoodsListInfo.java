package com.velvafen.mobile.delivery.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A goods row under a GoodsListTitle: the cargo name and its count (null when unknown).
 */
public class GoodsListInfo implements MultiItemEntity {

    private String name;
    private String num;

    public GoodsListInfo(String name, String num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public int getItemType() {
        // View type 2 for the multi-item adapter; GoodsListTitle uses 1.
        return 2;
    }
}
