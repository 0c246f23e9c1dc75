package com.velvafen.mobile.android.activity.photo;

import com.velvafen.mobile.android.activity.ActivityImageGallery;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;

/**
 * The take-photo screen as its presenters drive it: title and button text, the camera, the
 * gallery of the photos taken, the fetch code, the give-up prompt, and handing the order on once the
 * photos are uploaded.
 */
public interface TakePhotoView extends MvpView, DeliveryProcessor.View {
    void showTitle(String text);

    void showOperationText(String text);

    void takePhoto();

    void openGallery(ActivityImageGallery.GalleryInfo galleryInfo);

    void dispatchOrder(Order order);

    void finish();

    void showFetchCode(String verifyCode);

    void showBackPressedDialog();

    void showNotNearSupplierDialog(float distance, IDeliveryProcess deliveryProcess, long deliveryId,
                                   long tranferId, int fromScan, double supplierLat, double supplierLng, String date);

    void openOrderDetail(RawDisplayOrder order);
}
