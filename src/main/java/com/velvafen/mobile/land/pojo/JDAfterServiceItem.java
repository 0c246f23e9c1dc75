package com.velvafen.mobile.land.pojo;

import java.util.List;

/**
 * 售后单中的一件商品；需要拍照的商品在提交前要有照片
 */
public class JDAfterServiceItem {
    private int item_id;
    private String item_name;
    private int item_num;
    private boolean needTakePhoto;
    private List<String> item_pic_urls;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getItem_num() {
        return item_num;
    }

    public void setItem_num(int item_num) {
        this.item_num = item_num;
    }

    public boolean isNeedTakePhoto() {
        return needTakePhoto;
    }

    public void setNeedTakePhoto(boolean needTakePhoto) {
        this.needTakePhoto = needTakePhoto;
    }

    public List<String> getItem_pic_urls() {
        return item_pic_urls;
    }

    public void setItem_pic_urls(List<String> item_pic_urls) {
        this.item_pic_urls = item_pic_urls;
    }
}
