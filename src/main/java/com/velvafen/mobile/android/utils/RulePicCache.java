package com.velvafen.mobile.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The pictures of the confirm-again rules that are on the device: rule id to file path, as saved
 * in prefs (DadaPrefsUtil.getConfirm2ImageFile). Never null.
 */
public class RulePicCache {

    public static Map<String, String> getCache() {
        Map<String, String> files = DadaPrefsUtil.getConfirm2ImageFile();
        return files == null ? new HashMap<String, String>() : files;
    }
}
