package com.velvafen.mobile.android.common;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.android.pojo.v2.Order;

import app.navigation.RouteNavigator;
import app.util3.SharedPrefs;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;

/**
 * Opens the app's screens from places that hold no activity of their own.
 */
public final class AppNavigator {

    private AppNavigator() {
    }

    /**
     * The device has not been checked in this process yet: the welcome screen runs the check, on a
     * fresh task.
     */
    public static void checkHardware() {
        DadaApplication app = DadaApplication.getInstance();
        Intent intent = new Intent(app, ActivityNewWelcome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    /**
     * Opens the url in the app's web screen, on a new task since no activity is at hand.
     */
    public static void openUrl(String url) {
        DadaApplication app = DadaApplication.getInstance();
        app.startActivity(ActivityWebView.createIntent(app, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shows the notice that asks for a photo, on a new task since no activity is at hand.
     */
    public static void showNotice(NoticePhotoInfo info) {
        DadaApplication app = DadaApplication.getInstance();
        app.startActivity(new Intent(app, ActivityNoticeTakePhoto.class).putExtra("notcie", info)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the main screen as it was left.
     */
    public static void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityMain.class));
    }

    /**
     * Opens the main screen on the given tab, with the given intent flags.
     */
    public static void openHomeWithFlags(int tab, int flags, Activity activity) {
        activity.startActivity(new Intent(activity, ActivityMain.class).putExtra(Extras.EXTRA_TAB_ITEM, tab).addFlags(flags));
    }

    /**
     * Opens the land-delivery home, which is the main screen on the given tab, with the given
     * intent flags.
     */
    public static void openLandHomeWithFlags(int tab, int flags, Activity activity) {
        openHomeWithFlags(tab, flags, activity);
    }

    /**
     * Opens the real-name check; the key and value say which screen sent the rider there.
     */
    public static void startIdCert(String key, String value) {
        SharedPrefs.getInstance().putString(key, value);
        ARouter.getInstance().build("/IdCert/activity").navigation();
    }

    /**
     * Opens the exception report of the order (the route's screen reads the main version's order,
     * so the order's fields are carried over into one).
     */
    public static void toExceptionReport(Order order) {
        ARouter.getInstance().build("/exception_report/activity")
                .withSerializable("extra_order", JSON.parseObject(JSON.toJSONString(order),
                        com.velvafen.mobile.delivery.pojo.v2.Order.class))
                .navigation();
    }

    /** A fresh-food order that cannot be delivered goes to the fresh order's own screen. */
    public static void openJdFreshCantDeliver(Order order) {
        ARouter.getInstance().build("/jd_fresh_order/activity")
                .withSerializable("order", JSON.parseObject(JSON.toJSONString(order),
                        com.velvafen.mobile.delivery.pojo.v2.Order.class))
                .navigation();
    }

    /** Several orders behind one scanned code: the list of their goods. */
    public static void navigateToOrders(java.util.ArrayList<Order> orders) {
        ARouter.getInstance().build("/goods/list")
                .withSerializable("orders", new java.util.ArrayList<>(JSON.parseArray(JSON.toJSONString(orders),
                        com.velvafen.mobile.delivery.pojo.v2.Order.class)))
                .navigation();
    }

    /** Steps still to do before immediate-mode work starts: the start-work prepare screen. */
    public static void openStartWorkPrepare(com.velvafen.mobile.android.pojo.ImmediateStartWorkResult result) {
        ARouter.getInstance().build("/immediate/start_work_prepare")
                .withSerializable("prepare", result)
                .navigation();
    }

    /** The login code was sent to the phone: the screen where it is entered (an SMS code, not a voice check). */
    public static void toVerifyCode(String phone) {
        RouteNavigator.openVerifyCode(phone, false);
    }

    /** The face check of the start-work flow (flow_type in args: 2 a check before work, 3 an in-shop one): the liveness screen. */
    public static void startWorkFlow(android.os.Bundle args) {
        RouteNavigator.openLiveness(args);
    }

    /** The land orders whose receivers did not answer the SMS. */
    public static void openOrderNotReply() {
        RouteNavigator.openNoSmsReply();
    }

    /** The land orders finished in one way: 1 paid on delivery, 2 signed by the receiver, 3 signed by others. */
    public static void openOrderList(int type) {
        RouteNavigator.openLandFinishedList(type);
    }
}
