/*
 * View contract to show or hide an order remark and show delivery state.
 */
package order.detail.view;

import app.mvp.BaseView;

public interface OrderRemarkView extends BaseView {

    void showRemark(String remark);

    void hideRemark();

    void showDeliveryState(boolean isEnable, long timeLimit);
}
