/*
 * Shows a captured receipt photo for an order, lets the courier retake it, and on confirm uploads
 * it and then advances the order's delivery step. The order, the photo holder and the from-detail
 * flag arrive as intent extras built by the newIntent overloads, and the holder is also written to
 * saved state so a recreated screen keeps the latest shot. Confirming runs the GPS, Wi-Fi and
 * mock-location checks, then a confirm dialog, then ImageUploader. On success the process step is
 * completed and DeliveryPresenter performs the order operation; on an upload error the user may
 * keep the photo in the local database. A successful OrderOperationEvent on the event bus closes
 * the screen.
 */
package com.velvafen.mobile.android.order.operation;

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
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.LocalPhoto;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.ToastUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OrderOperationView so DeliveryPresenter can call back into this screen for the
 * not-near-supplier dialog and for order-detail navigation.
 */
public class ActivityReceiptUpload extends ImdadaActivity implements OrderOperationView {

    @BindView(R.id.receipt_iv) ImageView receiptIV;
    @BindView(R.id.operation_tv) TextView operationTV;

    /**
     * Builds the receipt upload request inside the flowable creator handed to ImageUploader.
     */
    @Inject
    IDadaApiV2 photoUploadService;
    /**
     * Shows the precondition dialogs (GPS, Wi-Fi, mock location) as well as the confirm dialog and
     * the save-local-photo dialog.
     */
    @Inject
    DialogUtil operationChecker;
    @Inject
    DeliveryPresenter deliveryPresenter;

    private Order order;
    private PhotoTaker photoTaker;
    /**
     * Process code resolved once in onCreate from the order's process info and id, and passed back
     * to completeProcess after a successful upload.
     */
    private int processType;
    /**
     * When true, saving the photo locally reopens the order detail screen with CLEAR_TOP before
     * this screen finishes.
     */
    private boolean fromOrderDetail;

    @Override protected void initView() {
        getActivityComponent().inject(this);
    }

    /**
     * Wraps a bare file path in a new PhotoTaker so callers that only have an image path produce
     * the same extras as the other overloads.
     */
    public static Intent newIntent(Activity activity, Order order,
            String imgPath, boolean fromOrderDetail) {
        PhotoTaker photoTaker = new PhotoTaker(0);
        photoTaker.setFilePath(imgPath);
        return newIntent(activity, order, photoTaker, fromOrderDetail);
    }

    /**
     * Defaults fromOrderDetail to false.
     */
    public static Intent newIntent(Activity activity, Order order,
            PhotoTaker photoTaker) {
        return newIntent(activity, order, photoTaker, false);
    }

    /**
     * The extra keys here must match the ones read in onCreate; the Order and the PhotoTaker are
     * both read back with getSerializable.
     */
    public static Intent newIntent(Activity activity, Order order,
            PhotoTaker photoTaker, boolean fromOrderDetail) {
        return new Intent(activity, ActivityReceiptUpload.class)
                .putExtra("extra_order", order)
                .putExtra("extra_photo_taker", photoTaker)
                .putExtra("is_from_order_detail", fromOrderDetail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_upload;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        // Nothing on this screen works without an order, so the activity finishes at once, and the
        // return keeps the rest of onCreate from dereferencing null.
        order = (Order) getIntentExtras().getSerializable("extra_order");
        if (order == null) {
            finish();
            return;
        }
        processType = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
        setTitle(order.isSameCityOrder() || order.isJdDJOrder() ? "货物信息" : "小票信息确认");
        // A saved state wins over the intent, so a photo retaken before recreation is not replaced
        // by the one first passed in; the key is present only when onSaveInstanceState had a
        // non-null holder.
        Bundle takerSource = savedInstanceState != null && savedInstanceState.containsKey("extra_photo_taker") ? savedInstanceState : getIntentExtras();
        photoTaker = (PhotoTaker) takerSource.getSerializable("extra_photo_taker");
        fromOrderDetail = getIntentExtras().getBoolean("is_from_order_detail");
        // Loads the photo into the image view and sets the button label.
        onCloseClicked2();
        AppLogger.log(10010, "");
    }

    /**
     * Displays the holder's file with Glide and relabels the operation button for order status 2;
     * called from onCreate and again after a new photo is compressed in onActivityResult.
     */
    private void onCloseClicked2() {
        // With no holder or an empty path the image view is left as it is, but the button label
        // below is still updated.
        if (photoTaker != null && !TextUtils.isEmpty(photoTaker.getFilePath())) {
            Glide.with(this)
                    .load(new File(photoTaker.getFilePath()))
                    .listener(new RequestListener<File, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, File file,
                                Target<GlideDrawable> target,
                                boolean isFirstResource) {
                            // On a load failure the order's stored local-photo row is deleted and
                            // its photo path cleared, so a broken file is not offered again; the
                            // screen itself stays open, and returning false lets Glide continue
                            // its own failure handling.
                            ToastUtils.showShort("加载图片失败！");
                            onBackClicked();
                            order.setPhotoFilePath(null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                File model, Target<GlideDrawable> target,
                                boolean isFromMemoryCache, boolean isFirstResource) {
                            // Pinch-zoom is attached only after a successful load; returning false
                            // lets Glide still set the drawable on the view.
                            new PhotoViewAttacher(receiptIV);
                            return false;
                        }
                    })
                    .into(receiptIV);
        }
        // Only status 2 swaps in a pick-up confirmation label; every other status keeps the
        // layout's text.
        if (order.getOrder_status() == 2) {
            operationTV.setText("确认取货");
        }
    }

