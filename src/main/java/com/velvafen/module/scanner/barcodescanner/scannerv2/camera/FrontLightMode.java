/*
 * Reads the front light mode from the preferences key, defaulting to OFF. valueOf throws for any
 * stored string that is not ON, AUTO or OFF.
 */
package com.velvafen.module.scanner.barcodescanner.scannerv2.camera;

import android.content.SharedPreferences;

public enum  FrontLightMode {
  ON, AUTO, OFF;

  private static FrontLightMode parse(String modeString) {
    return modeString == null ? OFF : valueOf(modeString);
  }

  public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
    return parse(sharedPrefs.getString("preferences_front_light_mode", OFF.toString()));
  }
}
