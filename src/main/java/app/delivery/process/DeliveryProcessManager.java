/*
 * Tracks which step of a delivery flow each order is on, keeping the current step code and the
 * ordered list of step codes in SharedPrefs under keys that end with the order id. Stage names
 * from IDeliveryProcess become codes through convertProcessToCode and become step lists through
 * buildProcessList and ProcessGroups. getProcessCode and getProcessList prefer the saved values
 * and convert only when nothing usable is stored. completeProcess moves the saved code one place
 * along the list and clears both keys after the last step, while resolveAndRefreshProcess
 * reconciles the saved code with the live stage for the UI.
 */
package app.delivery.process;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.debug.trace.StackTraceLogger;
import app.dialog.callback2.BaseDialogHelper;
import app.plugin2.PluginStatus;
import app.task.callback.UpgradeManager;
import app.util3.AppContextHolder;
import app.util3.SharedPrefs;

public class DeliveryProcessManager {

    /**
     * Shared instance, created on first call to getInstance.
     */
    public static DeliveryProcessManager instance;

    /**
     * The null check and the construction run under the class lock, so concurrent first calls
     * create a single manager.
     */
    public static DeliveryProcessManager getInstance() {
        synchronized (DeliveryProcessManager.class) {
            if (instance == null) {
                instance = new DeliveryProcessManager();
            }
        }
        return instance;
    }

    /**
     * 获取当前订单进程
     */
    public int getProcessCode(IDeliveryProcess process, long orderId) {
        // A saved code always wins over the live stage; -1 is the "nothing saved" value, which is
        // also what convertProcessToCode returns for "G3" and unknown names.
        int code = SharedPrefs.getInstance().getInt("process_now" + orderId, -1);
        if (code == -1) {
            //没有保存的情况下才转
            code = convertProcessToCode(process.getCurrentProcess());
        }
        return code;
    }

    /**
     * Maps a stage name to the step code of its first step, matching the first element of the
     * same-named ProcessGroups array; the switch throws on a null name, and unknown names open the
     * upgrade prompt.
     */
    public final int convertProcessToCode(String process) {
        switch (process) {
            case "A1":
                return 1000;
            case "A2":
                return 1010;
            case "D1":
                return 2000;
            case "D2":
                return 2010;
            case "D3":
                return 2020;
            case "D4":
                return 2030;
            case "D5":
                return 2040;
            case "D6": {
                return 2050;
            }
            case "G1":
                return 3000;
            case "G2":
                return 3010;
            case "G3":
                // "G3" has no step code of its own; buildProcessList likewise adds no steps for
                // it.
                return -1;
            case "G3_1":
                return 3020;
            case "G3_2":
                return 3021;
            case "G4":
                return 3030;
            case "G6":
                return 3050;
            case "G7":
                return 3060;
            case "G8":
                return 3070;
            case "G9":
                return 3080;
            case "G10":
                return 3090;
            case "G11":
                return 3100;
            case "G12":
                return 3110;
            case "G13":
                return 3120;
            case "G14":
                return 3130;
            case "G17":
                return 3160;
            case "G18":
                return 3170;
            case "G19":
                return 3180;
            case "G20":
                return 3190;
            case "G21":
                return 3200;
            case "S1":
                return 5000;
            case "IS1": {
                return 11000;
            }
            case "S2":
                return 5010;
            case "IS2": {
                return 11010;
            }
            case "S3":
                return 5020;
            case "IS3": {
                return 11020;
            }
            case "S4":
                return 5030;
            case "IS4": {
                return 11030;
            }
            case "S5":
                return 5040;
            case "S6":
                return 5050;
            case "S7":
                return 5060;
            case "S9":
                return 5080;
            case "S8":
                return 5070;
            case "IS9": {
                return 11080;
            }
            case "O":
                return 6000;
            case "O1":
                return 6010;
            case "O2":
                return 6020;
            case "O5":
                return 6050;
            case "O6":
                return 6060;
            case "O7":
                return 6070;
            case "O8":
                return 6080;
            case "P1":
                return 7000;
            case "Q1":
                return 8000;
            case "N":
                return 4000;
            case "Fin":
                return 999999;
            // Any unlisted name prompts for an upgrade and yields -1, so callers see it as "no
            // step".
            default:
                showUnsupportedVersionDialog();
                return -1;
        }
    }