    /**
     * Creates a holder if none arrived, then starts the capture; the result returns through
     * onActivityResult.
     */
    @OnClick(R.id.bottom_take_photo) void reTakePhoto() {
        AppLogger.log(10011, "");
        if (photoTaker == null) {
            photoTaker = new PhotoTaker(0);
        }
        photoTaker.takePhoto(this);
    }

    /**
     * Each interceptor check may stop the operation. They run in this order, and the first one
     * that intercepts (each shows its own GPS, Wi-Fi or mock-location dialog) ends it before the
     * upload confirm dialog.
     */
    @OnClick(R.id.operation_tv) void operation() {
        if (operationChecker.showGpsEnbleIfNeed(getActivity())) {
            return;
        }
        if (operationChecker.showWifiDisAbleDialog(getActivity())) {
            return;
        }
        if (operationChecker.showMockLocationDialog(getActivity())) {
            return;
        }

        // The upload starts only after this confirm dialog is accepted.
        operationChecker.showPickupConfirmDialog(getActivity(), new MultiDialogView.ConfirmListener() {
            @Override public void onConfirm() {
                List<String> urls = new ArrayList<>();
                // Uploads only one file; without a photo there is nothing to upload.
                if (photoTaker == null) {
                    return;
                }
                urls.add(photoTaker.getFilePath());
                // ImageUploader receives the one-element path list and a creator whose getFlowable
                // builds the receipt upload call for this order from getUrlList().
                ImageUploader.upload((ImdadaActivity) getActivity(),
                        new ImageFlowableCreater() {
                            @Override public Flowable<ResponseBody> getFlowable() {
                                return photoUploadService.uploadReceiptPhotos(order.getId(),
                                        getUrlList());
                            }
                        },
                        urls,
                        "",
                        "",
                        true,
                        new ImageUploader.UploadCallback() {
                            @Override public void onSuccess() {
                                // Once the photo is on the server the in-memory path is cleared
                                // and the process step completed before the presenter runs the
                                // operation; this callback does not finish the activity, which is
                                // left to onHandleOrderOperationEvent.
                                order.setPhotoFilePath(null);
                                DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), processType, order.getId());
                                deliveryPresenter.order = order;
                                // isFromScan is passed as 1 or 0, and the supplier coordinates go
                                // along with the order and task ids.
                                deliveryPresenter.performOperation(getActivity(), order.getOrder_process_info(),
                                        order.getId(), order.getTaskId(), order.isFromScan() ? 1 : 0,
                                        order.getSupplier_lat(), order.getSupplier_lng());
                                // Drops the order's local-photo row, since the uploaded photo no
                                // longer needs a stored copy.
                                onBackClicked();
                            }

                            @Override
                            public void onError(String message) {
                                // Both failure paths end by offering to keep the photo locally;
                                // only onFailure shows the server message first.
                                onCloseClicked();
                            }

                            @Override public void onFailure(String msg) {
                                ToastUtils.showShort("上传失败 - " + msg);
                                onCloseClicked();
                            }
                        });
            }
        });
    }

    /**
     * Receives events through the bus registered in onCreate; only a successful operation closes
     * the screen, so after a failed one the photo stays for another try.
     */
    @Subscribe public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current holder so onCreate can restore a retaken photo after the activity is
        // recreated.
        super.onSaveInstanceState(outState);
        if (photoTaker != null) {
            outState.putSerializable("extra_photo_taker", photoTaker);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Acts only on RESULT_OK for the holder's album or camera request codes; every other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == photoTaker.getAlbumRequestCode() || requestCode
                        == photoTaker.getCameraRequestCode())) {
            // Compression runs inside a Flowable that emits a success body once compressPhoto
            // returns, and autoDisposable ties the subscription to this activity's lifecycle.
            Flowable.create(new FlowableOnSubscribe<ResponseBody>(){
                @Override
                public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception {
                    photoTaker.compressPhoto(getActivity(), data);
                    emitter.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER)
                .compose(ResponseTransformer.transform(this, true))
                    .as(autoDisposable())
                    .subscribe(new ResponseSubscriber(this) {
                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((ResponseBody) o);
                        }

                        public void handleResponse(ResponseBody responseBody) {
                            // Reloads the newly compressed file into the image view and reapplies
                            // the button label.
                            onCloseClicked2();
                        }

                        @Override
                        public void onError(Throwable ex) {
                            // A compression error is shown as a toast, and the previous image
                            // stays on screen.
                            ToastUtils.showShort(ex.getMessage());
                        }
                    });
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (photoTaker != null) {
            // The holder decides from its own state whether the file is deleted.
            photoTaker.deleteFileIfUploaded();
        }
    }

    // Offers to keep the photo locally when it has not been uploaded yet.
    private void onCloseClicked() {
        // The dialog appears only when the holder has no network URL and the order has no saved
        // photo path, so a photo that is already stored is not offered again.
        if (TextUtils.isEmpty(photoTaker.getNetworkUrl()) && TextUtils.isEmpty(order.getPhotoFilePath())) {
            operationChecker.showSaveLocalPhotoDialog(this, new MultiDialogView.ConfirmListener() {
                @Override public void onConfirm() {
                    try {
                        // The row is stored under the order id, the same id onBackClicked deletes
                        // by.
                        DBInstance.get().saveOrUpdate(new LocalPhoto(order.getId(), photoTaker.getFilePath(),
                                false, System.currentTimeMillis()));
                        // Setting the path in memory keeps the save dialog from reappearing for
                        // this order.
                        order.setPhotoFilePath(photoTaker.getFilePath());
                    } catch (DbException exc) {
                        // On a database failure the screen stays open so the user can retry the
                        // upload.
                        exc.printStackTrace();
                        ToastUtils.showLong("保存照片失败，请重新上传");
                        return;
                    }
                    // When the user came from order detail, that screen is reopened with CLEAR_TOP
                    // so it shows the order carrying the saved path.
                    if (fromOrderDetail) {
                        OrderDetailNavigator
                                .open(getActivity(), order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Deletes this order's LocalPhoto row by id; a DbException is only printed, so callers go on
     * either way.
     */
    private void onBackClicked() {
        try {
            DBInstance.get().deleteById(LocalPhoto.class, order.getId());
        } catch (DbException exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Called back by the presenter: shows a non-cancelable action sheet with a map centred on the
     * given point and zoomed by distance. Position 0, the single extra title, forces the operation
     * with the same arguments, position -1 finishes the screen, and any other position does
     * nothing.
     */
    @Override
    public void showNotNearSupplierDialog(float distance, final IDeliveryProcess process,
            final long orderId, final long taskId, final int carrierType, final double latitude,
            final double longitude, final String address) {

        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0,
                "dispatchNotNearSupplier").setMessage(getString(R.string.force_to_pickup_msg))
                .setTitle(getString(R.string.order_fetch_dialog_attention))
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[] { getString(R.string.force_to_pickup) })
                .setLocation(new LatLng(latitude, longitude)).setMapType(4)
                .setMapZoom(distance).setMapState(new Bundle()).setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
            @Override public void onDialogItemClick(Object dlg, int postion) {
                if (postion == 0) {
                    deliveryPresenter.forceOperation(getActivity(), process, orderId, taskId, carrierType, latitude, longitude, address);
                } else if (postion == -1) {
                    finish();
                }
            }
        })
                .build()
                .setCancelable(false)
                .show();
    }

    @Override public void openOrderDetail(Order order) {
       // CLEAR_TOP reuses an existing detail screen in the back stack instead of stacking a new
       // one.
       OrderDetailNavigator.open(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
