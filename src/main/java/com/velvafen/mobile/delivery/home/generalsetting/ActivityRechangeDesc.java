package com.velvafen.mobile.delivery.home.generalsetting;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.pelbeza.commons.view.DadaWebView;

import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;

/**
 * Withdrawal rule page of the rule screen: shows the cash rule the server returns
 * (transporter/cash/cashInfo, the same text the apply-withdrawal page shows) in a web view.
 */
public class ActivityRechangeDesc extends ImdadaActivity {
    @BindView(R.id.desc_tv)
    public DadaWebView webNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rechange_desc;
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openRechargeDesc(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现说明");
        loadCashRule();
    }

    public final void loadCashRule() {
        ApiContainer.getInstance().getRestClientDeliveryV1_0().getCashInfo()
                .subscribe(this, new DadaProgressSubscriber<String>(this) {
                    @Override
                    public void onDadaSuccess(String content) {
                        // An empty rule leaves the page blank.
                        if (TextUtils.isEmpty(content)) return;
                        // The server sends an HTML fragment: wrapped in a page declaring UTF-8 so
                        // the Chinese text renders correctly.
                        String page = "<html><head><meta http-equiv=\"Content-Type\" " +
                                "content=\"text/html; charset=UTF-8\"></head><body>" +
                                content + "</body></html>";
                        webNotice.getSettings().setDefaultTextEncodingName("UTF-8");
                        webNotice.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
                    }
                });
    }
}
