/*
 * Runs the photo step for a delivery pickup. It restores the delivery id, the process info and a
 * list of order numbers from the extras, and shows a fixed header. On confirm it uploads the taken
 * photos with those order numbers. After a successful upload it completes the delivery process,
 * posts events so other screens can react, and opens the order detail; failures only show a toast.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.ExitFetchEvent;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class G13FetchByPhotoPresenter extends BaseTakePhotoPresenter {
  private long deliveryId;
  private IDeliveryProcess deliveryProcess;
  private List<String> jdOrderNos;

  public G13FetchByPhotoPresenter(LifecycleOwner owner, Bundle extras) {
    super(owner, extras);
  }

  @Override
  protected void restoreArguments(Bundle extras) {
    // Reads the "delivery_id" and "processInfo" keys written by
    // ActivityTakePhoto.getDeliveryIntent; the order numbers read next are sent along with the
    // upload.
    deliveryId = extras.getLong("delivery_id");
    deliveryProcess = (IDeliveryProcess) extras.getSerializable("processInfo");
    jdOrderNos = extras.getStringArrayList("jd_order_nos");
  }

  @Override
  protected void initTexts() {
    getView().showTitle("拍照上传");
    getView().showOperationText("确认上传，完成取货");
  }

  @Override
  protected View createHeaderView(Context context) {
    // Unlike the help-buy header, this one gets no click handlers.
    return View.inflate(context, R.layout.header_carload_picture, null);
  }

  @Override
  protected int getMaxPhotoCount() {
    // Counted with the placeholder, this allows three real photos, since addPhoto drops the
    // placeholder at the limit.
    return 3;
  }

  @Override
  protected int getMinPhotoCount() {
    // The placeholder alone counts as 1, so onTakePhotoClick asks for a photo until at least one
    // is taken.
    return 1;
  }

  @Override
  protected void onPhotoRequired() {
    ToastUtils.show("请上传实拍图");
  }

  @Override
  public void showPhotoDialog(final Activity activity) {
    new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "carloadLuggagePicture")
      .setTitle("确认上传照片？")
      .setMessage("请确认照片拍摄内容为现场货物照片")
      .setCancelTitle(activity.getString(R.string.cancel))
      .setOtherTitles(new String[]{activity.getString(R.string.confirm)})
      .setOnItemClickListener2(new DialogItemClickListener(activity) {
        @Override
        public void onDialogItemClick(Object extras, int position) {
          // Only position 0 uploads; null items and the placeholder are skipped when collecting
          // paths.
          if (position == 0) {
            List<String> urlList = new ArrayList<>();
            for (ItemPicInfo picInfo : photoAdapter.getData()) {
              if (picInfo != null && !picInfo.isTakePhoto()) {
                urlList.add(picInfo.getOrderPath());
              }
            }
            ImageUploader.upload((ImdadaActivity) getActivity(), new ImageFlowableCreater() {
              @Override
              public Flowable<ResponseBody> getFlowable() {
                // Sends the delivery id and the order numbers with the creator's getUrlList()
                // through the v1 API.
                return DadaApplication.getInstance().getApiV1().uploadFetchPhotos(deliveryId, getUrlList(), jdOrderNos);
              }
            }, urlList, "", "", true, new ImageUploader.UploadCallback() {
              @Override
              public void onSuccess() {
                // The current process code is read first and passed back into completeProcess for
                // the same delivery.
                int status = DeliveryProcessManager.getInstance().getProcessCode(deliveryProcess, deliveryId);
                DeliveryProcessManager.getInstance().completeProcess(deliveryProcess, status, deliveryId);
                // Both events go to the default EventBus, so subscribers elsewhere learn of the
                // successful operation and the exit from the fetch step; they are posted before
                // the detail screen is opened.
                EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                EventBus.getDefault().post(new ExitFetchEvent());
                OrderOperation.getInstance().detail(getActivity(), deliveryId);
              }

              @Override
              public void onFailure(String message) {
                // Both failure paths show the same toast and leave the photos in place for another
                // try.
                ToastUtils.show("上传失败");
              }

              @Override
              public void onError(String message) {
                ToastUtils.show("上传失败");
              }
            });
          }
        }
      })
      .build()
      .setCancelable(true)
      .show();
  }

}
