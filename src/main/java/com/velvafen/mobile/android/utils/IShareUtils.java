/*
 * Contract for sharing an image or a web page URL with a given share type, plus a callback for
 * when the share window closes.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.pelbeza.commons.view.DadaWebView;

public interface IShareUtils {
    /**
     * 直接分享图片
     *
     * @param context
     * @param bmp
     */
    void showShareImage(Activity context, Bitmap bmp, View view, int shareType, onShareWindowDismissListener onShareWindowDismissListener);

    /**
     * 直接分享Url
     * @param activity
     *
     */
    void showShareUrl(Activity activity, DadaWebView webView, int shareType, String shareTitle, String url);

    /**
     * Only the image form, showShareImage, takes this callback.
     */
    interface onShareWindowDismissListener {
        void onWindowDismiss();
    }
}
