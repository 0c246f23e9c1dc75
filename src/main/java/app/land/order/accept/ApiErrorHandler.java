/*
 * Maps an order-operation API failure to a reaction for the rider, chosen by the error code string
 * in the response. One shared handler is reached through a holder class. handleError either shows
 * a dialog, toast, page or event and returns true to mark the error consumed, or returns false so
 * the caller applies its own handling. Several branches act later, inside dialog click callbacks,
 * a delayed runnable or a network subscriber, so a true result means the reaction was scheduled,
 * not finished. Dialog buttons lead to web pages, location settings, OrderAcceptHelper calls or
 * EventBus events.
 */
package app.land.order.accept;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent;
import com.velvafen.mobile.delivery.event.land.OpenFetchEvent;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.event.fetch.LandOpenForCEvent;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import app.navigation.agreement.AgreementDialog;
import app.mvp.BaseView;
import app.common.permission.ImaxTimeUtil;
import app.dialog.callback2.BaseDialogHelper;
import app.location.request.LocationRequest;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import web.urls.WebUrls;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.GpsUtil;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import delivery.dialog.DeliveryDialogs;
import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields, so each call works only from its arguments and app-wide singletons such as
 * Transporter, PhoneInfo and SharedPrefs.
 */
public class ApiErrorHandler {

    public static ApiErrorHandler getInstance() {
        return ApiErrorHandlerHolder.getInstance();
    }

