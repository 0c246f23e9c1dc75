package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.CityExpressPackageDetail;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * Fills the bundle's package list from the loaded detail.
 */
class StickDetailSubscriber extends ResponseSubscriber<ResponseBody> {
    private final ActivityCityExpressStick activity;

    StickDetailSubscriber(ActivityCityExpressStick activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.updatePackageList(body.getContentAs(CityExpressPackageDetail.class));
    }
}
