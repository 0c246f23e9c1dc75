/*
 * Receives the result of speaking a notification message. It logs the outcome under numeric event
 * codes and, on success, marks the message finished in the database.
 */
package app.notify.message;

import app.database.DbHelper;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.MessagePoint;
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.delivery.utils.voice.VoiceError;

import org.jetbrains.annotations.NotNull;

public final class VoiceCallback implements app.voice.sound.VoiceCallback {
    public final NotificationMessage message;

    public VoiceCallback(NotificationMessage message) {
        this.message = message;
    }

    @Override
    public void onError(@NotNull VoiceError error) {
        // Only a timeout is logged. Any other voice error is ignored, and the message keeps its
        // current status, so it is not recorded as finished.
        if (VoiceError.TIMEOUT == error) {
            AppLogSender.setAccumulateLog(
                    "813",
                    new MessagePoint(this.message)
            );
        }
    }

    @Override
    public void onSuccess() {
        // The status changes before the database update so that the stored row records the message
        // as finished.
        this.message.changeStatus2Finish();
        DbHelper.updateNotificationMessage(this.message);
        AppLogSender.setAccumulateLog(
                "814",
                new MessagePoint(this.message)
        );
    }

}
