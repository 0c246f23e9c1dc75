/*
 * Holds the given banner list by reference in a public field, without copying it.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.BannerInfo;

import java.util.List;

public class ShowBannerBarEvent {

    public List<BannerInfo> downLoadedBanners;

    public ShowBannerBarEvent(List<BannerInfo> banners) {
        this.downLoadedBanners = banners;
    }
}
