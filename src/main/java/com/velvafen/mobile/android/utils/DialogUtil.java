package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.android.activity.dialog.ActivityInputCodeDialog;
import com.velvafen.mobile.android.activity.dialog.ActivityParcelCodeDialog;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.ComAbnormalReason;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.library.view.dialog.DialogCallback;
import com.pelbeza.commons.tools.Container;

import javax.inject.Inject;

/**
 * The older version's dialogs: the IDialogUtil ones bound through BussinessModule, and the static
 * ones its older screens call directly. The boolean ones report whether a dialog was shown.
 */
public class DialogUtil implements IDialogUtil {

    public DialogUtil() {
    }

    /** The form DialogUtil_Factory builds; none of these dialogs calls the API it hands over. */
    @Inject
    public DialogUtil(IDadaApiV1 dadaApiV1) {
    }

    public abstract static class OnDialogItemClickContainOrderTaskListener {
        public abstract void onClickDialog(OrderTaskInfo orderTaskInfo);
    }

    public interface OnAcceptListener {
        void onAccept(OrderTaskInfo orderTaskInfo);
    }

    public interface onFisrstPromptListener {
        void onClickOrLongClick();
    }

    public interface onCameraModelChooseListener {
        void onSingleModle();

        void onMultipleModle();
    }

