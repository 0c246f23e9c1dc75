/*
 * Copies the sample id that SoundPool reports when a load completes into VoiceAssignManager's
 * static soundId, which playAssignAlert plays.
 */
package app.common.permission;

import android.media.SoundPool;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
  public final VoiceAssignManager manager;

  public SoundLoadListener(VoiceAssignManager voiceAssignManager) {
    manager = voiceAssignManager;
  }

  @Override
  public void onLoadComplete(SoundPool v, int id, int status) {
    VoiceAssignManager.setSoundId(id);
  }

}
