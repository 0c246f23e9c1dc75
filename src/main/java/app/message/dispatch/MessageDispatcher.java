/*
 * Turns a pushed message type code and its JSON payload into a dialog and queues it on
 * DialogQueue. Codes that StringChecks rejects stop at once; otherwise the activity lifecycle
 * tracker is refreshed before the switch. The switch matches on the decimal string of the code.
 * Code 140 may be dropped by its work-mode filter, and unmatched codes return without queuing.
 */
package app.message.dispatch;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.CommonDialogBiz;
import com.velvafen.mobile.delivery.pojo.ComplaintsDeductionsMessage;
import com.velvafen.mobile.delivery.pojo.CultivateMessage;
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage;
import com.velvafen.mobile.delivery.pojo.ShieldingMessage;

import app.common.permission.WorkModeUtils;
import app.debug.StringChecks;
import app.dialog.queue.BaseDialog;
import app.dialog.queue.CommonNoticeDialog;
import app.dialog.queue.ComplaintsDeductionDialog;
import app.dialog.queue.CultivateDialog;
import app.dialog.queue.DialogQueue;
import app.dialog.queue.FetchDeductionDialog;
import app.dialog.queue.ShieldingDialog;
import app.push.CommonDialogHelper;
import app.util3.JsonUtil2;

public class MessageDispatcher {

    public static void dispatchMessage(int messageType, String json) {
        if (!StringChecks.INSTANCE.isSafePort(String.valueOf(messageType))) {
            return;
        }
        // Runs before the switch, so it also happens for unknown codes and for 140 messages later
        // filtered out.
        DadaApplication.getInstance().getActivityLifecycleTracker().refresh();
        // 消息对话框在 DialogQueue 中排队展示
        BaseDialog dialog;

        switch (String.valueOf(messageType)) {
            case "140":
                CommonDialogBiz commonDialogBiz = JsonUtil2.parseObject(json, CommonDialogBiz.class);
                // The work-mode filter applies only when parsing produced an object, and a message
                // is dropped when the current work mode is not among its listed ones.
                if (commonDialogBiz != null && CommonDialogHelper.isNotInIds(commonDialogBiz.getWorkModes(), WorkModeUtils.getCurrentWorkMode())) {
                    return;
                }
                dialog = new CommonNoticeDialog(commonDialogBiz);
                break;
            case "60":
                ComplaintsDeductionsMessage complaintsDeductionsMessage = JsonUtil2
                        .parseObject(json, ComplaintsDeductionsMessage.class);
                dialog = new ComplaintsDeductionDialog(complaintsDeductionsMessage);
                break;
            case "70":
                ShieldingMessage shieldingMessage = JsonUtil2.parseObject(json, ShieldingMessage.class);
                dialog = new ShieldingDialog(shieldingMessage);
                break;
            case "80":
                CultivateMessage cultivateMessage = JsonUtil2.parseObject(json, CultivateMessage.class);
                dialog = new CultivateDialog(cultivateMessage);
                break;
            case "90":
            case "100":
            case "110":
            case "120":
            case "130": {
                FetchDeductionsMessage fetchDeductionsMessage = JsonUtil2.parseObject(json, FetchDeductionsMessage.class);
                // The type code is passed on because five codes share this one dialog class.
                dialog = new FetchDeductionDialog(String.valueOf(messageType), fetchDeductionsMessage);
                break;
            }
            default:
                // Unlisted codes, e.g. 150, end here with nothing queued.
                return;
        }

        // Reached only through a case's break, so dialog is always assigned here.
        DialogQueue.INSTANCE.enqueue(dialog);
    }
}
