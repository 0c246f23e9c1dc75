package app.tracking;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import app.net.api.ApiContainer;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.EventParams;

/**
 * Reports each corrected location fix of LocationWorker to the coordinate service, in the fields that
 * UploadWorker's timed report uses; nothing is sent while logged out.
 */
public final class TrackingUploader {

    public static final TrackingUploader INSTANCE = new TrackingUploader();

    public void upload(LocationInfo location) {
        if (!Transporter.isLogin()) {
            return;
        }
        ApiContainer.getInstance().getLocationApi().uploadCoordinates(EventParams.of("userid", Transporter.getUserId())
                        .put("lat", location.getLatitude())
                        .put("lng", location.getLongitude())
                        .put("citycode", location.getCityCode())
                        .put("accuracy", location.getAccuracy())
                        .put("adcode", location.getAdCode())
                        .put("locate_time", location.getLocationTime())
                        .build())
                .compose(RxHelper.retryAndShowDialog(null, false))
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody t) {
                    }
                });
    }
}
