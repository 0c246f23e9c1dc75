/*
 * Displays a receipt or goods photo for an order and uploads it to confirm pickup, keeping it as a
 * local record when the upload fails. onCreate reads the order, resolves its delivery process
 * step, and restores the PhotoTaker from saved state or the intent before loadPhoto shows it.
 * operation runs device checks, asks for confirmation, then uploads the file and sends the
 * resulting URLs to the receipt endpoint; on success it completes the process step and hands on to
 * DeliveryProcessor, which this activity serves as a view. A failed upload can be saved as a
 * LocalPhoto row, and a successful OrderOperationEvent closes the screen.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.orderdetail.OrderContactHelper;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.common.dialog.DialogActionListener;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.LocalPhoto;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.ToastUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityReceiptUpload extends ImdadaActivity implements DialogActionListener, DeliveryProcessor.View {

    @BindView(R.id.receipt_iv)
     ImageView receiptIV;
    @BindView(R.id.operation_tv)
     TextView operationTV;

    IDadaApiV2 dadaApiV2;
    IDialogUtil dialogUtil;
    /**
     * One processor per screen; this activity is passed to it and gets the not-near-supplier
     * dialog and order detail calls through DeliveryProcessor.View.
     */
    DeliveryProcessor deliveryProcessor = new DeliveryProcessor();

    private PhotoTaker photoTaker;
    private Order order;
    private boolean fromOrderDetail;
    /**
     * Resolved once in onCreate from the order's process info; the upload success path marks this
     * same step as completed.
     */
    private int processStep;

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    public static Intent newIntent(Activity from, Order order, PhotoTaker photoTaker) {
        return newIntent(from, order, photoTaker, false);
    }


    /**
     * fromOrderDetail decides whether saving the photo locally reopens the order detail screen
     * before this one closes.
     */
    public static Intent newIntent(Activity from, Order order, PhotoTaker photoTaker, boolean fromOrderDetail) {
        return (new Intent(from, ActivityReceiptUpload.class)).putExtra("extra_order", order).putExtra("extra_photo_taker", photoTaker).putExtra("is_from_order_detail", fromOrderDetail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_upload;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onHandleOrderOperationEvent close this screen once the pickup operation
        // reports success.
        eventBus.register(this);
        order = (Order) getIntentExtras().getSerializable("extra_order");
        if (order == null) {
            finish();
        } else {
            processStep = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
            // Orders that are neither same-city nor JdDJ show the receipt confirmation title;
            // those two kinds show the goods information title.
            if (!order.isSameCityOrder() && !order.isJdDJOrder()) {
                setTitle("小票信息确认");
            } else {
                setTitle("货物信息");
            }

            // Saved state wins over the intent, so a PhotoTaker kept by onSaveInstanceState
            // survives recreation of the activity, for example while the camera is open.
            Bundle takerSource = savedInstanceState != null && savedInstanceState.containsKey("extra_photo_taker") ? savedInstanceState : getIntentExtras();
            photoTaker = (PhotoTaker) takerSource.getSerializable("extra_photo_taker");
            fromOrderDetail = getIntentExtras().getBoolean("is_from_order_detail");
            loadPhoto();
        }
    }

    private void loadPhoto() {
        // With no taker or an empty path nothing is loaded, but the button text below is still
        // set.
        if (photoTaker != null && !TextUtils.isEmpty(photoTaker.getFilePath())) {

            Glide.with(this).load(new File(photoTaker.getFilePath())).listener(new RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // A file that cannot be decoded is treated as lost: its LocalPhoto row is
                    // deleted and the order forgets the path; returning false lets Glide go on
                    // with its own error handling.
                    ToastUtils.showShort("加载图片失败！");
                    ActivityReceiptUpload.this.deleteLocalPhoto();
                    order.setPhotoFilePath(null);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Zoom is attached only once the drawable exists; returning false lets Glide
                    // set it into the view.
                    new PhotoViewAttacher(receiptIV);
                    return false;
                }
            }).into(receiptIV);
        }


        // Status 2 relabels the button as the pickup confirmation; any other status keeps the
        // layout's text.
        switch (order.getOrder_status()) {
            case 2:
                operationTV.setText("确认取货");
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.bottom_take_photo})
    void reTakePhoto() {
        if(photoTaker == null) {
            // A screen opened without a taker creates one with argument 0, so the capture button
            // still works.
            photoTaker = new PhotoTaker(0);
        }
        photoTaker.takePhoto(this);
    }

    @OnClick({R.id.operation_tv})
    void operation() {
        // The pickup confirmation appears only when all three checks return false; && stops at the
        // first true, so at most one of those dialogs is shown.
        if (!this.dialogUtil.showGpsEnbleIfNeed(ActivityReceiptUpload.this) && !this.dialogUtil.showWifiDisAbleDialog(ActivityReceiptUpload.this) && !this.dialogUtil.showMockLocationDialog(ActivityReceiptUpload.this)) {
            this.dialogUtil.showPickupConfirmDialog(ActivityReceiptUpload.this, new MultiDialogView.ConfirmListener() {
                @Override
                public void onConfirm() {
                    List<String> urls = new ArrayList();
                    if (photoTaker == null) {
                        return;
                    }
                    // Only the single local file is uploaded, as a one-item list.
                    urls.add(photoTaker.getFilePath());
                    ImageUploader.uploadImages((ImdadaActivity) ActivityReceiptUpload.this, new ImageFlowableCreater() {
                        public Flowable<ResponseBody> getFlowable() {
                            // After the files are sent, this request passes the URLs from
                            // getUrlList() to the receipt endpoint for this order.
                            return dadaApiV2.uploadReceiptPhotos(order.getId(), getUrlList());
                        }
                    }, urls, "", "", true, new ImageUploader.UploadCallback() {
                        @Override
                        public void onSuccess() {
                            // Clear the saved path and complete the step before continuing the
                            // process, passing 1 or 0 for fromScan and the supplier's coordinates;
                            // the LocalPhoto row is deleted last.
                            order.setPhotoFilePath(null);
                            DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), processStep, order.getId());
                            deliveryProcessor.continueProcess(ActivityReceiptUpload.this, order.getOrder_process_info(), order.getId(), order.getTaskId(), order.isFromScan() ? 1 : 0,
                                            order.getSupplier_lat(), order.getSupplier_lng());
                            deleteLocalPhoto();
                        }

                        @Override
                        public void onFailure(String message) {
                            // Failure and error are handled the same way: offer to keep the photo
                            // locally.
                            savePhotoRecord();
                        }

                        @Override
                        public void onError(String message) {
                            savePhotoRecord();
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // A failed operation leaves the screen open so the user can retry.
        if (event.isSuccess()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreate checks first when restoring.
        if (this.photoTaker != null) {
            outState.putSerializable("extra_photo_taker", this.photoTaker);
        }

    }

    /**
     * Both the album and camera request codes come from the taker itself, so either source of a
     * new photo leads to compression and a fresh preview.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // photoTaker is dereferenced before any null check.
        if (resultCode == RESULT_OK &&
                (requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode())) {
            // Compression runs inside the Flowable on subscription; the success body only triggers
            // loadPhoto, and any exception becomes a short toast.
            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {

                public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                    photoTaker.compressPhoto(ActivityReceiptUpload.this, data);
                    e.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER).compose(RxTransformers.applySchedulers(this, true)).as(autoDisposable()).subscribe(new ResponseSubscriber(this) {
                @Override
                public void onSuccess(Object o) {
                    this.handleSuccess((ResponseBody) o);
                }

                public void handleSuccess(ResponseBody data) {
                    loadPhoto();
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(e.getMessage());
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.photoTaker != null) {
            // The taker decides from its own state whether the file can be removed when the screen
            // is destroyed.
            this.photoTaker.deleteFileIfUploaded();
        }

    }

    private void savePhotoRecord() {
        // Saving is offered only when the photo has no network URL and the order has no saved
        // path; for example, after a first failure is saved, the order's path is set, so a second
        // failure just shows the short toast.
        if (TextUtils.isEmpty(photoTaker.getNetworkUrl()) && TextUtils.isEmpty(order.getPhotoFilePath())) {
            dialogUtil.showSaveLocalPhotoDialog(this, new MultiDialogView.ConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        // The row carries the order id, file path, false and the current time;
                        // deleteLocalPhoto later removes it by the order id.
                        DBInstance.get().saveOrUpdate(new LocalPhoto(order.getId(), photoTaker.getFilePath(), false, System.currentTimeMillis()));
                        order.setPhotoFilePath(photoTaker.getFilePath());
                    } catch (DbException dbException) {
                        dbException.printStackTrace();
                        // On a database error the screen stays open, so the user can upload again.
                        ToastUtils.showLong("保存照片失败，请重新上传");
                        return;
                    }

                    // Reopen the order detail only when this screen was started from it; either
                    // way this screen then closes.
                    if (fromOrderDetail) {
                        DisplayOrder displayOrder = OrderContactHelper.from(order);
                        // The existing order detail screen is reused rather than stacked again.
                        launchWithAnimation(ActivityReceiptUpload.this, ActivityNewOrderDetail.getStartIntent(ActivityReceiptUpload.this, displayOrder).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
                    }
                    finish();
                }
            });
        } else {
            ToastUtils.showShort("上传失败");
        }
    }

    private void deleteLocalPhoto() {
        try {
            // A database failure here is only logged; the caller carries on.
            DBInstance.get().deleteById(LocalPhoto.class, order.getId());
        } catch (DbException dbException) {
            dbException.printStackTrace();
        }
    }

    @Override
    public void showNotNearSupplierDialog(float distance, final IDeliveryProcess process, final long orderId, final long taskId, final int fromScan, final double lat, final double lng, final String orderNo) {
        (new MultiDialogView.Builder(ActivityReceiptUpload.this, MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")).setMessage((CharSequence) this.getString(R.string.force_to_pickup_msg)).setCancelTitle(this.getString(R.string.cancel)).setOtherTitles(new String[]{this.getString(R.string.force_to_pickup)}).setLocation(new LatLng(lat, lng)).setMapType(4).setMapZoom(distance).setMapState(new Bundle()).setOnItemClickListener2(new DialogItemClickListener(ActivityReceiptUpload.this) {
            public void onDialogItemClick(Object o, int which) {
                if (which == 0) {
                    deliveryProcessor.forcePickup(this.getActivity(), process, orderId, taskId, fromScan, lat, lng, orderNo);
                } else if (which == -1) {
                    finish();
                }

            }
        }).build().setCancelable(false).show();
    }

    @Override
    public void openOrderDetail(RawDisplayOrder order) {
        Intent intent = ActivityNewOrderDetail.getStartIntent(ActivityReceiptUpload.this, order);
        // Matching the navigation in savePhotoRecord.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchWithAnimation(ActivityReceiptUpload.this, intent, R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
    }
}