    /**
     * 拿订单进程列表
     */
    public final ArrayList<Integer> getProcessList(IDeliveryProcess process, long orderId) {
        SharedPrefs sp = SharedPrefs.getInstance();
        // The list is stored as a serialized object; a missing or empty stored list is rebuilt
        // from the main chain and saved again.
        ArrayList<Integer> list = (ArrayList<Integer>) sp.getObject("process_list" + orderId);
        if (list == null || list.size() == 0) {
            list = buildProcessList(process, orderId);
        }
        return list;
    }

    /**
     * 完成步骤
     */
    public void completeProcess(IDeliveryProcess process, int processId, long orderId) {
        if (process == null) {
            return;
        }
        int nowCode = getProcessCode(process, orderId);
        if (nowCode != processId) {
            return;
        }
        // The step being completed is logged before the state moves.
        StackTraceLogger.logOrderStack(nowCode, orderId);
        ArrayList<Integer> list = getProcessList(process, orderId);
        // The stored list may predate a change in the order's chain, so a code missing from it
        // causes one rebuild; if the rebuilt list still lacks the code, the state stays as it is.
        if (list.contains(nowCode)) {
            moveToNextProcess(list, nowCode, orderId);
        } else {
            list = buildProcessList(process, orderId);
            if (list.contains(nowCode)) {
                moveToNextProcess(list, nowCode, orderId);
            }
        }
    }

    /**
     * Precondition: nowCode is in list, which both call sites check, because indexOf would return
     * -1 and the first step would be picked. Example: list [3010, 3011, 3030] with 3011 stores
     * 3030, and with 3030 the next index 3 equals the size, so the order's state is cleared and
     * later reads fall back to the live stage.
     */
    public final void moveToNextProcess(List<Integer> list, int nowCode, long orderId) {
        int next = list.indexOf(nowCode) + 1;
        if (next == list.size()) {
            clearProcessState(orderId);
        } else {
            setProcessNow(orderId, list.get(next));
        }
    }

    public boolean hasActualDeliveryAddress(long orderId) {
        // A stored empty string counts the same as no address.
        String address = SharedPrefs.getInstance().getString("order_actual_delivery_address" + orderId, "");
        return !TextUtils.isEmpty(address);
    }

    public boolean hasCalledBeforeFinish(long orderId) {
        return SharedPrefs.getInstance().getBoolean("order_has_called_before_finish" + orderId, false);
    }

    /**
     * Reads the order's current action from the order data, not the saved step code; missing
     * process info means false.
     */
    public boolean isCallingStage(Order order) {
        OrderProcessInfo processInfo = order.getOrder_process_info();
        return processInfo != null && "G2".equals(processInfo.getCurrent_action());
    }

    public void markCalledBeforeFinish(long orderId) {
        SharedPrefs.getInstance().putBoolean("order_has_called_before_finish" + orderId, true);
    }

    /**
     * Picks the step code to show and passes it to callback.refreshUi when one is given. Codes
     * within one stage differ only in the last digit, so dividing by 10 compares stages. Example:
     * saved 3011 with live "G2" (3010) gives 301 on both sides and keeps 3011. If the live stage
     * becomes "G4" (3030), 303 differs from 301, so 3030 is saved and used. A null process or
     * empty stage name yields 1000.
     */
    public int resolveAndRefreshProcess(RefreshCallback callback,long orderId,IDeliveryProcess deliveryProcess){
        int processNow = 1000;
        if (deliveryProcess != null && !TextUtils.isEmpty(deliveryProcess.getCurrentProcess())) {
            // The live code is computed once here, to compare stages and as the fallback when
            // nothing is saved; this call can show the update prompt for an unknown name.
            int hideNow = convertProcessToCode(deliveryProcess.getCurrentProcess());
            processNow = SharedPrefs.getInstance().getInt("process_now" + orderId, -1);
            if (processNow == -1) {
                //没有保存的情况下才转
                processNow = hideNow;
            }
            //如果历史本地存储流程跟实时主流程不是同一大流程
            if (hideNow / 10 != processNow / 10) {
                //进入解析实时主流程
                if (hideNow != 999999) {
                    // The "Fin" code is returned but never saved, so the stored step is not
                    // replaced by it.
                    setProcessNow(orderId, hideNow);
                }
                processNow = hideNow;
            }
            // Reached when both the live and the saved code are -1, or when the live code is -1
            // and replaced a saved one; 1000 is the default for display.
            if (processNow == -1) {
                processNow = 1000;
            }
        }
        if (callback != null) {
            callback.refreshUi(processNow);
        }
        return processNow;
    }

