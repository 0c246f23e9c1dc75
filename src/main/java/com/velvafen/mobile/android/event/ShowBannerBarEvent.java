/*
 * Carries a list of BannerInfo by reference. The constructor stores the given list without copying
 * it.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.delivery.pojo.BannerInfo;

import java.util.List;

public class ShowBannerBarEvent {

    public List<BannerInfo> downLoadedBanners;

    public ShowBannerBarEvent(List<BannerInfo> downLoadedBanners) {
        this.downLoadedBanners = downLoadedBanners;
    }

}
