/*
 * Collects three photos for an order together with a chosen cancel reason and uploads them as an
 * error report. getStartIntent packs the order id and reason; onCreate injects dependencies,
 * creates a PhotoTaker and builds a three-slot grid from adapter data made of PhotoItem objects.
 * Tapping an empty slot opens the camera and stores that slot in currentPhotoPosition.
 * onActivityResult compresses the photo and fills that slot, while delete empties a slot again.
 * Each of these steps rescans all slots to decide whether the upload button is enabled. After the
 * reason dialog is confirmed, uploadPhotos sends the images, posts a CancelEvent and closes the
 * activity.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadErrorPhotoes extends ImdadaActivity {
   /**
    * Created in onCreate only when still null; it supplies the camera request code and the file
    * path of the last photo taken.
    */
   private PhotoTaker photoTaker;
   /**
    * Slot index saved when the camera is launched and read when the compressed photo arrives, so
    * only one capture can be pending at a time.
    */
   private int currentPhotoPosition;
   @BindView(R.id.upload_tv) TextView uploadBtn;
   private long orderId;
   IDialogUtil dialogUtil;
   private CancelReasonInfo cancelReason;
   /**
    * Stays null when setupGoodsList finds no valid order or reason.
    */
   UploadErrorPhotoes.GoodsAdapter adapter;
   @BindView(R.id.rv_goods) RecyclerView rvGoods;
   IDadaApiV1 photoService;

   @Override
   public int getLayoutId() {
      return R.layout.activity_error_photoes;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection happens before any handler runs, because the dialog helper and the photo service
      // are used only in later callbacks.
      getActivityComponent().inject(this);
      this.setTitle("上报异常");
      if (this.photoTaker == null) {
         this.photoTaker = new PhotoTaker(1);
      }

      this.setupGoodsList();
   }

   /**
    * The extra keys must match the ones that setupGoodsList reads back, including the reason,
    * which is read back with getSerializable.
    */
   public static Intent getStartIntent(Activity activity, long orderId, CancelReasonInfo info) {
      Intent intent = new Intent(activity, UploadErrorPhotoes.class);
      intent.putExtra("extra_order", orderId);
      intent.putExtra("extra_reason", info);
      return intent;
   }

   private void setupGoodsList() {
      // A missing order id reads as 0, and the check below rejects it.
      this.orderId = this.getIntentExtras().getLong("extra_order", 0L);
      this.cancelReason = (CancelReasonInfo)this.getIntentExtras().getSerializable("extra_reason");
      // Both a positive order id and a reason are required; otherwise only a toast is shown, and
      // no adapter is attached to the grid.
      if (this.orderId > 0L && this.cancelReason != null) {
         List imageList = new ArrayList();

         // three empty slots, each showing the "add photo" placeholder
         PhotoItem item;
         for(int i = 0; i < 3; ++i) {
            item = new PhotoItem();
            item.setAddButton(true);
            imageList.add(item);
         }

         // A span count of 3 places the three slots in a single row.
         this.rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
         this.adapter = new UploadErrorPhotoes.GoodsAdapter(imageList);
         // Child clicks arrive only for the view ids that bindGoodsItem registers with
         // addOnClickListener.
         this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
               switch(view.getId()) {
               case R.id.goods_fl:
                  UploadErrorPhotoes.this.onHandleItemEvent(position, (UploadErrorPhotoes.PhotoItem)UploadErrorPhotoes.this.adapter.getData().get(position));
                  return;
               // There is no return here, but control falls into an empty default, so nothing else
               // runs.
               case R.id.iv_delete:
                  UploadErrorPhotoes.this.onHandleDeletePhotoEvent(position, (UploadErrorPhotoes.PhotoItem)UploadErrorPhotoes.this.adapter.getData().get(position));
               default:
               }
            }
         });
         this.rvGoods.setAdapter(this.adapter);
      } else {
         ToastUtils.showLong("订单为空");
      }

   }

   /**
    * Turns a photo slot back into a placeholder; taps on a slot that is already empty are ignored.
    */
   public void onHandleDeletePhotoEvent(int position, UploadErrorPhotoes.PhotoItem clickItem) {
      if (this.adapter != null && position < this.adapter.getItemCount()) {
         if (!clickItem.isAddButton()) {
            clickItem.setPath((String)null);
            clickItem.setUploaded(false);
            clickItem.setAddButton(true);
            this.adapter.notifyDataSetChanged();
            boolean filledAllPhoto = true;
            Iterator iterator = this.adapter.getData().iterator();

            while(iterator.hasNext()) {
               UploadErrorPhotoes.PhotoItem item = (UploadErrorPhotoes.PhotoItem)iterator.next();
               // The cleared slot now has a null path, so this scan always finds it, and the
               // upload button ends up disabled.
               if (TextUtils.isEmpty(item.getPath())) {
                  filledAllPhoto = false;
                  break;
               }
            }

            this.uploadBtn.setEnabled(filledAllPhoto);
         }
      }

   }

   public void onHandleItemEvent(int position, UploadErrorPhotoes.PhotoItem clickItem) {
      if (position >= this.adapter.getItemCount()) {
         ToastUtils.showLong("程序出错了");
      } else if (clickItem.isAddButton()) {
         // The camera opens only while the grid has at most three slots; the tapped index is
         // remembered so the photo later lands in this slot.
         if (this.adapter.getItemCount() > 3) {
            ToastUtils.showShort("最多支持3张照片！");
         } else {
            this.photoTaker.takePhoto(this.getActivity());
            this.currentPhotoPosition = position;
         }
      } else {
         // A tapped photo opens the gallery; for example, with slots [photo A, empty, photo B] and
         // slot 2 tapped, urlList is [A, B] and listPosition is 1.
         ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
         List<String> urlList = new ArrayList();

         // Only real photos go into the gallery, so the list position passed is the tapped photo's
         // index among those photos rather than its adapter slot.
         int listPosition = 0;
         for(int i = 0; i < this.adapter.getData().size(); ++i) {
            UploadErrorPhotoes.PhotoItem item = (UploadErrorPhotoes.PhotoItem)this.adapter.getData().get(i);
            if (!item.isAddButton() && !TextUtils.isEmpty(item.getPath())) {
               if (i == position) {
                  listPosition = urlList.size();
               }
               urlList.add(item.getPath());
            }
         }

         info.setImageList(urlList).setListPosition(listPosition);
         Intent news = ActivityImageGallery.createIntent(this.getActivity(), info);
         this.startActivity(news);
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled or foreign results are ignored.
      if (resultCode == RESULT_OK && requestCode == this.photoTaker.getCameraRequestCode()) {
         // compressPhoto runs inside the Flowable, so if it throws, RxJava passes the exception to
         // onError below, which shows its message.
         Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
               UploadErrorPhotoes.this.photoTaker.compressPhoto(UploadErrorPhotoes.this.getActivity(), data);
               e.onNext(ResponseBody.success());
            }
         }, BackpressureStrategy.BUFFER).compose(RxTransformers.applySchedulers(this, true)).as(autoDisposable()).subscribe(new ResponseSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
               this.onPhotoCompressed((ResponseBody) o);
            }

            public void onPhotoCompressed(ResponseBody body) {
               // Fills the slot saved by onHandleItemEvent, using the path of the compressed file
               // from photoTaker.
               UploadErrorPhotoes.PhotoItem currentItem = (UploadErrorPhotoes.PhotoItem)UploadErrorPhotoes.this.adapter.getData().get(UploadErrorPhotoes.this.currentPhotoPosition);
               currentItem.setAddButton(false);
               currentItem.setUploaded(true);
               currentItem.setPath(UploadErrorPhotoes.this.photoTaker.getFilePath());
               UploadErrorPhotoes.this.adapter.notifyDataSetChanged();
               boolean filledAllPhoto = true;
               Iterator iterator = UploadErrorPhotoes.this.adapter.getData().iterator();

               while(iterator.hasNext()) {
                  UploadErrorPhotoes.PhotoItem item = (UploadErrorPhotoes.PhotoItem)iterator.next();
                  if (TextUtils.isEmpty(item.getPath())) {
                     filledAllPhoto = false;
                     break;
                  }
               }

               // The button is enabled only when every slot has a non-empty path.
               UploadErrorPhotoes.this.uploadBtn.setEnabled(filledAllPhoto);
            }

            @Override
            public void onError(Throwable e) {
               ToastUtils.showShort(e.getMessage());
            }
         });
      }

   }

   @OnClick(R.id.upload_tv)
   void uploadPhotos() {
      // The full check is repeated here, so a click never uploads with a missing photo, whatever
      // state the button is in.
      boolean filledAllPhoto = true;
      Iterator iterator = this.adapter.getData().iterator();

      while(iterator.hasNext()) {
         PhotoItem item = (PhotoItem)iterator.next();
         if (TextUtils.isEmpty(item.getPath())) {
            filledAllPhoto = false;
            break;
         }
      }

      if (!filledAllPhoto) {
         ToastUtils.showLong("请务必拍摄3张照片！");
      } else {
         // Nothing is uploaded until the user confirms the reason dialog; the upload starts in its
         // click listener.
         this.dialogUtil.showReasonDialog(this, this.cancelReason, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               List photos = new ArrayList();
               final List pathStrings = new ArrayList();
               Iterator iterator = UploadErrorPhotoes.this.adapter.getData().iterator();

               // The paths are gathered in slot order, and every slot is known to have a path at
               // this point.
               while(iterator.hasNext()) {
                  PhotoItem item = (PhotoItem)iterator.next();
                  pathStrings.add(item.path);
               }

               // ImageUploader receives the local paths and the messages for success and failure;
               // getFlowable then builds the report request from the order id, the reason id, the
               // user id and the creator's getUrlList().
               ImageUploader.uploadImages((ImdadaActivity)UploadErrorPhotoes.this.getActivity(), 
                     (new ImageFlowableCreater() {
                  @Override
                  public Flowable<ResponseBody> getFlowable() {
                     return UploadErrorPhotoes.this.photoService.uploadErrorPhotos(UploadErrorPhotoes.this.orderId, 
                           UploadErrorPhotoes.this.cancelReason.getId(), Transporter.getUserId(), this.getUrlList());
                  }
               }), pathStrings, "提交成功", "提交失败", true, new ImageUploader.UploadCallback() {
                  @Override
                  public void onSuccess() {
                     // The event carries the same order and reason ids that the upload request
                     // used, and the activity closes only after it is posted.
                     CancelEvent event = new CancelEvent();
                     event.setOrderId(UploadErrorPhotoes.this.orderId);
                     event.setReasonId(UploadErrorPhotoes.this.cancelReason.getId());
                     // Status 1 tells the listeners of CancelEvent (the order detail) that the
                     // cancel went through.
                     event.setStatus(1);
                     UploadErrorPhotoes.this.eventBus.post(event);
                     UploadErrorPhotoes.this.finish();
                  }

                  @Override
                  public void onFailure(String message) {
                     // Failure and error both ignore the message and show the same toast.
                     ToastUtils.showShort("上传失败");
                  }

                  @Override
                  public void onError(String message) {
                     ToastUtils.showShort("上传失败");
                  }
               });
            }
         });
      }

   }

   /**
    * Binds each PhotoItem to the item_goods layout; convert casts each raw list item and hands it
    * to bindGoodsItem.
    */
   static class GoodsAdapter extends EasyQuickAdapter {
      GoodsAdapter(@Nullable List data) {
         super(R.layout.item_goods, data);
      }

      protected void bindGoodsItem(BaseViewHolder helper, UploadErrorPhotoes.PhotoItem item) {
         helper.setBackgroundRes(R.id.goods_fl, R.drawable.bg_white_round_blue);
         // In BaseViewHolder, setGone(id, true) shows a view and false hides it, so a placeholder
         // shows only the add layout, with no image and no delete icon.
         if (item.addButton) {
            helper.setGone(R.id.iv_goods, false).setGone(R.id.ly_add_goods, true).setGone(R.id.iv_delete, false);
         } else {
            helper.setGone(R.id.iv_goods, true).setGone(R.id.ly_add_goods, false).setGone(R.id.iv_delete, true);
            // The image is loaded from the local file path, not from a URL.
            Glide.with(helper.getView(R.id.goods_fl).getContext()).load(new File(item.getPath())).into((ImageView)helper.getView(R.id.iv_goods));
         }

         // Both ids are registered on every bind, even when the delete icon is hidden, so that its
         // clicks reach onItemChildClick.
         helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.goods_fl);
      }

      @Override
      protected void convert(BaseViewHolder helper, Object item) {
         this.bindGoodsItem(helper, (UploadErrorPhotoes.PhotoItem)item);
      }
   }

   /**
    * A null or empty path marks a slot as unfilled, and every button-enable check tests exactly
    * that.
    */
   private class PhotoItem {
      String path;
      // true while the slot shows the "add photo" placeholder instead of a photo
      boolean addButton = false;
      boolean uploaded = false;

      public String getPath() {
         return this.path;
      }

      public void setPath(String path) {
         this.path = path;
      }

      public boolean isAddButton() {
         return this.addButton;
      }

      public void setAddButton(boolean addButton) {
         this.addButton = addButton;
      }

      public void setUploaded(boolean uploaded) {
         this.uploaded = uploaded;
      }
   }
}
