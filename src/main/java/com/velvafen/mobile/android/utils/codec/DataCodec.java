package com.velvafen.mobile.android.utils.codec;

import app.text.util.TextHelperKt;

/**
 * The form in which order data is kept in the local database (offline orders, cached orders): the
 * same text codec that the main version's OrderOfflineInfo stores its data through.
 */
public class DataCodec {

    public static String encode(String text) {
        return TextHelperKt.toRawText(text);
    }

    public static String decode(String text) {
        return TextHelperKt.toDisplayText(text);
    }
}
