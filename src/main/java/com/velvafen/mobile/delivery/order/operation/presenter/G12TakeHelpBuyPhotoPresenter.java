/*
 * Handles the photo step for an Order passed in the arguments. The header offers two tappable
 * example images, and submitting with at least one photo opens a confirm action sheet. Confirming
 * collects the local paths of the real photos and passes them to ImageUploadUtils, together with a
 * flowable creator that posts the resulting urls for this order through the app router. When a
 * remote switch allows it, a monitor map is logged when the upload starts and completed with
 * timing and outcome in whichever callback fires.
 */
package com.velvafen.mobile.delivery.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater;
import com.velvafen.mobile.delivery.pojo.ItemPicInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.click.ClickGuard;
import app.common.permission.ImageUploadUtils;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.dot.report.RequestIdGenerator;
import k.i.k.file.LogUtil;

public class G12TakeHelpBuyPhotoPresenter extends BaseTakePhotoPresenter {

    public Order order;

    public G12TakeHelpBuyPhotoPresenter(LifecycleOwner component, Bundle arguments) {
        super(component, arguments);
    }

    @Override
    public void readArguments(Bundle arguments) {
        // The Bundle must carry an Order under "order", because uploadPhotos and the flowable both
        // read its id.
        order = (Order) arguments.get("order");
    }

    @Override
    public void setupActionText() {
        getView().showGuideTitle("拍照上传");
        getView().showGuideHint("确认上传");
    }

