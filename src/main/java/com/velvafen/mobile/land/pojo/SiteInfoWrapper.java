package com.velvafen.mobile.land.pojo;

import java.util.List;

/**
 * 站点列表接口的返回
 */
public class SiteInfoWrapper {
    private List<SiteInfo> siteInfoList;

    public List<SiteInfo> getSiteInfoList() {
        return siteInfoList;
    }

    public void setSiteInfoList(List<SiteInfo> siteInfoList) {
        this.siteInfoList = siteInfoList;
    }
}
