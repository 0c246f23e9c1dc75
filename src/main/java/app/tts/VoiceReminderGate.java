/*
 * Decides whether each kind of voice broadcast may play by combining GrayscaleUtil feature flags
 * with the user's sound switches. Each base broadcast check needs its own grayscale flag, its own
 * switch, and the shared "提示音与振动" switch. The reply-to-confirm checks build on a base check and
 * add a stored switch and a second grayscale flag, so turning off a base broadcast also turns off
 * its reply.
 */
package app.tts;

import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;

import app.settings.sound.SoundSettings;

public final class VoiceReminderGate {

    public static final VoiceReminderGate INSTANCE = new VoiceReminderGate();

    public boolean isAssignVoiceEnabled() {
        GrayscaleUtil grayscale = GrayscaleUtil.instance;
        // The grayscale flag is checked first; when it is off, the result is false whatever the
        // user switches say.
        if (!grayscale.isVoiceBroadcastEnabled()) return false;
        return SoundSettings.INSTANCE.isSwitchOn("派单、已接单提示") && SoundSettings.INSTANCE.isSwitchOn("提示音与振动");
    }

    public boolean isAcceptReplyVoiceEnabled() {
        GrayscaleUtil grayscale = GrayscaleUtil.instance;
        // Reply-to-accept depends on isAssignVoiceEnabled, so it is false whenever the assign
        // broadcast is off, even with its own switch on.
        return isAssignVoiceEnabled() && SoundSettings.INSTANCE.isSwitchOnStored("回复“确认”接受派单") && grayscale.isVoiceReplyAccept();
    }

    public boolean isArrivedVoiceEnabled() {
        GrayscaleUtil grayscale = GrayscaleUtil.instance;
        if (!grayscale.isVoiceBroadcastArriveEnabled()) return false;
        return SoundSettings.INSTANCE.isSwitchOn("提醒已到店") && SoundSettings.INSTANCE.isSwitchOn("提示音与振动");
    }

    public boolean isFinishArriveVoiceEnabled() {
        GrayscaleUtil grayscale = GrayscaleUtil.instance;
        // Built on isArrivedVoiceEnabled, so its stored switch has effect only while the arrived
        // broadcast is allowed.
        return isArrivedVoiceEnabled() && SoundSettings.INSTANCE.isSwitchOnStored("回复“确认”完成到店") && grayscale.isVoiceDeliveryReplyArrive();
    }

    public boolean isFinishPickupVoiceEnabled() {
        GrayscaleUtil grayscale = GrayscaleUtil.instance;
        // Depends on the leave-store check, not the arrived check, so the fetch grayscale flag and
        // the "提醒离店未取货" switch also control this reply.
        return isLeaveStoreVoiceEnabled() && SoundSettings.INSTANCE.isSwitchOnStored("回复“确认”完成取货") && grayscale.isVoiceReplyFetch();
    }

    public boolean isDeliveryVoiceEnabled() {
        GrayscaleUtil grayscale = GrayscaleUtil.instance;
        if (!grayscale.isVoiceBroadcastFinish()) return false;
        return SoundSettings.INSTANCE.isSwitchOn("送达提醒：用户送达要求提醒") && SoundSettings.INSTANCE.isSwitchOn("提示音与振动");
    }

    public boolean isLeaveStoreVoiceEnabled() {
        GrayscaleUtil grayscale = GrayscaleUtil.instance;
        if (!grayscale.isVoiceBroadcastFetch()) return false;
        return SoundSettings.INSTANCE.isSwitchOn("提醒离店未取货") && SoundSettings.INSTANCE.isSwitchOn("提示音与振动");
    }
}
