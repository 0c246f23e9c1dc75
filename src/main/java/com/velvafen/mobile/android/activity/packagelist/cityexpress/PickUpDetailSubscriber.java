package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.CityExpressPackageDetail;

/**
 * Redraws the package list first; when firstload asks for it, the cancelled-packages tip follows,
 * and needStart goes on to the order once no cancellation blocks.
 */
class PickUpDetailSubscriber extends ResponseSubscriber<ResponseBody> {
    private final ActivityCityExpressPickUp activity;
    private final boolean firstload;
    private final boolean needStart;

    PickUpDetailSubscriber(ActivityCityExpressPickUp activity, Object host, boolean firstload, boolean needStart) {
        super(host);
        this.activity = activity;
        this.firstload = firstload;
        this.needStart = needStart;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        CityExpressPackageDetail pack = body.getContentAs(CityExpressPackageDetail.class);
        activity.updatePackageList(pack);
        if (firstload) {
            activity.showCancelTipDialog(needStart, pack.getCanceled_count(), pack.getFee_desc());
        }
    }
}
