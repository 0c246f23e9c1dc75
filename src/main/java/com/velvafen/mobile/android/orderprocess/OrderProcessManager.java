/*
 * Tracks, per order, which numbered UI step of the order process the app is on. It keeps that step
 * in shared preferences under "process_now" plus the order id, and the flattened step list under
 * "process_list" plus the order id. refreshComponentUI reconciles the stored step with the
 * server's current action tag and tells an IOrderProcessComponent which step to draw.
 * goNextOrderProcessNum moves the stored step to the next entry of the list built from the
 * server's main process chain, and clears both keys after the last entry. Tags that cannot be
 * mapped open a dialog offering an app update.
 */
package com.velvafen.mobile.android.orderprocess;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpErrorToast;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.utils.VersionUpdate;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds no fields besides the singleton reference, so all per-order state lives in shared
 * preferences and survives process restarts.
 */
public class OrderProcessManager {


    private OrderProcessManager() {
    }

    private static OrderProcessManager instance = null;


    /**
     * Creation is guarded by the class lock, so concurrent first calls build a single instance;
     * the private constructor keeps other code from making more.
     */
    public static OrderProcessManager getInstance() {
        synchronized (OrderProcessManager.class) {
            if (instance == null) {
                instance = new OrderProcessManager();
            }
        }
        return instance;
    }


