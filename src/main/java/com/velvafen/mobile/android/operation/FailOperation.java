/*
 * Turns an order operation's server error code into client reactions: alert dialogs with action
 * buttons, event-bus posts, local task deletion, delayed or background follow-up work, or starting
 * another screen. handleOrderFailed is the single entry point; it reads the error code once and
 * walks an else-if chain in which exactly one branch runs, handing unmatched codes to
 * JdFailOperation. FailOptions carries caller data (finish code, force code, coordinates, progress
 * dialog) that only the completion-related branches read. Button listeners and posted runnables
 * capture the activity, order, response and options, so those objects are used after the method
 * has returned.
 */
package com.velvafen.mobile.android.operation;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.account.ActivityDepositRechargeNew;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.activity.task.ActivityTaskReturning;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;
import com.velvafen.mobile.android.activity.tiro.TiroHelper;
import com.velvafen.mobile.android.event.DeteleTaskEvent;
import com.velvafen.mobile.android.event.OrderFailEvent;
import com.velvafen.mobile.android.event.WrongOrderProcessEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.library.http.UrlHelper;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.ThreadPoolManager;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.Container;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no instance fields; all per-call data arrives through handleOrderFailed's parameters.
 */
public class FailOperation {
    private static FailOperation instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FailOperation getInstance() {
        if (instance == null) {
            instance = new FailOperation();
        }
        return instance;
    }

    /**
     * Mutable parameter holder filled by chained with* calls, e.g. new
     * FailOptions().withFinishCode(c).withLat(a).withLng(b); unset fields stay null or 0.0.
     * handleOrderFailed dereferences it only in the 319, -319, 320 and 321 branches.
     */
    public static class FailOptions {
        public DialogProgress dialogProgress;
        public String finishCode;
        public String forceCode;
        /**
         * lat and lng reach only compensateLocation in the -319 branch; the 320 and 321 branches
         * use PhoneInfo's coordinates instead.
         */
        public double lat;
        public double lng;

        /**
         * Each setter returns this so the whole holder can be built in one expression.
         */
        public FailOptions withLat(double lat) {
            this.lat = lat;
            return this;
        }

        public FailOptions withLng(double lng) {
            this.lng = lng;
            return this;
        }

        public FailOptions withForceCode(String forceCode) {
            this.forceCode = forceCode;
            return this;
        }

        public FailOptions withFinishCode(String finishCode) {
            this.finishCode = finishCode;
            return this;
        }

        public FailOptions withDialog(DialogProgress dialogProgress) {
            this.dialogProgress = dialogProgress;
            return this;
        }
    }

