/*
 * Turns a failed server response for an order that has a JD order number into an alert dialog
 * whose text is the response's error message. dispatchJDOrderError is the entry point. It picks
 * one handler by the response's error code string. Its return value tells the caller whether a
 * dialog was shown, so the caller can use its own handling when it gets false. Every handler
 * builds a MultiDialogView in the same style with its own tag. The handlers differ only in their
 * buttons and in what a click or dismissal does: finishing the activity, opening the recharge
 * screen, going to the main screen, or reporting a cancelled order to the server.
 */
package com.velvafen.mobile.android.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.account.ActivityDepositRechargeNew;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RetrofitManager;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.ChainMap;

public class JdFailOperation {
    /**
     * Returns false without showing anything when the order is null or its JD order number is null
     * or empty. It also returns false when the error code matches none of the listed strings.
     * Otherwise it returns true after the chosen handler has shown its dialog. Codes are compared
     * as exact strings, so "8004" goes to errorCodeWrong, while "08004" or "999" falls through to
     * false. The response body is read before any null check, so callers pass a non-null one.
     */
    public static boolean dispatchJDOrderError(final Activity activity, final Order order, ResponseBody responseBody) {
        if (order == null || TextUtils.isEmpty(order.getJd_order_no())) {
            return false;
        }
        if ("8001".equals(responseBody.getErrorCode()) || "8004".equals(responseBody.getErrorCode())) {
            errorCodeWrong(activity, responseBody);
        } else if ("8003".equals(responseBody.getErrorCode())) {
            errorOrderDeposit(activity, responseBody);
        } else if ("403".equals(responseBody.getErrorCode())) {
            errorOrderDismiss(activity, responseBody);
        } else if ("301".equals(responseBody.getErrorCode())) {
            errorOrderFetch(activity, responseBody);
        } else if ("405".equals(responseBody.getErrorCode())) {
            errorOrderLimit(activity, responseBody);
        } else if ("8002".equals(responseBody.getErrorCode())) {
            errorOrderRelation(activity, responseBody);
        } else if ("-100".equals(responseBody.getErrorCode())) {
            errorPermission(activity, responseBody);
        } else if ("8102".equals(responseBody.getErrorCode())) {
            errorOrderPermission(activity, responseBody);
        } else if ("8107".equals(responseBody.getErrorCode())) {
            // This is the only branch that also passes the order, because its handler sends the
            // order id back to the server.
            errorOrderCancel(activity, responseBody, order);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Shows the message with a close label and no button array. A click reported as item -1 opens
     * the main screen with the source tag "from_jdqr"; any other item does nothing. Every handler
     * in this class shows nothing when the response is null.
     */
    public static void errorPermission(final Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorPermission", null, job.getErrorMsg(),
                    activity.getString(R.string.close), null, null, activity,
                    MultiDialogView.Style.Alert, 3, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object tag, int item) {
                    if (item == -1) {
                        ActivityMain.startToMain(activity, "from_jdqr");
                    }
                }
            }).setCancelable(true).show();
        }

    }

    /**
     * Shows one button labelled with the scan-again string and finishes the current activity when
     * item 0 is clicked, so the previous screen in the back stack shows again.
     */
    public static void errorCodeWrong(final Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorCodeWrong", null, job.getErrorMsg(),
                    null, null,
                    new String[]{activity.getString(R.string.qr_again)}, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                        @Override
                        public void onDialogItemClick(Object tag, int item) {
                            if (item == 0) {
                                activity.finish();
                            }
                        }
                    }).setCancelable(true).show();
        }
    }

    /**
     * Has the same button and the same item-0 action as errorCodeWrong; only the tag passed to the
     * dialog differs.
     */
    public static void errorOrderDismiss(final Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorOrderDismiss", null, job.getErrorMsg(),
                    null, null,
                    new String[]{activity.getString(R.string.qr_again)}, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                        @Override
                        public void onDialogItemClick(Object tag, int item) {
                            if (item == 0) {
                                activity.finish();
                            }
                        }
                    }).setCancelable(true).show();
        }

    }

    /**
     * Has both a close label and a recharge button. Item 0 starts the deposit recharge screen on
     * top of the current activity, which is not finished and stays in the back stack.
     */
    public static void errorOrderDeposit(final Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorOrderDeposit", null, job.getErrorMsg(),
                    activity.getString(R.string.close), null,
                    new String[]{activity.getString(R.string.recharge)}, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                @Override
                public void onDialogItemClick(Object tag, int item) {
                    if (item == 0) {
                        activity.startActivity(ActivityDepositRechargeNew.getStartIntent(activity));
                    }
                }
            }).setCancelable(true).show();
        }

    }

    /**
     * Information only: the close label is the only control and the listener ignores every item.
     * errorOrderRelation and errorDefault show the same kind of dialog.
     */
    public static void errorOrderLimit(final Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorOrderLimit", null, job.getErrorMsg(),
                    activity.getString(R.string.close), null, null, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                @Override
                public void onDialogItemClick(Object tag, int item) {
                }
            }).setCancelable(true).show();
        }

    }

    /**
     * Unlike the other handlers, it also passes a title string taken from the QR error resource;
     * otherwise it is a close-only dialog with a listener that does nothing.
     */
    public static void errorOrderPermission(final Activity activity, ResponseBody job) {
        if (null != job) {

            new MultiDialogView("errorOrderPermission", activity.getString(R.string.error_qr), job.getErrorMsg(),
                    activity.getString(R.string.close), null, null, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                        @Override
                        public void onDialogItemClick(Object tag, int item) {
                        }
                    }).setCancelable(true).show();
        }
    }

    /**
     * It is the only handler that calls setCancelable(false). On item 0 of its single button, it
     * sends order_id from the given order and user_id from Transporter.get() to
     * finishCanceledOrder. The success callback is empty, so nothing on screen changes after a
     * successful call.
     */
    public static void errorOrderCancel(final Activity activity, ResponseBody job, final Order order) {
        if (null != job) {
            new MultiDialogView("errorOrderCancel", null, job.getErrorMsg(), null,
                    null, new String[]{activity.getString(R.string.mark_error)}, activity,
                    MultiDialogView.Style.Alert, 3, new DialogItemClickListener() {

                @Override
                public void onDialogItemClick(Object tag, int item) {
                    if (item == 0) {
                        ChainMap chainMap = ChainMap.create()
                                .put("order_id", order.getId())
                                .put("user_id", Transporter.get().getId());

                        // A REST client is created on each click from the adapter that
                        // RetrofitManager returns.
                        RestClientV1_0 client = RetrofitManager.getRestAdapter(RestClientV1_0.class)
                                .create(RestClientV1_0.class);
                        client.finishCanceledOrder(chainMap.map(), new ResponseCallback(activity, true) {
                            @Override
                            public void onOk(ResponseBody successBody) {
                            }
                        });
                    }

                }
            }).setCancelable(false).show();
        }

    }


    /**
     * A close-only dialog that behaves like errorOrderLimit apart from its tag.
     */
    public static void errorOrderRelation(Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorOrderRelation", null, job.getErrorMsg(),
                    activity.getString(R.string.close), null, null, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                        @Override
                        public void onDialogItemClick(Object tag, int item) {
                        }
                    }).setCancelable(true).show();
        }

    }


    /**
     * A close-only dialog whose dismiss listener finishes the activity, so the user leaves the
     * current screen whichever way the dialog closes.
     */
    public static void errorOrderFetch(final Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorOrderFetch", null, job.getErrorMsg(),
                    activity.getString(R.string.close), null, null, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                        @Override
                        public void onDialogItemClick(Object tag, int item) {
                        }
                    }).setOnDismissListener(new OnDialogDismissListener() {

                @Override
                public void onDismiss(Object tag) {
                    // Any Throwable thrown while finishing is printed and swallowed, so the
                    // dismiss callback never throws.
                    try {

                        activity.finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).setCancelable(true).show();
        }
    }


    /**
     * A generic close-only dialog with the same layout as errorOrderLimit; dispatchJDOrderError
     * never routes any code to it.
     */
    public static void errorDefault(Activity activity, ResponseBody job) {
        if (null != job) {
            new MultiDialogView("errorDefault", null, job.getErrorMsg(),
                    activity.getString(R.string.close), null, null, activity,
                    MultiDialogView.Style.Alert, 3,
                    new DialogItemClickListener() {

                        @Override
                        public void onDialogItemClick(Object tag, int item) {
                        }
                    }).setCancelable(true).show();
        }
    }
}
