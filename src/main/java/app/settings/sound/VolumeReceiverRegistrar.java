/*
 * Registers the receiver returned by VolumeChangeReceiver.INSTANCE.getInstance() with the given
 * context for the VOLUME_CHANGED_ACTION broadcast, and removes it again. unregister only has work
 * to do after register has stored a non-null receiver in the field.
 */
package app.settings.sound;

import android.content.Context;
import android.content.IntentFilter;

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeChangeReceiver;

import org.jetbrains.annotations.NotNull;

/**
 * 注册与注销音量变化广播接收器
 */
public final class VolumeReceiverRegistrar {

  public VolumeChangeReceiver receiver;

  @NotNull
  public Context context;

  public VolumeReceiverRegistrar(@NotNull Context context) {
    this.context = context;
  }

  public final void register() {
    this.receiver = VolumeChangeReceiver.INSTANCE.getInstance();
    if (this.receiver != null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.media.VOLUME_CHANGED_ACTION");
      context.registerReceiver(this.receiver, filter);
    }
  }

  public final void unregister() {
    if (this.receiver != null) {
      context.unregisterReceiver(receiver);
      // Clearing the field turns a repeated unregister call into a no-op instead of a second
      // unregisterReceiver call.
      this.receiver = null;
    }
  }

}
