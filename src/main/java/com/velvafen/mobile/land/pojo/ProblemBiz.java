package com.velvafen.mobile.land.pojo;

import android.app.Activity;

import com.velvafen.mobile.land.collect.detail.problems.IProblemBiz;

import app.navigation.RouteNavigator;

/**
 * 揽收问题列表中的一项；itemType 取 IProblemBiz 的 TYPE_* 值
 */
public class ProblemBiz implements IProblemBiz {
    private int itemType;
    private String itemName;
    private String itemUrl;
    private String itemIcon;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    @Override
    public int getLogoSrc() {
        // Server items carry their icon as a URL only.
        return 0;
    }

    @Override
    public String getLogoUrl() {
        return itemIcon;
    }

    @Override
    public String getTitle() {
        return itemName;
    }

    @Override
    public void onClick(Activity host) {
        if (itemType == IProblemBiz.TYPE_TO_H5) {
            RouteNavigator.openWebViewFetchB(itemUrl);
        } else if (itemType == IProblemBiz.TYPE_CUSTOMER_SERVICE) {
            RouteNavigator.openWebPage(host, itemUrl);
        }
    }
}