    /**
     * Returns false for codes 360, 361, 301, 303 and 318, true for every other matched code, and
     * for unmatched codes whatever JdFailOperation.dispatchJDOrderError returns. Most dialogs are
     * built on the passed activity; the 424 and 480 branches instead use the top activity at the
     * moment their posted runnable runs.
     */
    public boolean handleOrderFailed(final Activity activity, final ResponseBody rb, final Order order,
                                     final FailOptions options) {
        // Starts true; only the branches that need to report false clear it.
        boolean responsed = true;
        String code = rb.getErrorCode();
        if ("361".equals(code) || "360".equals(code)) {
            responsed = false;
            EventBus.getDefault().post(new WrongOrderProcessEvent());
        } else if ("301".equals(code) || "303".equals(code)) {
            // Local deletion runs before the event is posted; order must not be null here because
            // its task id is read twice.
            getAssignUtils().deleteOverTimeTaskAndTargetId(order.getTaskId(), true);
            DeteleTaskEvent event = new DeteleTaskEvent();
            event.taskId = order.getTaskId();
            EventBus.getDefault().post(event);

            responsed = false;
        } else if ("424".equals(code)) {
            // Runs 1000 ms later, on the activity at the top of the lifecycle at that moment,
            // which may differ from the activity passed in; clicking the dialog opens the URL the
            // dialog hands back in a web view.
            Container.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Activity lastContext = DadaApplication.getInstance().getActivityLifecycle()
                            .getTopContext();
                    rb.creatErrorDialog(lastContext, new ResponseBody.OnErrorDialogClickListenr() {
                        @Override
                        public void onDialogClick(String url) {
                            lastContext.startActivity(ActivityWebView.createIntent(lastContext, url));
                        }
                    });
                }
            }, 1000);
        } else if ("410".equals(code)) {
            // Single-button alert: the click handler's position 0 is the first entry of the button
            // array, here the protocol-viewing button; any other position does nothing.
            new MultiDialogView("handleOrderFailedNoRegistAgreement",
                    activity.getString(R.string.not_agree_protocol),
                    activity.getString(R.string.not_agree_protocol_message),
                    activity.getString(R.string.cancel),
                    null,
                    new String[]{activity.getString(R.string.view_register_protocol)},
                    activity, MultiDialogView.Style.Alert,
                    3
                    , new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object t, int position) {
                    if (position == 0) {
                        activity.startActivity(ActivityWebView.createIntent(activity,
                                UrlHelper.protocolUrl(2)));
                    }
                }
            }).setCancelable(true).show();
        } else if ("327".equals(code)) {
            // Tags the event with the calling screen type: 1 for ActivityNewOrderDetail, 2 for
            // ActivityMyTask, 3 for ActivityTaskReturning, 0 otherwise; e.g. a call from
            // ActivityMyTask posts OrderFailEvent("327", order, 2).
            int source = 0;
            if (activity instanceof ActivityNewOrderDetail) {
                source = 1;
            } else if (activity instanceof ActivityMyTask) {
                source = 2;
            } else if (activity instanceof ActivityTaskReturning) {
                source = 3;
            }
            EventBus.getDefault().post(new OrderFailEvent(code, order, source));
        } else if ("319".equals(code)) {
            // Both the allow code and the distance come from the response content; the dialog also
            // receives 0, 0 and "0" as fixed arguments beside the caller's finish code.
            int finishAllowCode = rb.getContentChildAs("allow_finish_code", Integer.class);
            getDialogUtil().showFinishOrderMapDialog(activity, 0, 0, order, code, "0",
                    rb.getContentChildAs("distance", Float.class), options.finishCode, finishAllowCode);
        } else if ("-319".equals(code)) {
            // Distance and allow code are read here on the calling thread, so the background task
            // gets fixed values; the options fields, by contrast, are read only when the pool runs
            // the task.
            final float distance = (float) rb.getContentChildAs("distance", Float.class);
            final int finishAllowCode = rb.getContentChildAs("allow_finish_code", Integer.class);
            ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a thread-pool thread, not the calling one, and receives the force
                    // code, coordinates and progress dialog from options as they stand at that
                    // moment.
                    OrderOperation.getInstance().compensateLocation(activity, options.forceCode, order, options.lat,
                            options.lng, options.finishCode, distance, finishAllowCode, options.dialogProgress);
                }
            });

        } else if ("320".equals(code)) {
            // The force-complete button resubmits the finish with this code; any other position
            // does nothing in the listener.
            new MultiDialogView("handleOrderFailedDistanceTooShort",
                    activity.getString(R.string.your_distance_too_short),
                    activity.getString(R.string.distance_too_short_message),
                    activity.getString(R.string.show_me_later),
                    null,
                    new String[]{activity.getString(R.string.force_to_complate)},
                    activity, MultiDialogView.Style.Alert,
                    3,
                    new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object t, int position) {
                            if (position == 0) {
                                // Coordinates are PhoneInfo's values at click time, not the ones
                                // in options.
                                getDadaApiV3()
                                        .finishOrderWithCodePay(activity, order, User.get().getUserid(),
                                                PhoneInfo.lat, PhoneInfo.lng, code, options.finishCode, 0, 0);
                            }
                        }
                    }).setCancelable(true).show();
        } else if ("321".equals(code)) {
            // Two buttons and no cancel text: position 0 opens the system GPS settings, position 1
            // forces completion exactly as the 320 branch does.
            new MultiDialogView("handleOrderFailedNoGPS",
                    activity.getString(R.string.can_not_get_now_pos),
                    activity.getString(R.string.can_not_get_now_pos_message),
                    null,
                    null,
                    new String[]{activity.getString(R.string.open_gps_service),
                            activity.getString(R.string.force_to_complate)},
                    activity, MultiDialogView.Style.Alert,
                    3,
                    new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object t, int position) {
                            if (position == 0) {
                                com.pelbeza.commons.tools.LocationUtil.openGPSSettingsActivity(activity);
                            } else if (position == 1) {
                                getDadaApiV3()
                                        .finishOrderWithCodePay(activity, order, User.get().getUserid(),
                                                PhoneInfo.lat, PhoneInfo.lng, code, options.finishCode, 0, 0);
                            }
                        }
                    }).setCancelable(true).show();
        } else if ("318".equals(code)) {
            // No client reaction for 318; it only makes the method report false.
            responsed = false;
        } else if ("411".equals(code)) {
            // The single button opens the shop page from shopUrl(11) in a web view with an
            // explicit title and a false flag.
            new MultiDialogView("handleOrderFailedNeedPackage",
                    activity.getString(R.string.can_not_fetch_order),
                    activity.getString(R.string.go_to_buy_box),
                    null,
                    null,
                    new String[]{
                            activity.getString(R.string.buy_now)},
                    activity, MultiDialogView.Style.Alert,
                    3, new DialogItemClickListener() {

                @Override
                public void onDialogItemClick(Object t, int position) {
                    // Only position 0 is handled; the switch has no default.
                    switch (position) {
                        case 0:
                            activity.startActivity(ActivityWebView.createIntent(activity,
                                    UrlHelper.shopUrl(11), "shop.example", false));
                            break;
                    }

                }
            }).setCancelable(true).show();

        } else if ("404".equals(code)) {
            // The single button starts the deposit recharge screen; the cancel text fills the
            // first text slot.
            new MultiDialogView("handleOrderFailedErrorShortDeposite",
                    activity.getString(R.string.can_not_fetch_order_because_deposit),
                    activity.getString(R.string.deposit_less_than_order_price),
                    activity.getString(R.string.not_recharge_now),
                    null,
                    new String[]{
                            activity.getString(R.string.go_recharge_deposit)},
                    activity, MultiDialogView.Style.Alert,
                    3,
                    new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object t, int position) {
                            switch (position) {
                                case 0:
                                    activity.startActivity(new Intent(activity, ActivityDepositRechargeNew.class));
                                    break;
                            }

                        }
                    }).setCancelable(true).show();
        } else if ("418".equals(rb.getErrorCode())) {
            // Unlike the fixed-text dialogs above, the 418, 419 and 408 dialogs use the server's
            // error message as their body.
            new MultiDialogView("handleOrderFailedNeedOnlineTraning",
                    activity.getString(R.string.can_not_fetch_order),
                    rb.getErrorMsg()
                    , activity.getString(R.string.show_me_later),
                    null,
                    new String[]{
                            activity.getString(R.string.take_an_online_exam)},
                    activity, MultiDialogView.Style.Alert,
                    3, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object t, int position) {
                    switch (position) {
                        case 0:
                            activity.startActivity(ActivityWebView.createIntent(activity,
                                    UrlHelper.onlineExamUrl()));
                            break;
                    }
                }
            }).setCancelable(true).show();
        } else if ("419".equals(rb.getErrorCode())) {
            new MultiDialogView("handleOrderFailedNeedOfflineTraning",
                    activity.getString(R.string.can_not_fetch_order),
                    rb.getErrorMsg()
                    , activity.getString(R.string.show_me_later),
                    null,
                    new String[]{
                            activity.getString(R.string.sign_up_now)},
                    activity, MultiDialogView.Style.Alert,
                    3, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object t, int position) {
                    switch (position) {
                        case 0:
                            // The transporter is fetched when the button is clicked, and its city
                            // id and id build the sign-up URL.
                            Transporter transporter = Transporter.get();
                            activity.startActivity(ActivityWebView.createIntent(activity,
                                    UrlHelper.trainingSignUpUrl(transporter.getCity_id(), transporter.getId())));
                            break;
                    }
                }
            }).setCancelable(true).show();
        } else if ("408".equals(rb.getErrorCode())) {
            // Same sign-up destination as 419, but with a different title and a close label.
            new MultiDialogView("handleOrderFailedOfflineTraning",
                    activity.getString(R.string.can_not_fetch_order_now),
                    rb.getErrorMsg()
                    , activity.getString(R.string.close),
                    null,
                    new String[]{
                            activity.getString(R.string.sign_up_now)},
                    activity, MultiDialogView.Style.Alert,
                    3, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object t, int position) {
                    switch (position) {
                        case 0:
                            Transporter tran = Transporter.get();
                            activity.startActivity(ActivityWebView.createIntent(activity,
                                    UrlHelper.trainingSignUpUrl(tran.getCity_id(), tran.getId())));
                            break;
                    }
                }
            }).setCancelable(true).show();
        } else if ("422".equals(rb.getErrorCode())) {
            new MultiDialogView("handleOrderFailedNoEmdicalCertificate",
                    activity.getString(R.string.can_not_distribute_order),
                    activity.getString(R.string.have_no_health_certificate_message),
                    activity.getString(R.string.close),
                    null,
                    new String[]{
                            activity.getString(R.string.view_health_certificate_guide)},
                    activity, MultiDialogView.Style.Alert,
                    3, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object t, int position) {
                    switch (position) {
                        case 0:
                            // The URL is the guide base followed by the user id and a slash; a
                            // user id of 42 yields base + "42/".
                            activity.startActivity(ActivityWebView.createIntent(activity,
                                    UrlHelper.healthCertificateGuideUrl() + User.get().getUserid() + "/"));
                            break;
                    }
                }
            }).setCancelable(true).show();
        } else if ("480".equals(code)) {
            // Posted without delay, so the check runs later on the handler's thread against
            // whichever activity is on top then.
            Container.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    TiroHelper.getInstance().checkTiroNew(
                            DadaApplication.getInstance().getActivityLifecycle().getTopContext()
                    );
                }
            });
        } else if ("337".equals(code)) {
            // Opens the insurance protocol only when a transporter record exists; otherwise
            // nothing happens and true is still returned.
            if (Transporter.get() != null) {
                activity.startActivity(ActivityInsuranceProtocol.newIntent(activity, 1,
                        UrlHelper.insuranceProtocolUrl()));
            }
        } else {
            // Jd may fall into this
            responsed = JdFailOperation.dispatchJDOrderError(activity, order, rb);
        }

        return responsed;
    }

    /**
     * Each getter looks its service up on the application singleton on every call; nothing is
     * cached in this class.
     */
    private IDialogUtil getDialogUtil() {
        return DadaApplication.getInstance().getDialogUtil();
    }


    /**
     * Package-private and final, unlike the other two getters.
     */
    final IDadaApiV3 getDadaApiV3() {
        return DadaApplication.getInstance().getApiV3();
    }

    private IAssignUtils getAssignUtils() {
        return DadaApplication.getInstance().getAssignUtils();
    }
}