    static AlertDialog.Builder builder(Context context, String title, CharSequence message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    static DialogInterface.OnClickListener of(final DialogCallback.Listener listener) {
        return listener == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClickDialog(dialog, which);
            }
        };
    }

    static void confirm(Activity activity, String message, DialogInterface.OnClickListener ok) {
        builder(activity, "提示", message).setNegativeButton("取消", null).setPositiveButton("确定", ok).show();
    }

    @Override
    public boolean showWifiDisAbleDialog(final Activity activity) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.isWifiEnabled()) {
            return false;
        }
        confirm(activity, "打开WIFI可提高定位精度，是否去打开？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        return true;
    }

    @Override
    public boolean showRootTip(Activity activity, String msg, DialogCallback.Listener listener) {
        builder(activity, "提示", msg).setPositiveButton("我知道了", of(listener)).show();
        return true;
    }

    @Override
    public boolean showRootTipWithAcceptOrder(final Activity activity, final Order selectedOrder, final long taskId, String tipRoot,
                                              String takeDelayMessage, final OrderTaskInfo info) {
        builder(activity, "提示", TextUtils.isEmpty(takeDelayMessage) ? tipRoot : tipRoot + "\n" + takeDelayMessage)
                .setNegativeButton("取消", null)
                .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderOperation.getInstance().accept(activity, selectedOrder, taskId, "1", null, info);
                    }
                }).show();
        return true;
    }

    @Override
    public boolean showMockLocationDialog(final Activity activity) {
        String mock = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        if (mock == null || "0".equals(mock)) {
            return false;
        }
        builder(activity, "提示", "请关闭模拟位置后再操作").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            }
        }).show();
        return true;
    }

    @Override
    public void showFinishOrderDialog(Activity activity, Order order, final OnFinishClickListener listener) {
        if (order != null && order.needFinishCode()) {
            // The order finishes only with the code the receiver gives the courier.
            final EditText codeView = new EditText(activity);
            builder(activity, "请输入收货码", null).setView(codeView).setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> listener.onClick(codeView.getText().toString().trim())).show();
            return;
        }
        confirm(activity, "确认已将订单送达？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();
            }
        });
    }

    @Override
    public void showFinishOrderMapDialog(final Activity activity, final double latitude, final double longitude, final Order order, String title,
                                         String address, Float distance, final String phone, final int actionId) {
        builder(activity, title, distance == null ? address : address + "\n" + distance + "m")
                .setNegativeButton("导航", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude)));
                    }
                })
                .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCallPhoneDialog(activity, phone);
                    }
                }).show();
    }

    @Override
    public void showAskForPaymentDialog(Activity activity, ComponentAlert alert, DialogCallback.Listener callback) {
        builder(activity, alert.getTitle(), alert.getDesc()).setPositiveButton(alert.getBtn_text(), of(callback)).show();
    }

    /**
     * The order's component alert, with its own title, text and button; the button goes on to the
     * listener.
     */
    @Override
    public void showComponentAlertDialog(Activity activity, ComponentAlert alert, final MultiDialogView.OnDialogClickListener listener) {
        builder(activity, alert.getTitle(), alert.getDesc()).setPositiveButton(alert.getBtn_text(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();
            }
        }).show();
    }

    @Override
    public void showCodeDialog(Activity activity, Order order, int code) {
        activity.startActivity(ActivityInputCodeDialog.createIntent(activity, order, code));
    }

    @Override
    public void showParcelCodeDialog(Activity activity, Order parcelOrder, int code) {
        activity.startActivity(ActivityParcelCodeDialog.createOrderIntent(activity, parcelOrder, code));
    }

    @Override
    public void setFinishCodeText(EditText finishEdit, LinearLayout needHide) {
        setSendCodeText(finishEdit, needHide, 0, 0);
    }

    /**
     * Shows the typed code one character a box (the layout's TextViews); with resources given, the
     * box for the next character gets selRes and the others unSelRes.
     */
    @Override
    public void setSendCodeText(EditText finishEdit, LinearLayout needHide, int selRes, int unSelRes) {
        String code = finishEdit.getText().toString();
        for (int i = 0; i < needHide.getChildCount(); i++) {
            TextView box = (TextView) needHide.getChildAt(i);
            box.setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            if (selRes != 0) {
                box.setBackgroundResource(i == code.length() ? selRes : unSelRes);
            }
        }
    }

    @Override
    public void setSendCodeText(EditText finishEdit, LinearLayout needHide) {
        setSendCodeText(finishEdit, needHide, 0, 0);
    }

    @Override
    public void showCallPhoneDialog(final Activity activity, final String phone) {
        confirm(activity, "拨打 " + phone + "？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
    }

    @Override
    public void showAcceptOrderDialog(final OrderTaskInfo orderTaskInfo, Activity activity, final OnDialogItemClickContainOrderTaskListener listener) {
        confirm(activity, "确认接单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClickDialog(orderTaskInfo);
            }
        });
    }

    @Override
    public void showAcceptOrderDialog(OrderTaskInfo orderTaskInfo, Activity activity, DialogInterface.OnClickListener listener) {
        confirm(activity, "确认接单？", listener);
    }

    @Override
    public void showAcceptAssignOrderDialog(Activity activity, final com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog.OnClickListener listener) {
        confirm(activity, "确认接指派订单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClickDialog(dialog, which);
            }
        });
    }

    @Override
    public void showAcceptDialog(final OrderTaskInfo orderTaskInfo, Activity activity, final OnAcceptListener listener) {
        confirm(activity, "确认接单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAccept(orderTaskInfo);
            }
        });
    }

    @Override
    public void showConfirmDialog(Activity activity, final MultiDialogView.ConfirmListener listener) {
        confirm(activity, "确认接单？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
    }

    /**
     * A resting courier outside work mode can't take new orders until the rest ends.
     */
    @Override
    public void showSleepingDialog(Activity activity) {
        builder(activity, "提示", "您当前处于休息状态，结束休息后才能接单").setPositiveButton("我知道了", null).show();
    }

    /**
     * The deposit now comes in levels (ActivityDepositNew); the older flat deposit screen tells the
     * courier so once and offers to open the new one.
     */
    @Override
    public void checkDepositeVersion(final Activity activity) {
        SharedPreferences preferences = Container.getPreference();
        if (preferences.getBoolean("deposit_level_version_shown", false)) {
            return;
        }
        preferences.edit().putBoolean("deposit_level_version_shown", true).apply();
        builder(activity, "押金升级", "押金已升级为等级押金，可在新的押金页查看和调整").setNegativeButton("我知道了", null)
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(ActivityDepositNew.newIntent(activity));
                    }
                }).show();
    }

    @Override
    public void showCancleCertainDialog(Activity activity, ComAbnormalReason msg, final View.OnClickListener listener) {
        builder(activity, msg.getInfo(), msg.getNotice()).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(null);
                    }
                }).show();
    }

    @Override
    public boolean showGpsEnbleIfNeed(final Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        builder(activity, "提示", "请打开GPS定位").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).show();
        return true;
    }

    @Override
    public void showSameCityAcceptDialog(OrderTaskInfo orderTaskInfo, Activity activity, DialogCallback.Listener onClickListener) {
        builder(activity, "提示", "确认接同城订单？").setNegativeButton("取消", null).setPositiveButton("确定", of(onClickListener)).show();
    }

    @Override
    public void checkHasGpsDevice(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            builder(activity, "提示", "您的手机没有GPS设备，无法准确定位").setPositiveButton("我知道了", null).show();
        }
    }

    @Override
    public void showGrabOrderDialog(Activity activity, boolean same_city, DialogCallback.Listener onClickListener) {
        confirm(activity, same_city ? "确认抢同城订单？" : "确认抢单？", of(onClickListener));
    }

    @Override
    public void showRejectAssignOrderDialog(Activity activity, DialogCallback.Listener callback) {
        confirm(activity, "确认拒绝指派订单？", of(callback));
    }

    @Override
    public void showAcceptAssignOrderDialog(Activity activity, OrderTaskInfo taskInfo, OnDialogItemClickContainOrderTaskListener callback) {
        showAcceptAssignOrderDialog(activity, taskInfo, callback, null, null);
    }

    @Override
    public void showAcceptAssignOrderDialog(Activity activity, final OrderTaskInfo taskInfo, final OnDialogItemClickContainOrderTaskListener assignAcceptListener,
                                            DialogCallback.Listener silentListener, DialogInterface.OnCancelListener webViewDialog) {
        AlertDialog.Builder builder = builder(activity, "提示", "确认接指派订单？").setOnCancelListener(webViewDialog)
                .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        assignAcceptListener.onClickDialog(taskInfo);
                    }
                });
        if (silentListener != null) {
            builder.setNeutralButton("静默", of(silentListener));
        }
        builder.show();
    }

    @Override
    public void showSavePhotoDialog(Activity activity, DialogCallback.Listener callback) {
        confirm(activity, "上传失败，是否保存照片到本地稍后上传？", of(callback));
    }

    @Override
    public void showPickupOrderDialog(Activity activity, DialogCallback.Listener callback) {
        confirm(activity, "确认已取货？", of(callback));
    }

    @Override
    public void showPickupConfirmDialog(Activity activity, final MultiDialogView.ConfirmListener listener) {
        confirm(activity, "确认已取货？", confirmOf(listener));
    }

    @Override
    public void showSaveLocalPhotoDialog(Activity activity, final MultiDialogView.ConfirmListener listener) {
        confirm(activity, "上传失败，是否保存照片到本地稍后上传？", confirmOf(listener));
    }

    @Override
    public void showReasonDialog(Activity activity, CancelReasonInfo reason, final View.OnClickListener listener) {
        builder(activity, reason.getInfo(), reason.getNotice()).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(null);
                    }
                }).show();
    }

    private static DialogInterface.OnClickListener confirmOf(final MultiDialogView.ConfirmListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        };
    }

    @Override
    public void showValidateDialog(Activity activity, final Runnable callback) {
        confirm(activity, "请完成验证后继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.run();
            }
        });
    }

    public static void showGrabOrderDialog(Activity activity, DialogInterface.OnClickListener listener) {
        confirm(activity, "确认抢单？", listener);
    }

    public static void showPickupOrderDialog(Activity activity, DialogInterface.OnClickListener listener) {
        confirm(activity, "确认已取货？", listener);
    }

    public static void showRejectAssignOrderDialog(Activity activity, DialogInterface.OnClickListener listener) {
        confirm(activity, "确认拒绝指派订单？", listener);
    }

    /**
     * Same-city delivery: an order whose receiver still pays (paid_fee) opens the payment screen
     * first; one without goes to the finish confirmation.
     */
    public static void checkSameCityPayStatus(Activity activity, Order order) {
        if (order.getPaid_fee() > 0) {
            activity.startActivity(com.velvafen.mobile.android.activity.ActivityPayment
                    .getStartIntent(activity, order.getPaid_fee(), order));
        } else {
            OrderOperation.getInstance().finish(activity, true, order, null, "");
        }
    }

    public static void showAcceptAssignOrderDialog(Activity activity, DialogInterface.OnClickListener listener) {
        confirm(activity, "确认接指派订单？", listener);
    }

    public static AlertDialog.Builder buildDispatchingDialog(Activity activity, Order order) {
        return new AlertDialog.Builder(activity).setMessage(order.getOrder_info());
    }

    public static void dispatchJDOrderError(Activity activity, Order order, ResponseBody responseBody) {
        builder(activity, "订单号 " + order.getJd_order_no(), responseBody.getErrorMsg()).setPositiveButton("我知道了", null).show();
    }

    public static void showInsuranceDialog(Activity activity, String msg) {
        builder(activity, "提示", msg).setPositiveButton("我知道了", null).show();
    }

    public static void autoInsuranceDialog(Activity activity, Transporter transporter) {
        builder(activity, "提示", transporter.getName() + "，您尚未开通自动投保，接单前请先购买保险").setPositiveButton("我知道了", null).show();
    }

    public static void showFirstPromptDialog(Activity activity, int layoutId, boolean cancelable, boolean cancelOnTouchOutside,
                                             final onFisrstPromptListener listener) {
        final Dialog dialog = new Dialog(activity);
        View view = View.inflate(activity, layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickOrLongClick();
            }
        });
        dialog.show();
    }

    public static void showCameraModelDialog(Activity activity, final onCameraModelChooseListener listener) {
        new AlertDialog.Builder(activity).setItems(new String[]{"单张拍照", "连续拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    listener.onSingleModle();
                } else {
                    listener.onMultipleModle();
                }
            }
        }).show();
    }
    /**
     * A guide the courier may follow: its button reports item 0 to the listener; cancel only
     * closes the dialog.
     */
    public void showGuideDialog(Activity activity, String title, String content, String buttonText,
                                final DialogItemClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogItemClick(dialog, 0);
                    }
                }).show();
    }

    /**
     * A guide the courier must follow: only its button (item 0 to the listener), and the dialog
     * cannot be dismissed otherwise.
     */
    public void showGuideAlert(Activity activity, String title, String content, String buttonText,
                               final DialogItemClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogItemClick(dialog, 0);
                    }
                }).show();
    }

    @Override
    public void showSimCardVerifyDialog(Activity activity, final MultiDialogView.OnDialogClickListener listener) {
        builder(activity, "手机卡验证", "请确认注册手机号的手机卡在本机中，验证通过后再提交")
                .setNegativeButton("取消", null)
                .setPositiveButton("已验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick();
                    }
                }).show();
    }

    @Override
    public void showAssignOrderAcceptSuccessDialog(Activity activity, String hint, DialogCallback.Listener listener) {
        if (activity == null) {
            return;
        }
        builder(activity, "接单成功", hint).setCancelable(false).setPositiveButton("知道了", of(listener)).show();
    }
}
