/*
 * Shows a protocol page and takes the user's agreement in one of two modes. With a protocol object
 * it loads the agreement link and, on agree, sends that single protocol to agreeProtocol for the
 * current user. With a url it loads the url and uses the caller's disagree text; on agree it posts
 * the caller's event on the default EventBus and closes. Disagreeing only shows an alert, and a
 * four-tick timer hands the extras to AgreeCountdownConsumer.
 */
package com.velvafen.mobile.android.activity.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ActivityAcceptProtocol extends BaseToolbarActivity {
    @BindView(R.id.wv_protocol)
    WebView webView;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_disagree)
    TextView tvDisAgree;
    /**
     * Whichever of these two is set picks the mode; with neither, onCreate finishes at once.
     */
    UnAgreeProtocol.UnAgreeChild protocol;
    String url;
    @Inject
    protected IDadaApiV1 apiService;


    public static Intent newIntent(Activity context, UnAgreeProtocol.UnAgreeChild protocol) {
        return new Intent(context, ActivityAcceptProtocol.class)
                .putExtra("protocol", protocol);
    }

    /**
     * agreeTitle is not read in onCreate itself; the whole extras bundle goes to
     * AgreeCountdownConsumer. The dialog text is stored under "disAgreeDialogContent", the key
     * notAgree reads.
     */
    public static Intent newIntent(Activity context, String url, String agreeTitle, String disAgreeTitle, String unAgreeDialogMsg, Serializable event) {
        return new Intent(context, ActivityAcceptProtocol.class)
                .putExtra("url", url)
                .putExtra("agreeTitle", agreeTitle)
                .putExtra("disAgreeTitle", disAgreeTitle)
                .putExtra("disAgreeDialogContent", unAgreeDialogMsg)
                .putExtra("event", event);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate so apiService is set before agree can be
        // tapped.
        getActivityComponent().inject(this);
        getToolbar().setNavigationIcon(null);
        Bundle args = getIntentExtras();
        protocol = (UnAgreeProtocol.UnAgreeChild) args.getSerializable("protocol");
        url = args.getString("url");

        if (protocol == null && TextUtils.isEmpty(url)) {
            finish();
        } else {
            if (protocol != null) {
                webView.loadUrl(protocol.getAgreementUrl());
            }

            // url参数认定为从其他页面进入，需要将按钮文案显示为传入的文案，点击后消费传入的event即可
            if (!TextUtils.isEmpty(url)) {
                tvDisAgree.setText(args.getString("disAgreeTitle"));
                // When both extras are present this load runs after the protocol one, so the url
                // page is the one left showing.
                webView.loadUrl(url);
            }
            // Both clients are handed this activity.
            webView.setWebViewClient(new ProtocolWebViewClient(this));
            webView.setWebChromeClient(new ProtocolWebChromeClient(this));
            // 每秒触发一次，共4次
            Flowable.interval(1, TimeUnit.SECONDS)
                    .take(4)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new AgreeCountdownConsumer(this, args));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accept_protocol;
    }

    @OnClick(R.id.tv_agree)
    void agree() {
        if (protocol != null) {
            List<UnAgreeProtocol.UnAgreeChild> protocols = new ArrayList<>();
            protocols.add(protocol);
            apiService.agreeProtocol(Transporter.getUserId(), protocols)
                    .compose(RxTransformers.applySchedulers(this, true))
                    .as(bindLifecycle())
                    .subscribe(new AgreeProtocolObserver(this, this));
            // In protocol mode the method returns before reaching finish, so the screen is not
            // closed here.
            return;
        } else {
            // The event is taken straight from the intent extras, as placed there by the url-mode
            // newIntent.
            org.greenrobot.eventbus.EventBus.getDefault()
                    .post(this.getIntentExtras().getSerializable("event"));
        }
        finish();
    }

    @OnClick(R.id.tv_disagree)
    void notAgree() {
        // The message depends on the mode: a string resource in protocol mode, the caller's text
        // in url mode. The alert has one acknowledge button and leaves the screen open.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "notAgreeProtocol")
                .setMessage(protocol != null ? getString(R.string.protocol_msg) : getIntentExtras().getString("disAgreeDialogContent"))
                .setOtherTitles(new String[]{getString(R.string.i_know)})
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * Returns true unconditionally, in both modes.
     */
    @Override
    protected boolean onInterceptBack() {
        return true;
    }

}
