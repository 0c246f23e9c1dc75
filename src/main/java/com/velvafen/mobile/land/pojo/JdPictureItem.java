package com.velvafen.mobile.land.pojo;

import java.util.List;

/**
 * 上传售后照片时一件商品的照片
 */
public class JdPictureItem {
    private int item_id;
    private List<String> urls;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
