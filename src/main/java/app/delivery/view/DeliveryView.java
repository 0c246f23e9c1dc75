package app.delivery.view;

import app.mvp.BaseView;

import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodePageInfo;

public interface DeliveryView extends BaseView {
    /**
     * Shows or hides the call button on the delivery screen.
     */
    void setCallButtonVisible(boolean visible);

    /**
     * Shows the pickup code page (goods, identity, tips); null leaves the page as it is.
     */
    void showPageInfo(PickupCodePageInfo pageInfo);
}
