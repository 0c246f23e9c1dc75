package jd.jszt.businessmodel.cache;

import jd.jszt.chatmodel.tools.CommonUtils;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the cache keys. */
public class KeyFormatUtils {
    /** A contact's key: its pin and app, lowercased ("pin@app"); null when either is empty. */
    public static String formatContactKey(String pin, String app) {
        return CommonUtils.formatContactInfoKey(pin, app);
    }
}
