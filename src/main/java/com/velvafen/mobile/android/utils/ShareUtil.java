package com.velvafen.mobile.android.utils;

/**
 * The picture that the next share dialog sends, as the web page last gave it.
 */
public class ShareUtil {
    private static String imageUrl = "";

    public static void setImageUrl(String url) {
        imageUrl = url;
    }

    public static String getImageUrl() {
        return imageUrl;
    }
}
