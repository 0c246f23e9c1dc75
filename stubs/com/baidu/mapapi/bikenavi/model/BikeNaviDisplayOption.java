package com.baidu.mapapi.bikenavi.model;

/**
 * Stand-in for the Baidu bike-navigation SDK (native, not served): which of the SDK's own panels are shown.
 */
public class BikeNaviDisplayOption {
    public boolean showSpeedLayout = true;
    public boolean showTopGuideLayout = true;
    public boolean showLocationImage = true;
    public boolean showBottomGuideLayout = true;

    public BikeNaviDisplayOption showSpeedLayout_2(boolean show) {
        showSpeedLayout = show;
        return this;
    }

    public BikeNaviDisplayOption showTopGuideLayout_2(boolean show) {
        showTopGuideLayout = show;
        return this;
    }

    public BikeNaviDisplayOption showLocationImage_2(boolean show) {
        showLocationImage = show;
        return this;
    }

    public BikeNaviDisplayOption showBottomGuideLayout_2(boolean show) {
        showBottomGuideLayout = show;
        return this;
    }
}
