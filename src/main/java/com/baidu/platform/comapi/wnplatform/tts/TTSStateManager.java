/*
 * Keeps one process-wide TTS busy flag in a lazily created singleton. Creation and updates are
 * both synchronized, so concurrent first calls share one instance, and every update is logged.
 */
package com.baidu.platform.comapi.wnplatform.tts;

import com.baidu.platform.comapi.wnplatform.log.Logger2;

public class TTSStateManager {

  private static final String TAG = "d";

  private static TTSStateManager instance = null;

  private boolean busy = false;

  private TTSStateManager() {
  }

  public synchronized static TTSStateManager getInstance() {
    if (instance == null) {
      instance = new TTSStateManager();
    }
    return instance;
  }

  public synchronized void setBusy(boolean busy) {
    Logger2.log(TAG + "setBusy:" + busy);
    this.busy = busy;
  }
}
