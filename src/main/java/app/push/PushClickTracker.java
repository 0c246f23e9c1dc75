/*
 * Records a click on a push message: it sends a real-time log event with the push id, stat key,
 * current work mode and a fixed source, then marks the stored message with click feedback.
 */
package app.push;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.pelbeza.commons.pojo.PushMessage;

import app.util3.EventParams;
import app.common.permission.WorkModeUtils;
import app.database.DbHelper;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class PushClickTracker {
    public static final PushClickTracker INSTANCE = new PushClickTracker();

    @JvmStatic
    public static final void onPushClicked(@Nullable String pushId, @Nullable String statKey) {
        // A null push id or stat key skips both the log event and the database update.
        if (pushId != null && statKey != null) {
            INSTANCE.reportClick(pushId, statKey);
        }
    }

    public final void reportClick(String pushId, String statKey) {
        EventParams p = EventParams.factory.create()
            .put("pushId", pushId)
            .put("statKey", statKey)
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("source", "messagePush");
        AppLogSender.setRealTimeLog("1006155", p.getParams());
        // Any throwable from loading, updating or saving the message is caught and printed, so the
        // log event already sent stands and the caller never sees the error.
        try {
            PushMessage it = DbHelper.getMessage(pushId);
            it.setFeedback(PushMessage.FeedbackType.ClickFeedback);
            DbHelper.saveMessage(it);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
