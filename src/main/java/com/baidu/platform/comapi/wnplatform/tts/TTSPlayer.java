/*
 * Contract for text-to-speech players, which play text with a priority and coefficient and report
 * their state.
 */
package com.baidu.platform.comapi.wnplatform.tts;

public interface TTSPlayer {

  int playTTSText(String text, int priority, int coefficient);

  @Deprecated
  int getTTSState();
}
