package com.velvafen.mobile.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.velvafen.mobile.android.utils.ShareUtil;
import com.velvafen.mobile.android.view.ShareDialog;

/**
 * Puts "分享" in the title bar; a tap opens the share dialog for the page's link, its picture
 * and, as in showSharePageWithLogo, the targets text1..text3 and the logo text4.
 */
class ShareMenuRunnable implements Runnable {
    final ActivityWebView.NativeJsInterface bridge;
    final String title, content, linkUrl, imageUrls, text1, text2, text3, text4;

    ShareMenuRunnable(ActivityWebView.NativeJsInterface bridge, String title, String content, String linkUrl,
                      String imageUrls, String text1, String text2, String text3, String text4) {
        this.bridge = bridge;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.imageUrls = imageUrls;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    public void run() {
        final ActivityWebView activity = bridge.host();
        activity.setCustomText("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrls)) {
                    ShareUtil.setImageUrl(imageUrls);
                }
                new ShareDialog(activity, title, content, linkUrl, text1, text2, text3, text4).show();
            }
        });
    }
}