    public void clearActualDeliveryAddress(long orderId) {
        SharedPrefs.getInstance().remove("order_actual_delivery_address" + orderId);
    }

    public void clearCalledBeforeFinish(long orderId) {
        SharedPrefs.getInstance().remove("order_has_called_before_finish" + orderId);
    }

    /**
     * Removes both the current code and the list, so getProcessCode and getProcessList rebuild
     * from the live process next time.
     */
    public void clearProcessState(long orderId) {
        SharedPrefs.getInstance().remove("process_now" + orderId);
        SharedPrefs.getInstance().remove("process_list" + orderId);
    }

    public void saveActualDeliveryAddress(long orderId, String address) {
        SharedPrefs.getInstance().putString("order_actual_delivery_address" + orderId, address);
    }

    /**
     * 构造订单进程列表
     */
    public final ArrayList<Integer> buildProcessList(IDeliveryProcess process, long orderId) {
        // Concatenates the step groups in chain order, for example "G1", "G2" giving [3000, 3001,
        // 3010, 3011]. "G3" adds nothing, and each unknown name shows the upgrade prompt and is
        // skipped. The result replaces the stored list even when it is empty.
        ArrayList<Integer> list = new ArrayList<>();
        for (String chain : process.getMainProcessChain()) {
            int[] array = null;
            switch (chain) {

                case "A1":
                    array = ProcessGroups.processA1Ids;
                    break;
                case "D1":
                    array = ProcessGroups.processD1Ids;
                    break;
                case "D2":
                    array = ProcessGroups.processD2Ids;
                    break;
                case "D3":
                    array = ProcessGroups.processD3Ids;
                    break;
                case "D4":
                    array = ProcessGroups.processD4Ids;
                    break;
                case "D5":
                    array = ProcessGroups.processD5Ids;
                    break;
                case "D6": {
                    array = ProcessGroups.processD6Ids;
                    break;
                }
                case "G1":
                    array = ProcessGroups.processG1Ids;
                    break;
                case "G2":
                    array = ProcessGroups.processG2Ids;
                    break;
                case "G3":
                    break;
                case "G3_1":
                    array = ProcessGroups.processG31Ids;
                    break;
                case "G3_2":
                    array = ProcessGroups.processG32Ids;
                    break;
                case "G4":
                    array = ProcessGroups.processG4Ids;
                    break;
                case "G6":
                    array = ProcessGroups.processG6Ids;
                    break;
                case "G7":
                    array = ProcessGroups.processG7Ids;
                    break;
                case "G8":
                    array = ProcessGroups.processG8Ids;
                    break;
                case "G9":
                    array = ProcessGroups.processG9Ids;
                    break;
                case "G10":
                    array = ProcessGroups.processG10Ids;
                    break;
                case "G11":
                    array = ProcessGroups.processG11Ids;
                    break;
                case "G12":
                    array = ProcessGroups.processG12Ids;
                    break;
                case "G13":
                    array = ProcessGroups.processG13Ids;
                    break;
                case "G14":
                    array = ProcessGroups.processG14Ids;
                    break;
                case "G17":
                    array = ProcessGroups.processG17Ids;
                    break;
                case "G18":
                    array = ProcessGroups.processG18Ids;
                    break;
                case "G19":
                    array = ProcessGroups.processG19Ids;
                    break;
                case "G20":
                    array = ProcessGroups.processG20Ids;
                    break;
                case "G21":
                    array = ProcessGroups.processG21Ids;
                    break;
                case "IS1": {
                    array = ProcessGroups.processIS1Ids;
                    break;
                }
                case "IS2": {
                    array = ProcessGroups.processIS2Ids;
                    break;
                }
                case "IS3": {
                    array = ProcessGroups.processIS3Ids;
                    break;
                }
                case "IS4": {
                    array = ProcessGroups.processIS4Ids;
                    break;
                }
                case "IS9": {
                    array = ProcessGroups.processIS9Ids;
                    break;
                }
                case "S1":
                    array = ProcessGroups.processS1Ids;
                    break;
                case "S2":
                    array = ProcessGroups.processS2Ids;
                    break;
                case "S3":
                    array = ProcessGroups.processS3Ids;
                    break;
                case "S4":
                    array = ProcessGroups.processS4Ids;
                    break;
                case "S5":
                    array = ProcessGroups.processS5Ids;
                    break;
                case "S6":
                    array = ProcessGroups.processS6Ids;
                    break;
                case "S7":
                    array = ProcessGroups.processS7Ids;
                    break;
                case "S9":
                    array = ProcessGroups.processS9Ids;
                    break;
                case "S8":
                    array = ProcessGroups.processS8Ids;
                    break;
                case "O":
                    array = ProcessGroups.processOIds;
                    break;
                case "O1":
                    array = ProcessGroups.processO1Ids;
                    break;
                case "O2":
                    array = ProcessGroups.processO2Ids;
                    break;
                case "O5":
                    array = ProcessGroups.processO5Ids;
                    break;
                case "O6":
                    array = ProcessGroups.processO6Ids;
                    break;
                case "O7":
                    array = ProcessGroups.processO7Ids;
                    break;
                case "O8":
                    array = ProcessGroups.processO8Ids;
                    break;
                case "P1":
                    array = ProcessGroups.processP1Ids;
                    break;
                case "Q1":
                    array = ProcessGroups.processQ1Ids;
                    break;
                default:
                    showUnsupportedVersionDialog();
            }
            // Only stages that set an array contribute steps.
            if (array != null) {
                for (int aData : array) {
                    list.add(aData);
                }
            }
        }
        // Saving here means getProcessList and completeProcess reuse this exact order of steps
        // until clearProcessState runs.
        SharedPrefs.getInstance().putObject("process_list" + orderId, list);
        return list;
    }

