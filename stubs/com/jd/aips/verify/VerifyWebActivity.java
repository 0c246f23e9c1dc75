package com.jd.aips.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Stand-in for the verify SDK's web page (not served): shows the address it is opened with (the consent page's
 * agreement) in a plain WebView; with no address it closes.
 */
public class VerifyWebActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void intentTo(Context context, String url) {
        Intent intent = new Intent(context, VerifyWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