    /**
     * Codes are compared as strings. For example, "410" shows the agreement dialog and returns
     * true, while "301" returns false so the caller handles it. A null order returns false before
     * the response is read; past that point the response must be non-null. The 337 and 60270
     * branches cast context to BaseView, so the activity must implement it for those codes.
     */
    public boolean handleError(final Activity context, final
        ApiResponse response, final IFetchOrder order,
                               final LocationRequest request) {
        if (order == null) {
            return false;
        }
        final String errorCode = response.getErrorCode();
        final String msg = response.getErrorMsg();

        // Only a logged-in rider gets the agreement dialog. A 337 without login matches no later
        // branch and ends in the final else, returning false. Choosing an agreement opens its URL
        // in a simple web view.
        if ("337".equals(errorCode) && Transporter.isLogin()) {
            AgreementDialog.showAgreement((BaseView) context, 3, new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                }
            });
            return true;
        } else if ("361".equals(errorCode) || "360".equals(errorCode)) {
            EventBus.getDefault().post(new WrongOrderProcessEvent());
        } else if ("424".equals(errorCode)) {
            AppContextHolder.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiResponse.ErrorDialog errorDialog = response.getErrorDialog();
                    if (errorDialog != null) {
                        new MultiDialogView("creatErrorDialog", null,
                                errorDialog.getErrorText(),
                                context.getString(R.string.crop__cancel), null,
                                new String[] { errorDialog.getErrorButton() }, context,
                                MultiDialogView.Style.Alert, 3, new BaseDialogHelper() {
                            @Override public void onDialogItemClick(Object tag, int arg1) {
                                if (arg1 == 0) {
                                    context.startActivity(
                                            ActivityWebView.createIntent(context, errorDialog.getErrorUrl()));
                                }
                            }
                        }).setTouchOutsideCancel(true).show();
                    } else {
                        DDToast.show("你还未通过【骑士实地】培训，不能接该类型订单，请先参加培训");
                    }
                }
            }, 1000);
            return true;
        } else if ("301".equals(errorCode) || "303".equals(errorCode)) {
            return false;
        } else if ("410".equals(errorCode)) {
            new MultiDialogView("handleOrderFailedNoRegistAgreement", context.getString(R.string.not_agree_protocol),
                context.getString(R.string.not_agree_protocol_message), context.getString(R.string.cancel), null,
                    new String[] {context.getString(R.string.view_register_protocol) }, context,
                    MultiDialogView.Style.Alert, 3, new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(Object tag, int idx) {
                    // Index 0 of the button array opens the registration agreement page, built
                    // with argument 0.
                    if (idx == 0) { // go to see registration agreements
                        context.startActivity(ActivityWebView.createIntent(context, WebUrls.getRegisterAgreementUrl(0)));
                    }
                }
            }).setTouchOutsideCancel(true).show();
            return true;
        } else if ("318".equals(errorCode)) { //未定位成功
            new MultiDialogView("handleOrderFailedNoLocation", "",
                    context.getString(R.string.can_not_get_now_pos),
                    context.getString(R.string.i_know), null, null, context, MultiDialogView.Style.Alert,
                    3, null)
                    .setTouchOutsideCancel(true).show();
            return true;
        } else if ("319".equals(errorCode)) {
            // Parses the response content as JSON and reads its float distance value. That value
            // and the original request are passed to DeliveryDialogs.postOrderFailEvent, which
            // owns the rest of this case.
            DeliveryDialogs.postOrderFailEvent(context, order, errorCode, JSON.parseObject(
                response.getContent().toString()).getFloatValue("distance"), request);
            return true;
        } else if ("321".equals(errorCode)) {//定位服务未开启
            // Only orders in status 3, 9 or 40 get the GPS dialog. For any other status nothing is
            // shown, yet the method still returns true, so the error is consumed without feedback.
            if (order.getOrderStatus() == 3 ||
                    order.getOrderStatus() == 9 ||
                    order.getOrderStatus() == 40) {
                new MultiDialogView("handleDispatchOrderFailedNoGPS",
                        context.getString(R.string.can_not_get_now_pos),
                        context.getString(R.string.can_not_get_now_pos_message), null, null,
                        new String[] { context.getString(R.string.open_gps_service),
                                context.getString(R.string.force_to_complate) }, context,
                        MultiDialogView.Style.Alert, 3,
                        new BaseDialogHelper() {
                            @Override public void onDialogItemClick(Object tag, int arg1) {
                                // Button 0 opens the system location settings; button 1 is the
                                // force-complete action.
                                if (arg1 == 0) {
                                    GpsUtil.openLocationSettings(context);
                                } else if (arg1 == 1) {
                                    // Status is read again at click time. Status 3 calls
                                    // acceptWithCoords with the cached PhoneInfo coordinates and
                                    // 0.0 for the last two values. Status 9 resubmits through
                                    // submitOperation with the original request parameters. Status
                                    // 40 shows the dialog but its force button does nothing.
                                    if (3 == order.getOrderStatus()) {
                                        OrderAcceptHelper.getInstance().acceptWithCoords(context,
                                                order,
                                                errorCode, PhoneInfo.lat, PhoneInfo.lng, 0.0, 0.0);
                                    } else if (9 == order.getOrderStatus()) {
                                        OrderAcceptHelper.getInstance().submitOperation(context,
                                                order,
                                                errorCode, request.params);
                                    }
                                }
                            }
                        }) .setTouchOutsideCancel(true).show();
            }
            return true;
        } else if ("411".equals(errorCode)) { //去购买背包
            new MultiDialogView("handleOrderFailedNeedPackage",
                context.getString(R.string.can_not_fetch_order),
                context.getString(R.string.go_to_buy_box), null, null,
                new String[] { context.getString(R.string.buy_now) }, context,
                MultiDialogView.Style.Alert, 3, new BaseDialogHelper() {
                @Override public void onDialogItemClick(Object tag, int arg1) {
                    // Opens the order rights page through the header-carrying web view intent
                    // rather than the plain createIntent used by the other branches.
                    if (arg1 == 0) {//go to by box
                        context.startActivity(
                            ActivityWebView.createIntentWithHeader(context,
                                WebUrls.getOrderRightsUrl(),
                                "shop.example", false));
                    }
                }
            }).setTouchOutsideCancel(true).show();
            return true;
        } else if ("408".equals(errorCode)) {//由于您当前状态为离线训练中，暂时无法接单，请在线并等待派单。
            new MultiDialogView("handleOrderFailedOfflineTraning",
                context.getString(R.string.can_not_fetch_order_now), msg,
                context.getString(R.string.close), null,
                new String[] { context.getString(R.string.sign_up_now) }, context,
                MultiDialogView.Style.Alert, 3, new BaseDialogHelper() {
                @Override public void onDialogItemClick(Object tag, int arg1) {
                    if (arg1 == 0) {//signUp now
                        context.startActivity(ActivityWebView.createIntent(context,
                            WebUrls.getTrainingListUrl(Transporter.get().getCity_id(), Transporter.getUserId())));
                    }
                }
            }).setTouchOutsideCancel(true).show();
            return true;
        } else if ("422".equals(errorCode)) {
            new MultiDialogView("handleOrderFailedNoEmdicalCertificate",
                context.getString(R.string.can_not_distribute_order),
                context.getString(R.string.have_no_health_certificate_message),
                context.getString(R.string.close), null,
                new String[] { context.getString(R.string.view_health_certificate_guide) }, context,
                MultiDialogView.Style.Alert, 3, new BaseDialogHelper() {
                @Override public void onDialogItemClick(Object tag, int arg1) {
                    // Button 0 opens the person-center URL from ImaxTimeUtil.
                    if (arg1 == 0) {//go to helth certificate
                        context.startActivity(ActivityWebView.createIntent(context,
                                ImaxTimeUtil.getPersonCenterUrl()));
                    }
                }
            }).setTouchOutsideCancel(true).show();
            return true;
        } else if ("480".equals(errorCode)) {
            return false;
        } else if ("60270".equals(errorCode)) {//返回接单提示照
            // Returns true before this request completes. If the server's notice info is null or
            // says it need not show, nothing happens. Otherwise a fixed to-do holding one SELFIE
            // nav item is parsed. If it parses with something to do, it is passed with the notice
            // info to the land track notice page.
            ApiContainer.getInstance().getLandApi().getSelfieDialogBeforeAccept(order.getId(), 1, 1)
                .execute((BaseView) context, new DadaProgressSubscriber<NoticePhotoInfo>(
                        (BaseView) context) {
                    @Override public void onDadaSuccess(NoticePhotoInfo t) {
                        if (t == null || !t.needShow()) {
                            return;
                        }
                        TodoAfterTrack todo =
                                JsonUtil2.parseObject("{\"navItems\":[{\"code\":\"SELFIE\",\"title\":\"工服自拍\"}]}", TodoAfterTrack.class);
                        if (todo == null || !todo.haveSomethingTodo()) {
                            return;
                        }
                        RouteNavigator.openLandTrackNotice(todo, 3, t, 0L, 0);
                    }
                });
            return true;
        } else if ("160332".equals(errorCode)) {
            // showTime is captured when the dialog is built so the click log can report it. Only
            // the open button, index 0, logs event 1106089, posts LandOpenForCEvent and opens
            // collect page 22; other clicks log nothing.
            final long showTime = System.currentTimeMillis();
            new MultiDialogView("noActivatedPackageError", null,
                    context.getString(R.string.no_activated_package_tips), null, null,
                    new String[]{AppContextHolder.getContext().getString(R.string.to_open_package)}, context,
                    MultiDialogView.Style.Alert, 2, new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(@NotNull Object tag, int arg1) {
                    if (arg1 == 0) {
                        AppLogSender.sendLogNew(1106089, EventParams.withActionTime()
                                .put("dialog_show_time", showTime)
                                .put("dialog_close_type", "去开通")
                                .getParams());
                        EventBus.getDefault().post(new LandOpenForCEvent());
                        RouteNavigator.openWebViewSimple(WebUrls.getCollectPageUrl(22));
                    }
                }
            }).setTouchOutsideCancel(true).show();
            return true;
        } else if ("160333".equals(errorCode)) {
            final long showTime = System.currentTimeMillis();
            new MultiDialogView("noOpenFetch2C", null,
                    context.getString(R.string.no_open_package_c),
                    AppContextHolder.getContext().getString(R.string.cancel), null,
                    new String[]{AppContextHolder.getContext().getString(R.string.open_fetch_for_c)}, context,
                    MultiDialogView.Style.Alert, 1, new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(@NotNull Object tag, int arg1) {
                    // Unlike the 160332 branch, every click logs event 1106090. The close type is
                    // chosen from whether index 0 was clicked.
                    AppLogSender.sendLogNew(1106090, EventParams.withActionTime()
                            .put("dialog_show_time", showTime)
                            .put("dialog_close_type", (arg1 == 0) ? "立即开启" : "取消")
                            .getParams());
                    if (arg1 == 0) {
                        OpenFetchEvent event = new OpenFetchEvent();
                        // The supplier comes from JSON cached in shared preferences. When it is
                        // empty, an error toast is shown and no OpenFetchEvent is posted, so the
                        // event is only ever sent with a parsed supplier.
                        String supplierJson = SharedPrefs.getInstance().getString("luodi_current_supplier_json", "");
                        if (!TextUtils.isEmpty(supplierJson)) {
                            event.setSupplier(JsonUtil2.parseObject(supplierJson, Supplier.class));
                            EventBus.getDefault().post(event);
                        } else {
                            DDToast.show(AppContextHolder.getContext().getString(R.string.no_supplier_error_msg));
                        }
                    }
                }
            }).setTouchOutsideCancel(true).show();
            return true;
        } else {
            // Any other code returns false, and so does a null code, since each comparison calls
            // equals on the literal.
            return false;
        }
        // Reached only from the 360/361 branch.
        return false;
    }

    /**
     * Holds the eagerly created shared instance; the outer getInstance forwards here.
     */
    public static class ApiErrorHandlerHolder {
        public static final ApiErrorHandler instance = new ApiErrorHandler();

        public static ApiErrorHandler getInstance() {
            return instance;
        }
    }
}
