/*
 * Describes one request to play a sound: which voice and volume setting it uses, a string key,
 * flags that decide whether and how it plays, and an optional callback for its outcome.
 */
package app.notify.voice.order;

import app.voice.sound.VoiceCallback;

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.utils.voice.VoiceType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SoundRequest {

    @NotNull
    VoiceType type();

    @NotNull
    VolumeSettingType getVolumeType();

    @NotNull
    String getKey();

    boolean isEnabled();

    boolean isLoop();

    boolean isValid();

    @Nullable
    VoiceCallback callback();
}