    /**
     * Overwrites the order's current step code.
     */
    public final void setProcessNow(long orderId, int processCode) {
        SharedPrefs.getInstance().putInt("process_now" + orderId, processCode);
    }

    /**
     * With the plugin enabled, only a toast asking for an upgrade is shown; otherwise a dialog is
     * shown on the top activity, and nothing happens when there is none.
     */
    public final void showUnsupportedVersionDialog() {
        if (PluginStatus.isEnabled()) {
            DDToast.s("当前版本无法完成订单配送，请升级至最新版本");
            return;
        }
        Activity activity = DadaApplication.getInstance()
                .getActivityLifecycleTracker().getTopActivity();
        if (activity == null) {
            return;
        }
        // An alert with a cancel button and a single "go update" item, which is position 0 in the
        // click handler.
        MultiDialogView multiDialogView = new MultiDialogView("onPickComplain",
                null,
                AppContextHolder.getContext().getString(R.string.dont_know_this_action_msg),
                AppContextHolder.getContext().getString(R.string.cancel),
                null,
                new String[]{AppContextHolder.getContext().getString(R.string.go_update)},
                activity,
                MultiDialogView.Style.Alert,
                7,
                R.drawable.alert_update,
                new BaseDialogHelper(activity) {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        // The update check runs only if the dialog's activity is still available.
                        if (position == 0) {
                            if (getActivity() == null) {
                                return;
                            }
                            UpgradeManager.checkUpdate(true);
                        }
                    }
                });
        // Tapping outside the dialog dismisses it.
        multiDialogView.setTouchOutsideCancel(true).show();
    }
}
