/*
 * Hosts a banner page that stays hidden until the loaded page's title is exactly "open". Any link
 * the page tries to follow starts a separate activity built by ActivityWebView.createIntent
 * instead of loading in place. After each page finishes, the view's height is capped. Load errors
 * show a long toast with the error description.
 */
package com.velvafen.mobile.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.pelbeza.commons.view.DadaWebView;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Toasts;

@SuppressLint("SetJavaScriptEnabled")
public class BannerWebView extends DadaWebView {
    @SuppressWarnings("deprecation")
    public BannerWebView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.bg_activity));
        // Starts gone so nothing shows until onReceivedTitle decides visibility.
        setVisibility(GONE);
        setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toasts.longToast("抱歉! " + description);
            }

            // Returning true stops this view from loading the URL itself, so the banner page never
            // navigates away.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BannerWebView.this.getContext().startActivity(ActivityWebView.createIntent(BannerWebView
                        .this.getContext(), url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The 100 ms delay gives layout time to reflect the loaded content before the
                // height is read. The check only shrinks the view, never grows it. For example, if
                // dip2px turns 70 into 210 px, a 300 px tall view is set to 210 and a 150 px one
                // is left alone.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        int maxHeight = ScreenUtils.dip2px(BannerWebView.this.getContext(), 70);
                        if (getHeight() > maxHeight) {
                            layoutParams.height = maxHeight;
                            setLayoutParams(layoutParams);
                        }
                    }
                }, 100L);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                DevUtil.d("zqt", "onReceivedTitle=" + title);
                // Only the exact title "open" shows the view; any other title, including null,
                // hides it.
                setVisibility(("open".equals(title)) ? VISIBLE : GONE);

                DevUtil.d("zqt", "onReceivedTitle=" + (getVisibility() == VISIBLE));
            }
        });
    }
}
