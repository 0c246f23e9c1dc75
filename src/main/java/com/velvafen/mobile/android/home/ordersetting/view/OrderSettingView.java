package com.velvafen.mobile.android.home.ordersetting.view;

/**
 * The order setting page as its presenter sees it: the work mode, vehicle and listening rows, and
 * the back-order entry with its address, range and switch.
 */
public interface OrderSettingView {

    void showWorkInfo(String workName, String business, String vehicle, String listenOrder);

    void showBackOrderEntry();

    void hideBackOrderEntry();

    void setBackOrderEnabled(boolean enable);

    void showBackOrderAddress(String address, String range);

    void setWorkModel(String workModel);

    void setVehicle(String vehicle);

    void setListenOrder(String listenOrder);

    void refresh();

    void updateBackOrder(boolean checked, boolean state);
}