    /**
     * True only when the order has process info whose current action is exactly the G2 tag; a null
     * current action gives false rather than throwing, because equals is called on the constant.
     */
    public boolean ifJumpToCargoList(Order order) {
        OrderProcessInfo order_process_info = order.getOrder_process_info();
        if (order_process_info != null && OrderProcessConfig.ComponentTag.G2.equals(order_process_info.getCurrent_action())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Chooses the step to draw: the stored step when it lies in the same thousands group as the
     * server's current action, otherwise the server's step. For example, a stored 3011 with server
     * tag G2 (3010) keeps 3011, since both divide to 3, while server tag S1 (5000) replaces it and
     * is stored. With no process info, an empty action, or a result of -1, A1 (1000) is drawn and
     * returned.
     */
    public int refreshComponentUI(Context context, IOrderProcessComponent component, Order order) {
        int process_data = -1;
        // getOrderNowProcessNum already falls back to the server tag when nothing is stored, so in
        // that case both values come from the same mapping and their groups agree.
        if (order.getOrder_process_info() != null && !TextUtils.isEmpty(order.getOrder_process_info().getCurrent_action())) {
            process_data = getOrderNowProcessNum(context, order);
            int process_data_from_client = getOrderNowProcessNumFromClient(context, order.getOrder_process_info().getCurrent_action());
            // the server moved on to another component group: follow it
            if (process_data_from_client / 1000 != process_data / 1000) {
                // FIN is drawn but not stored, so the stored step is left as it was. Any other
                // server step overwrites the stored one, including -1 from G3 or an unknown tag,
                // because -1 / 1000 is 0 and matches no stored group.
                if (process_data_from_client != OrderProcessConfig.COMPONENT_FIN) {
                    saveOrderProcessPoint(context, order.getId(), process_data_from_client);
                }
                process_data = process_data_from_client;
            }
        }
        // -1 here means no usable step; A1 is the fallback that is drawn and returned to the
        // caller.
        process_data = process_data == -1 ? OrderProcessConfig.COMPONENT_A1 : process_data;
        component.refreshUi(process_data);
        return process_data;
    }


    /**
     * Returns the stored step for the order, or, when none is stored, maps the server's current
     * action without storing the result. The current action must be non-null in that case, because
     * a switch on a null String throws NullPointerException.
     */
    public int getOrderNowProcessNum(Context context, Order order) {
        // Keys are the prefix followed by the numeric order id, e.g. process_now42; -1 is the
        // not-stored sentinel.
        int process_data = SharedPreferencesHelper.getPackageNameInstance().getInteger("process_now" + order.getId(), -1);
        if (process_data == -1) {
            process_data = getOrderNowProcessNumFromClient(context, order.getOrder_process_info().getCurrent_action());
        }
        return process_data;
    }


    /**
     * Maps a current-action tag to the first step of that tag's array in OrderProcessConfig, or to
     * COMPONENT_FIN for Fin. G3 gives -1 silently, while any unrecognised tag gives -1 and opens
     * the update dialog each time it is seen.
     */
    private int getOrderNowProcessNumFromClient(Context context, String process_data_from_server) {
        int process_data = -1;
        switch (process_data_from_server) {
            case OrderProcessConfig.ComponentTag.A1:
                process_data = OrderProcessConfig.COMPONENT_A1;
                break;
            case OrderProcessConfig.ComponentTag.A2:
                process_data = OrderProcessConfig.COMPONENT_A2;
                break;
            case OrderProcessConfig.ComponentTag.D1:
                process_data = OrderProcessConfig.COMPONENT_D1_1;
                break;
            case OrderProcessConfig.ComponentTag.D2:
                process_data = OrderProcessConfig.COMPONENT_D2;
                break;
            case OrderProcessConfig.ComponentTag.D3:
                process_data = OrderProcessConfig.COMPONENT_D3_1;
                break;
            case OrderProcessConfig.ComponentTag.G1:
                process_data = OrderProcessConfig.COMPONENT_G1_1;
                break;
            case OrderProcessConfig.ComponentTag.G2:
                process_data = OrderProcessConfig.COMPONENT_G2_1;
                break;
            case OrderProcessConfig.ComponentTag.G3:
                break;
            case OrderProcessConfig.ComponentTag.G3_1:
                process_data = OrderProcessConfig.COMPONENT_G3_1;
                break;
            case OrderProcessConfig.ComponentTag.G3_2:
                process_data = OrderProcessConfig.COMPONENT_G3_2;
                break;
            case OrderProcessConfig.ComponentTag.G4:
                process_data = OrderProcessConfig.COMPONENT_G4_1;
                break;
            case OrderProcessConfig.ComponentTag.G5:
                process_data = OrderProcessConfig.COMPONENT_G5_1;
                break;
            case OrderProcessConfig.ComponentTag.G6:
                process_data = OrderProcessConfig.COMPONENT_G6_1;
                break;
            case OrderProcessConfig.ComponentTag.G7:
                process_data = OrderProcessConfig.COMPONENT_G7;
                break;
            case OrderProcessConfig.ComponentTag.G8:
                process_data = OrderProcessConfig.COMPONENT_G8_1;
                break;
            case OrderProcessConfig.ComponentTag.G9:
                process_data = OrderProcessConfig.COMPONENT_G9;
                break;
            case OrderProcessConfig.ComponentTag.G10:
                process_data = OrderProcessConfig.COMPONENT_G10;
                break;
            case OrderProcessConfig.ComponentTag.G11:
                process_data = OrderProcessConfig.COMPONENT_G11;
                break;
            case OrderProcessConfig.ComponentTag.G12:
                process_data = OrderProcessConfig.COMPONENT_G12;
                break;
            case OrderProcessConfig.ComponentTag.G13:
                process_data = OrderProcessConfig.COMPONENT_G13;
                break;
            case OrderProcessConfig.ComponentTag.G14:
                process_data = OrderProcessConfig.COMPONENT_G14;
                break;
            case OrderProcessConfig.ComponentTag.N:
                process_data = OrderProcessConfig.COMPONENT_N_1;
                break;
            case OrderProcessConfig.ComponentTag.S1:
                process_data = OrderProcessConfig.COMPONENT_S1_1;
                break;
            case OrderProcessConfig.ComponentTag.S2:
                process_data = OrderProcessConfig.COMPONENT_S2_1;
                break;
            case OrderProcessConfig.ComponentTag.S3:
                process_data = OrderProcessConfig.COMPONENT_S3;
                break;
            case OrderProcessConfig.ComponentTag.S4:
                process_data = OrderProcessConfig.COMPONENT_S4_1;
                break;
            case OrderProcessConfig.ComponentTag.S5:
                process_data = OrderProcessConfig.COMPONENT_S5_1;
                break;
            case OrderProcessConfig.ComponentTag.S6:
                process_data = OrderProcessConfig.COMPONENT_S6_1;
                break;
            case OrderProcessConfig.ComponentTag.S7:
                process_data = OrderProcessConfig.COMPONENT_S7;
                break;
            case OrderProcessConfig.ComponentTag.O:
                process_data = OrderProcessConfig.COMPONENT_O;
                break;
            case OrderProcessConfig.ComponentTag.O1:
                process_data = OrderProcessConfig.COMPONENT_O1;
                break;
            case OrderProcessConfig.ComponentTag.O2:
                process_data = OrderProcessConfig.COMPONENT_O2;
                break;
            case OrderProcessConfig.ComponentTag.P1:
                process_data = OrderProcessConfig.COMPONENT_P1;
                break;
            case OrderProcessConfig.ComponentTag.Q1:
                process_data = OrderProcessConfig.COMPONENT_Q1;
                break;
            case OrderProcessConfig.ComponentTag.FIN:
                process_data = OrderProcessConfig.COMPONENT_FIN;
                break;
            default:
                process_data = -1;
                showUpdateDialog(context);
                break;
        }
        return process_data;
    }


    /**
     * Reads the cached flattened step list. A missing or empty list is rebuilt from the main
     * process chain and cached, so a chain that flattens to nothing is rebuilt, and its update
     * dialogs are shown again, on every call.
     */
    private ArrayList<Integer> getOrderProcessList(Context context, Order order) {
        // The cast is unchecked: the value is whatever putObject stored under this key, which in
        // this class is written only by saveOrderProcessList.
        ArrayList<Integer> process_data = (ArrayList<Integer>) SharedPreferencesHelper.getPackageNameInstance().getObject("process_list" + order.getId());
        if (process_data == null || process_data.size() == 0) {
            process_data = saveOrderProcessList(context, order);
        }
        return process_data;
    }


    /**
     * Flattens the main process chain into steps by concatenating each tag's array in chain order,
     * so A1, D1, G2 becomes [1000, 2000, 2001, 3010, 3011]. It then caches the list, even an empty
     * one, under process_list plus the order id. Duplicate tags add duplicate steps, and
     * goNextOrderProcessNum then follows the first occurrence.
     */
    private ArrayList<Integer> saveOrderProcessList(Context context, Order order) {
        ArrayList<Integer> temp_order_process_list = new ArrayList<>();
        // Arrays.asList wraps the chain array as a fixed-size view that is iterated in chain
        // order.
        List<String> process_list = Arrays.asList(order.getOrder_process_info().getMainProcessChain());

        for (String process_now : process_list) {
            int[] process_data = null;
            switch (process_now) {
                case OrderProcessConfig.ComponentTag.A1:
                    process_data = OrderProcessConfig.A1;
                    break;
                case OrderProcessConfig.ComponentTag.A2:
                    process_data = OrderProcessConfig.A2;
                    break;
                case OrderProcessConfig.ComponentTag.D1:
                    process_data = OrderProcessConfig.D1;
                    break;
                case OrderProcessConfig.ComponentTag.D2:
                    process_data = OrderProcessConfig.D2;
                    break;
                case OrderProcessConfig.ComponentTag.D3:
                    process_data = OrderProcessConfig.D3;
                    break;
                case OrderProcessConfig.ComponentTag.G1:
                    process_data = OrderProcessConfig.G1;
                    break;
                case OrderProcessConfig.ComponentTag.G2:
                    process_data = OrderProcessConfig.G2;
                    break;
                // G3 adds no steps and, unlike an unknown action, shows no prompt.
                case OrderProcessConfig.ComponentTag.G3:
                    process_data = null;
                    break;
                case OrderProcessConfig.ComponentTag.G3_1:
                    process_data = OrderProcessConfig.G3_1;
                    break;
                case OrderProcessConfig.ComponentTag.G3_2:
                    process_data = OrderProcessConfig.G3_2;
                    break;
                case OrderProcessConfig.ComponentTag.G4:
                    process_data = OrderProcessConfig.G4;
                    break;
                case OrderProcessConfig.ComponentTag.G5:
                    process_data = OrderProcessConfig.G5;
                    break;
                case OrderProcessConfig.ComponentTag.G6:
                    process_data = OrderProcessConfig.G6;
                    break;
                case OrderProcessConfig.ComponentTag.G7:
                    process_data = OrderProcessConfig.G7;
                    break;
                case OrderProcessConfig.ComponentTag.G8:
                    process_data = OrderProcessConfig.G8;
                    break;
                case OrderProcessConfig.ComponentTag.G9:
                    process_data = OrderProcessConfig.G9;
                    break;
                case OrderProcessConfig.ComponentTag.G10:
                    process_data = OrderProcessConfig.G10;
                    break;
                case OrderProcessConfig.ComponentTag.G11:
                    process_data = OrderProcessConfig.G11;
                    break;
                case OrderProcessConfig.ComponentTag.G12:
                    process_data = OrderProcessConfig.G12;
                    break;
                case OrderProcessConfig.ComponentTag.G13:
                    process_data = OrderProcessConfig.G13;
                    break;
                case OrderProcessConfig.ComponentTag.G14:
                    process_data = OrderProcessConfig.G14;
                    break;
                case OrderProcessConfig.ComponentTag.N:
                    process_data = OrderProcessConfig.N;
                    break;
                case OrderProcessConfig.ComponentTag.S1:
                    process_data = OrderProcessConfig.S1;
                    break;
                case OrderProcessConfig.ComponentTag.S2:
                    process_data = OrderProcessConfig.S2;
                    break;
                case OrderProcessConfig.ComponentTag.S3:
                    process_data = OrderProcessConfig.S3;
                    break;
                case OrderProcessConfig.ComponentTag.S4:
                    process_data = OrderProcessConfig.S4;
                    break;
                case OrderProcessConfig.ComponentTag.S5:
                    process_data = OrderProcessConfig.S5;
                    break;
                case OrderProcessConfig.ComponentTag.S6:
                    process_data = OrderProcessConfig.S6;
                    break;
                case OrderProcessConfig.ComponentTag.S7:
                    process_data = OrderProcessConfig.S7;
                    break;
                case OrderProcessConfig.ComponentTag.O:
                    process_data = OrderProcessConfig.O;
                    break;
                case OrderProcessConfig.ComponentTag.O1:
                    process_data = OrderProcessConfig.O1;
                    break;
                case OrderProcessConfig.ComponentTag.O2:
                    process_data = OrderProcessConfig.O2;
                    break;
                case OrderProcessConfig.ComponentTag.P1:
                    process_data = OrderProcessConfig.P1;
                    break;
                case OrderProcessConfig.ComponentTag.Q1:
                    process_data = OrderProcessConfig.Q1;
                    break;
                // Each unknown chain entry is skipped and opens its own update dialog.
                default:
                    process_data = null;
                    showUpdateDialog(context);
                    break;
            }
            // A null array, from G3 or an unknown tag, contributes no steps.
            if (process_data != null) {
                for (int i = 0; i < process_data.length; i++) {
                    temp_order_process_list.add(process_data[i]);
                }
            }

        }
        SharedPreferencesHelper.getPackageNameInstance().putObject("process_list" + order.getId(), temp_order_process_list);
        return temp_order_process_list;
    }


    /**
     * Advances the stored step only when the caller's step equals it, so a repeated or stale call
     * for a step already passed changes nothing. With the list [1000, 2000, 2001], a stored 2000
     * becomes 2001. At 2001, the last index, both keys are removed, so the next lookup falls back
     * to the server's current action and the list is rebuilt from a fresh chain.
     */
    public void goNextOrderProcessNum(Context context, Order order, int current_process_num) {
        if (order.getOrder_process_info() != null) {
            int process_now = getOrderNowProcessNum(context, order);
            if (process_now == current_process_num) {
                List<Integer> order_process_list = getOrderProcessList(context, order);
                // A current step outside the list, such as 999999 from the Fin fallback or -1,
                // leaves the state unchanged.
                if (order_process_list.contains(process_now)) {
                    int currrent_index = order_process_list.indexOf(process_now);
                    if ((currrent_index + 1) == order_process_list.size()) {
                        removeOrderProcess(context, order.getId());
                    } else {
                        saveOrderProcessPoint(context, order.getId(), order_process_list.get(currrent_index + 1));
                    }
                }
            }
        }
    }


    /**
     * Writes under the same process_now key that getOrderNowProcessNum reads.
     */
    private void saveOrderProcessPoint(Context context, long order_id, int process_num) {
        SharedPreferencesHelper.getPackageNameInstance().putInteger("process_now" + order_id, process_num);
    }


    /**
     * Clears both keys together, so a later list can't be paired with a step left over from the
     * old one.
     */
    private void removeOrderProcess(Context context, long order_id) {
        SharedPreferencesHelper.getPackageNameInstance().removeByKey("process_now" + order_id);
        SharedPreferencesHelper.getPackageNameInstance().removeByKey("process_list" + order_id);
    }

    /**
     * Shows a cancelable alert saying the action is not understood, with a cancel label and a
     * single update button. That button is item 0, the only case handled; it starts a version
     * check on the application's current activity, and the check is skipped when there is none.
     */
    private void showUpdateDialog(final Context context) {
        new MultiDialogView("onPickComplain", null,
                context.getString(R.string.dont_know_this_action_msg),
                context.getString(R.string.cancel), null,
                new String[]{context.getString(R.string.go_update)},
                context, MultiDialogView.Style.Alert, 7,R.drawable.dialog_update,
                new DialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(Object onPickComplain,
                                                  int position) {
                        switch (position) {
                            case 0:
                                Activity nowContext = DadaApplication.getInstance()
                                        .getNowContext();
                                if (nowContext != null) {
                                    // The outcome of the version check is reported through toasts:
                                    // a message when the app is already up to date, the server's
                                    // error text on failure, and a network, HTTP-status or generic
                                    // message on error.
                                    VersionUpdate.check(User.get().getUserid(),
                                            nowContext,
                                            "示例应用", true, true,
                                            new VersionUpdate.VersionUpdateTipListener() {
                                                @Override
                                                public void onNoUpdate() {
                                                    Toasts.longToast("当前是最新版本!");
                                                }

                                                @Override
                                                public void onFailed(ResponseBody body) {
                                                    // A null body on failure shows nothing.
                                                    if (body != null) {
                                                        Toasts.shortToastWarn(body
                                                                .getErrorMsg());
                                                    }
                                                }

                                                @Override
                                                public void onError(RetrofitError error) {
                                                    if (error == null) {
                                                        Toasts.shortToast("未知错误,请重启应用后再试");
                                                    } else {
                                                        if (error.isNetworkError()) {
                                                            Toasts.shortToast("网络异常，请稍后再试！");
                                                        } else {
                                                            // A non-200 status is shown by HttpErrorToast; a
                                                            // missing response or a status of 200 falls through
                                                            // to a toast with the request URL and body.
                                                            Response response = error.getResponse();
                                                            if (response != null
                                                                    && response.getStatus() != 200) {

                                                                // 错误参数请求
                                                                HttpErrorToast.show(response
                                                                        .getStatus());
                                                            } else {
                                                                Toasts.shortToast("出现未知错误：" +
                                                                        "url=" + error.getUrl()
                                                                        + " body=" + error
                                                                        .getBody());
                                                            }
                                                        }
                                                    }

                                                }
                                            });
                                }
                                break;
                        }

                    }
                }).setCancelable(true).show();
    }
}
