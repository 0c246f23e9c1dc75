/*
 * Declares the callbacks OrderSettingPresenter uses to draw the settings screen: names, dispatch
 * data, the back-haul order and the three switches. In the two-argument switch setters, isSuccess
 * false means the request failed and enabled holds the state to restore.
 */
package app.ordersetting.view;

import com.velvafen.mobile.delivery.pojo.v2.OrderDispatch;
import com.velvafen.mobile.delivery.pojo.v2.OrderDispatchLimit;

import app.mvp.BaseView;

public interface OrderDispatchView extends BaseView {

    void showSettingNames(String businessDevelopment, String dispatchName, String listenPriceName);

    void showDispatch(OrderDispatch dispatch);

    void showOrderBackError();

    void setVipAssignSwitch(boolean enabled);

    void showDispatchName(String name);

    void showDispatchLimit(final OrderDispatchLimit orderDispatchLimit);

    void setDispatchSwitch(boolean isSuccess, boolean enabled);

    void showListenPriceName(String name);

    void hideLoading();

    void setBackHaulEnabled(boolean isOpen);

    void showAgreementDialog(String agreementUrl);

    void showMode(int mode);

    void resetView();

    void showBackOrder(String address, String distanceDesc);

    void setBackHaulSwitch(boolean isSuccess, boolean enabled);
}
