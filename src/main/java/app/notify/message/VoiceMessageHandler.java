/*
 * Handles a notification by queueing it as a timeout-order voice notice. The message is marked
 * finished only later, if VoiceCallback reports that playback succeeded.
 */
package app.notify.message;

import app.notify.voice.order.TimeoutOrderNotice;

import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.delivery.utils.voice.VoiceManager;

import org.jetbrains.annotations.NotNull;

public final class VoiceMessageHandler implements MessageHandler {
    @Override
    public void handle(@NotNull NotificationMessage msg) {
        VoiceManager.enqueue(new TimeoutOrderNotice(msg, new VoiceCallback(msg)));
    }
}