    @Override
    public View createHeaderView(Context context) {
        View view = View.inflate(context, R.layout.header_arrive_at_purchase, null);
        view.findViewById(R.id.iv_arrive_at_purchase_tip1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped before the gallery opens.
                if (ClickGuard.isFastClick(v)) return;
                showExampleImages(0);

            }
        });
        view.findViewById(R.id.iv_arrive_at_purchase_tip2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) return;
                showExampleImages(1);
            }
        });
        return view;
    }

    /**
     * position picks the starting image: 0 for the first example drawable and 1 for the second,
     * matching the two header tips. The images come from resources rather than file paths, and
     * image type 1 is passed through unchanged.
     */
    public final void showExampleImages(int position) {
        ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.icon_help_buy_example1);
        imageList.add(R.drawable.icon_help_buy_example2);
        getView().showGallery(galleryInfo
                .setImageResourceList(imageList)
                .setListPosition(position)
                .setImageType(1));
    }

    @Override
    public void showConfirmDialog(Activity activity) {
        new MultiDialogView
                .Builder(activity, MultiDialogView.Style.ActionSheet, 0, "arriveAtPurchasePhotoDialog")
                .setTitle("确认照片上传")
                .setMessage("上传前请再次确认照片信息是否完整和清晰")
                .setCancelText(activity.getString(R.string.cancel))
                .setDestructiveButtons(activity.getString(R.string.confirm))
                .setOnDialogItemClickListener(new BaseDialogHelper(activity) {
                    @Override
                    public void onDialogItemClick(Object context, int witchClick) {
                        // Only a click reported as index 0 starts the upload; other indexes do
                        // nothing here.
                        if (witchClick == 0) {
                            uploadPhotos(this.getActivity());
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true)
                .show();
    }

    @Override
    public void showRealPhotoHint() {
        DDToast.showToast("请上传实拍图");
    }

    public final void uploadPhotos(Activity getActivity) {
        List<String> photoUrls = new ArrayList<>();
        // Null entries and the placeholder are skipped, so photoUrls holds one local path per real
        // photo, in list order.
        for (ItemPicInfo picInfo : getAdapter().getData()) {
            if (picInfo == null || picInfo.isTakePhoto()){
                continue;
            }
            photoUrls.add(picInfo.getOrderPath());
        }

        // Monitoring is on when the remote value is 1, and also when the key is absent, because 1
        // is the default.
        boolean canEnableReportLog = RemoteConfig.getInt("a_upload_file_step_log_take_goods_switch", 1) == 1;
        long startTime = System.currentTimeMillis();
        // Stays null when monitoring is off, and that null is passed as is to the upload call.
        HashMap<String, Object> monitorLog = null;
        if (canEnableReportLog) {
            monitorLog = EventParams.of("uploadId", RequestIdGenerator.generateId())
                    .put("orderId", order.getId())
                    .put("type", 3)
                    .put("totalCount", photoUrls.size())
                    .put("uploadStartTime", startTime)
                    .put("sceneId", 21)
                    .getParams();
            AppLogSender.setRealTimeLog("1206010", monitorLog);
            LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206010,logMap=" + monitorLog);
        }
        // An effectively final alias so the anonymous callbacks can reach the same map. Their puts
        // change the very object that is also handed to the upload call.
        HashMap<String, Object> finalMonitorLog = monitorLog;

        ImageFlowableCreater imageFlowableCreater = new ImageFlowableCreater() {
            @Override
            public Flowable<ResponseBody> getFlowable() {
                // getUrlList is inherited from ImageFlowableCreater, and the request pairs it with
                // this order's id.
                return DadaApplication.getInstance().getAppRouter().uploadPurchasePhotos(
                        order.getId(), getUrlList());
            }
        };

        ImageUploadUtils.UploadCallback uploadCallback = new ImageUploadUtils.UploadCallback() {
            @Override
            public void onSuccess(List<String> urlList) {
                // If the view is detached the callback ends here, which also skips the
                // end-of-upload log.
                if (G12TakeHelpBuyPhotoPresenter.this.getView() == null) {
                    return;
                }
                G12TakeHelpBuyPhotoPresenter.this.getView().showGuideSubmit(order);

                long endTime = System.currentTimeMillis();
                // The end record reuses the start map and adds counts and timing. Duration is end
                // minus start, so a start of 1000 and an end of 3500 give 2500 ms.
                if (canEnableReportLog && finalMonitorLog != null) {
                    // A null url list is recorded as zero successes.
                    finalMonitorLog.put("successCount", urlList != null ? urlList.size() : 0);
                    finalMonitorLog.put("uploadEndTime", endTime);
                    finalMonitorLog.put("duration", endTime - startTime);
                    finalMonitorLog.put("type", 3);
                    LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + finalMonitorLog);
                    AppLogSender.setRealTimeLog("1206011", finalMonitorLog);
                }
            }

            // Records zero successes plus the message, the same as onFail. The two differ only in
            // that this toast includes the message.
            @Override
            public void onError(String message) {
                DDToast.showToast("上传失败 - " + message);

                long endTime = System.currentTimeMillis();
                if (canEnableReportLog && finalMonitorLog != null) {
                    finalMonitorLog.put("successCount", 0);
                    finalMonitorLog.put("uploadEndTime", endTime);
                    finalMonitorLog.put("duration", endTime - startTime);
                    finalMonitorLog.put("errorMessage", message);
                    finalMonitorLog.put("type", 3);
                    LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + finalMonitorLog);
                    AppLogSender.setRealTimeLog("1206011", finalMonitorLog);
                }
            }

            @Override
            public void onFail(String message) {
                DDToast.showToast("上传失败");

                long endTime = System.currentTimeMillis();
                if (canEnableReportLog && finalMonitorLog != null) {
                    finalMonitorLog.put("successCount", 0);
                    finalMonitorLog.put("uploadEndTime", endTime);
                    finalMonitorLog.put("duration", endTime - startTime);
                    finalMonitorLog.put("errorMessage", message);
                    finalMonitorLog.put("type", 3);
                    LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + finalMonitorLog);
                    AppLogSender.setRealTimeLog("1206011", finalMonitorLog);
                }
            }
        };

        // The cast requires the activity passed in to be an ImdadaActivity. The value 21 here is
        // the same as the sceneId in the monitor map.
        ImageUploadUtils.uploadImagesWithParams((ImdadaActivity) getActivity, imageFlowableCreater, photoUrls,
                21, "", "", true, uploadCallback, monitorLog);
    }

    /**
     * Allows at most three photos and needs one before submit reaches the confirm dialog.
     */
    @Override
    public int getMaxPhotoCount() {
        return 3;
    }

    @Override
    public int getRequiredPhotoCount() {
        return 1;
    }
}
