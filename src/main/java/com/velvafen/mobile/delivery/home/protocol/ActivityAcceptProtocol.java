/*
 * Shows a protocol web page that the user must accept before continuing. onCreate reads the url,
 * button titles and dialog text from the extras and closes at once when the url is empty.
 * Otherwise it loads the page and runs a countdown that keeps the agree button disabled. Agreeing
 * posts the Serializable passed as the "event" extra on the default EventBus and closes the
 * screen. Disagreeing only shows an alert built from the "disAgreeDialogContent" extra and leaves
 * the screen open. The matching binding class wires both buttons to these two handlers.
 */
package com.velvafen.mobile.delivery.home.protocol;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.webview.H5ErrorMonitorWebChromeClient;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import app.delivery.api.TaskOperationApi;

public class ActivityAcceptProtocol extends ImdadaActivity {
    @BindView(R.id.wv_protocol) public WebView webView;
    @BindView(R.id.tv_agree) public TextView tvAgree;
    @BindView(R.id.tv_disagree) public TextView tvDisAgree;
    public String url;
    public TaskOperationApi presenter;

    @Override
    public boolean isBackBlocked() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accept_protocol;
    }

    @OnClick(R.id.tv_agree)
    public void agree() {
        // The caller decides what happens after acceptance: whatever object it put under "event"
        // is delivered to EventBus subscribers before the screen closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(getExtras2().getSerializable("event"));
        finish();
    }

    @OnClick(R.id.tv_disagree)
    public void notAgree() {
        // The screen stays open after this dialog, so agreeing is still the only way forward from
        // here.
        new MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.Alert).setIconType(1)
                .setTag("notAgreeProtocol")
                .setMessage(getExtras2().getString("disAgreeDialogContent"))
                .setDestructiveButtons(getString(R.string.i_know))
                .create()
                .setTouchOutsideCancel(true)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().openAcceptProtocol(this);
        getToolbar().setNavigationIcon(null);
        Bundle extras = getExtras2();
        url = extras.getString("url");

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The disagree label comes from the extras, while the agree label is set later by the
            // countdown.
            tvDisAgree.setText(extras.getString("disAgreeTitle"));
            webView.loadUrl(url);
        }
        // Every link followed inside the page is loaded in this same WebView rather than handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new H5ErrorMonitorWebChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title becomes the toolbar title once the WebView reports it.
                setTitle(title);
            }
        });
        // Count down three seconds before the agree button becomes enabled
        Flowable.interval(1, TimeUnit.SECONDS)
                .take(4)
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<Long>bindAutoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // interval emits 0, 1, 2 and 3 one second apart, and take(4) stops after
                        // the fourth. Ticks 0 to 2 show 3, 2 and 1 with the button disabled. Tick
                        // 3, four seconds in, enables it with the "agreeTitle" text.
                        if (aLong == 3) {
                            tvAgree.setEnabled(true);
                            tvAgree.setText(extras.getString("agreeTitle"));
                        } else {
                            tvAgree.setEnabled(false);
                            tvAgree.setText(getString(R.string.count_down_agree, 3 - aLong));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The error monitor is flushed while the WebView is still attached, before the base
        // teardown runs.
        H5ErrorMonitorWebChromeClient.flush(webView);
        super.onDestroy();
    }
}
