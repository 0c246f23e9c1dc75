/*
 * View contract for the order-detail screen, extending BaseView. The listeners in this package
 * call a handful of these methods on the object returned by the presenter's getView, each one
 * after that listener's click has been reported to the monitor.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.DrawableRes;

import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.pelbeza.commons.basemvp.BaseView;

interface NewOrderDetailView extends BaseView {
    void markStoreArrived();

    void goGuideUrl(String url, long orderId, String title);

    void stickFaceOrderForCityExpress();

    void takeSelfie(com.velvafen.mobile.delivery.pojo.NoticePhotoInfo photoInfo);

    void carloadTransfer();

    void carloadLuggage();

    void receivePayment(Double amount);

    void takeGoodsPhoto();

    void takeGoodsForCityExpress();

    void takeGoodsForJdAfterService();

    void takeGoodsForMoonReplenishment();

    void showRefuseSuccess();

    void scanForMoonReplenishment();

    void fetchByScanFaceOrder();

    void refreshAttractNewUserInfo(AttractNewUserInfo info);

    void refreshBottomLayoutAndMap(Order order);

    void remarkOrderFinish();

    void checkArrivedDialog(@DrawableRes int imageRes);

    /**
     * The supplier-call listener passes the order's supplier phone with true for isSupplier.
     */
    void makeCall(String phone, boolean isSupplier);

    void beforeTakeReceiptPhoto();

    void checkFetchTimeJdAfterService();

    void checkFetchTimeSucceed();

    void checkFetchTimeSuccess(int code, String msg);

    void refetchOrderList();

    void setOrder(Order order);

    void goScanCustomerCode(Order order);

    void goInputReceivingCode(Order order);

    void goForceFinish(Order order);

    void makeOrderFinish(Order order);

    void beforeTakeCollectMoneyPhoto();

    void sendSelfiePhoto(Double[] location, Order order);

    void makeFinish();

    void acceptOrderList();

    void acceptAssignOrder();

    void acceptAndFetch(Order order);

    void acceptOrder();

    void inputCode(int type);

    void inputCodeAfterBuy();

    void takePhotoAfterBuy();

    void inputParcelCode(int type);

    void fetchByScan();

    void fetchByContinueScan();

    void makeFetch();

    void setRedPacketVisibly(boolean visible);

    void viewMyMission();

    void goOnAcceptOrder();

    /**
     * The caller supplies the API client as an argument, so this method does not need to hold one
     * of its own.
     */
    void checkNeedContact(IDadaApiV1 dadaApiV1, int type);
}
