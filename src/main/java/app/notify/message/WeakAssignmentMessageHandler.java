/*
 * Handles a weak-assignment notification. The message is marked finished and saved, then, in crowd
 * or full-time work mode, its JSON content is parsed and posted on EventBus as a
 * WeakAssignmentPushEvent. In any other mode, the whole message is only logged under event code
 * 1006424.
 */
package app.notify.message;

import app.common.permission.WorkModeUtils;
import app.database.DbHelper;
import app.util3.EventParams;
import app.util3.JsonUtil2;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentPushEvent;
import com.velvafen.mobile.delivery.pojo.WeakAssignRefusePreResult;
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class WeakAssignmentMessageHandler implements MessageHandler {
    @Override
    public void handle(@NotNull NotificationMessage msg) {
        // Finishing and saving happen before the mode check, so the message is closed out on every
        // path, including when its content fails to parse.
        msg.changeStatus2Finish();
        DbHelper.updateNotificationMessage(msg);

        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            WeakAssignRefusePreResult preResult = JsonUtil2.parseObject(msg.getContent(), WeakAssignRefusePreResult.class);
            // Content that parses to null posts no event, and nothing else reports the failure.
            if (preResult != null) {
                WeakAssignmentPushEvent event = new WeakAssignmentPushEvent();
                event.setWeakAssignRefusePreResult(preResult);
                EventBus.getDefault().post(event);
            }
        } else {
            AppLogSender.setAccumulateLog(
                    "1006424",
                    EventParams.factory.of("message", msg).getParams()
            );
        }
    }

}
