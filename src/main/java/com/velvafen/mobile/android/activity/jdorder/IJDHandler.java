package com.velvafen.mobile.android.activity.jdorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * JD order actions started from an Activity; results of the async ones are delivered through the
 * given Handler.
 */
public interface IJDHandler {
    void getJDOrder(Activity activity, String jdOrderId, Handler handler);

    void verifyOrder(Activity activity, Intent data, String resultText, Handler handler);

    void onQRResult(Activity activity, Intent data, Handler handler);

    void checkMoonReplenishmentPosition(Activity activity, Intent data, String resultText, Handler handler);

    /**
     * Navigation methods take no Handler and act directly on the given Activity.
     */
    void jumpToJDOrderSet(Activity activity, JDOrderSet jdOrderSet, String jdOrderId);

    void jumpToOrderDetail(Activity activity, Order order);

    void jumpToCargoList(Activity activity, Order order);

    /** The order (or the failed reply) of the scan being loaded; detail screens opened meanwhile observe it. */
    java.util.Observable getAsyncOrder();

    /** Refuses an assigned express order. */
    void handleRefuseMenu(Activity activity, Order order);

    /** Accepts an assigned express order once its barcode was verified; else the scanner opens to verify it. */
    void handlePreOrderAccept(Activity activity, Order order, boolean verified);

}
