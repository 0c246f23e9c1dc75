package com.velvafen.mobile.delivery.utils;

import android.content.Context;

/**
 * Remembers that the secondary dex files were installed (LoadMultiDexResActivity marks it once MultiDex.install
 * returns), kept in the app's preferences.
 */
public class DexInstallUtils {
    public static void markInstalled(Context context) {
        context.getSharedPreferences("multidex_install", Context.MODE_PRIVATE).edit().putBoolean("installed", true).apply();
    }
}
