package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.CityExpressPackageDetail;

/**
 * The package was picked up with its photo: the list shows the reloaded packages and the photo's
 * file goes. A refused pick-up shows the server's message; a failed upload offers to take the
 * photo again.
 */
class PickUpUploadSubscriber extends ResponseSubscriber<ResponseBody> {
    private final ActivityCityExpressPickUp activity;

    PickUpUploadSubscriber(ActivityCityExpressPickUp activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.photoTaker.deleteFileIfUploaded();
        CityExpressPackageDetail detail = body.getContentAs(CityExpressPackageDetail.class);
        if (detail != null) {
            activity.updatePackageList(detail);
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        activity.photoTaker.showFailedDialog(activity, new com.velvafen.mobile.android.pojo.PhotoTaker.OnClickReUploadListener() {
            @Override
            public void onClickReUpload() {
                activity.photoTaker.takePhoto(activity);
            }
        });
    }
}
