package app.delivery.view;

import app.base.BaseView;

public interface DeliveryView extends BaseView {
    /**
     * Shows or hides the call button on the delivery screen.
     */
    void setCallButtonVisible(boolean visible);
}
