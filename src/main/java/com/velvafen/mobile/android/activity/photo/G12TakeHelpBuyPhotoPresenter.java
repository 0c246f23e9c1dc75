/*
 * Runs the photo step for a help-buy order. It restores the order from the extras and shows a
 * header whose two tip images open bundled example pictures. On confirm it uploads the taken
 * photos for that order. After a successful upload it passes the order back to the view's
 * dispatchOrder, which starts the fetch through the delivery processor; failures only show a
 * toast.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityImageGallery;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class G12TakeHelpBuyPhotoPresenter extends BaseTakePhotoPresenter {
  private Order order;

  public G12TakeHelpBuyPhotoPresenter(LifecycleOwner owner, Bundle extras) {
    super(owner, extras);
  }

  @Override
  protected void restoreArguments(Bundle extras) {
    // Reads the same "order" key that ActivityTakePhoto.getOrderIntent writes.
    order = (Order) extras.get("order");
  }

  @Override
  protected void initTexts() {
    getView().showTitle("拍照上传");
    getView().showOperationText("确认上传");
  }

  @Override
  protected View createHeaderView(Context context) {
    View header = View.inflate(context, R.layout.header_arrive_at_purchase, null);
    // The first tip image opens the examples at index 0, the second at index 1.
    header.findViewById(R.id.iv_arrive_at_purchase_tip1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showExamplePhotos(0);
      }
    });
    header.findViewById(R.id.iv_arrive_at_purchase_tip2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showExamplePhotos(1);
      }
    });
    return header;
  }

  /**
   * Gives the gallery drawable resource ids instead of file paths, starting at the chosen example.
   */
  private void showExamplePhotos(int initPosition) {
    ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
    List<Integer> galleryImageList = new ArrayList<>();
    galleryImageList.add(R.drawable.icon_help_buy_example1);
    galleryImageList.add(R.drawable.icon_help_buy_example2);
    getView().openGallery(galleryInfo.setImageResourceList(galleryImageList).setListPosition(initPosition)
        .setImageType(1));
  }

  /**
   * The count includes the placeholder, which addPhoto drops at the limit, so up to three real
   * photos can be taken.
   */
  @Override
  protected int getMaxPhotoCount() {
    return 3;
  }

  @Override
  protected int getMinPhotoCount() {
    // A count of 1 means only the placeholder is present, so at least one real photo is needed
    // before the dialog opens.
    return 1;
  }

  @Override
  protected void onPhotoRequired() {
    ToastUtils.show("请上传实拍图");
  }

  @Override
  public void showPhotoDialog(final Activity activity) {
    new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "arriveAtPurchasePhotoDialog")
      .setTitle("确认照片上传")
      .setMessage("上传前请再次确认照片信息是否完整和清晰")
      .setCancelTitle(activity.getString(R.string.cancel))
      .setOtherTitles(new String[]{activity.getString(R.string.confirm)})
      .setOnItemClickListener2(new DialogItemClickListener(activity) {
        @Override
        public void onDialogItemClick(Object extras, int position) {
          // Only position 0 uploads; the placeholder and null items are left out of the path list.
          if (position == 0) {
            List<String> urlList = new ArrayList<>();
            for (ItemPicInfo picInfo : photoAdapter.getData()) {
              if (picInfo != null && !picInfo.isTakePhoto()) {
                urlList.add(picInfo.getOrderPath());
              }
            }
            // The flowable is built from the creator's own getUrlList() together with the order
            // id, not directly from urlList.
            ImageUploader.upload((ImdadaActivity) getActivity(), new ImageFlowableCreater() {
              @Override
              public Flowable<ResponseBody> getFlowable() {
                return DadaApplication.getInstance().getApiV2().uploadPurchasePhotos(order.getId(), getUrlList());
              }
            }, urlList, "", "", true, new ImageUploader.UploadCallback() {
              @Override
              public void onSuccess() {
                // Hands the order to ActivityTakePhoto.dispatchOrder, which calls the delivery
                // processor's fetchOrder.
                G12TakeHelpBuyPhotoPresenter.this.getView().dispatchOrder(order);
              }

              // Failure and error show the same toast and leave the screen and the photos
              // unchanged.
              @Override
              public void onFailure(String message) {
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
