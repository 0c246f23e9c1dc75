package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.DrawableRes;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.CommentCheckInfo;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;

/**
 * What OrderDetailPresenter2 and the order's process steps ask of the order detail screen
 * (ActivityNewOrderDetail).
 */
public interface OrderDetailView {
    void onRefuseSuccess();

    void backToMainPage();

    void onOrderRefresh(DisplayOrder order);

    void showAttractInfo(AttractNewUserInfo attractNewUserInfo);

    void setRedPacketVisible(boolean visible);

    void showCommentDialog(CommentCheckInfo info);

    void showArriveDialog(@DrawableRes int iconRes);

    void showMoreOperation(DisplayOrder order);

    void showGpsFailDialog();

    void showNotNearArriveDialog(float distance, IDeliveryProcess orderProcess, long orderId, int intention,
                                 double lat, double lng);

    void showForcePickupDialog(float distance, IDeliveryProcess orderProcess, long orderId, long taskId,
                               int intention, double lat, double lng, String description);

    void startRawOrderDetail(RawDisplayOrder rawDisplayOrder);
}
