package com.velvafen.mobile.android.order.detail.contract;

import androidx.annotation.DrawableRes;

import com.velvafen.mobile.android.pojo.CommentCheckInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;

/**
 * The order detail screen as its parts see it: the bottom panel's width, the loaded order and
 * what the screen shows around it (promotion banner, red packet, comment sheet, alerts, closing).
 */
public interface OrderDetailHost {

    int getPanelWidth();

    void onOrderLoaded(Order order);

    void showAttractNewUser(AttractNewUserInfo userInfo);

    void setRedPacketVisible(boolean redPacketVisible);

    void showCommentDialog(CommentCheckInfo info);

    void showBanner(String id, long orderId, String url);

    void showComponentAlert();

    void showArriveAlert(@DrawableRes int drawableResId);

    void showMoreActions(Order order);

    void onFeedbackSent();

    void onCloseClicked();

    void onCloseClicked2();

    void onBackClicked();
}
