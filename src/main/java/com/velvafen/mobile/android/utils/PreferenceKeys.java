package com.velvafen.mobile.android.utils;

/**
 * Keys under which the older version keeps its values in the shared preferences.
 */
public class PreferenceKeys {

    public static String transporterKey() {
        return "transporter";
    }

    public static String loginStateKey() {
        return "login_state";
    }

    public static String getRookieGuideKey() {
        return "rookie_guide";
    }

    /** Key of the flag "the add-shortcut prompt was answered". */
    public static String isShowShortCut() {
        return "is_show_short_cut";
    }

    /** Key of the flag "the register agreement was agreed to"; the agreement id is appended for each version. */
    public static String registerAgreement() {
        return "register_agreement";
    }
}
