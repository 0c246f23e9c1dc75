package com.velvafen.mobile.delivery.home.generalsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.onlineservice.ActivityOnlineGmWebView;

import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.RxHelper;
import web.urls.WebUrls;

/**
 * The help centre of `/h5/settings` (the older `home/activity/ActivitySetting` on the main version's
 * screens): service, rules, complaints, the WeChat guide, feedback, and the contract entry, shown
 * only once the contract status call says that nothing is left to sign and gives its page.
 */
@Route(path = "/h5/settings")
public class ActivitySetting extends ImdadaActivity {
    private String contractUrl;

    @BindView(R.id.my_contract)
    View myContract;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.help_center);
        loadContractStatus();
    }

    @OnClick(R.id.contact_tv)
    public void contact() {
        startActivity(ActivityOnlineGmWebView.getLaunchIntent(this, WebUrls.getServiceUrl()));
    }

    @OnClick(R.id.dada_manage_ll)
    public void manageLl() {
        startActivity(new android.content.Intent(this, ActivityCommonQuestions.class));
    }

    @OnClick(R.id.llay_complain_left)
    public void complainLeft() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getKnightHost() + "/report/report_index/"));
    }

    @OnClick(R.id.weixin_publish)
    public void weixinPublish() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getWeixinPublishUrl()));
    }

    @OnClick(R.id.feedback_tv)
    public void feedbackClick() {
        startActivity(ActivitySuggestion.createIntent(this, 1));
    }

    @OnClick(R.id.my_contract)
    public void myContractClick() {
        // Until the status call has given a page, a tap does nothing.
        if (!TextUtils.isEmpty(contractUrl)) {
            startActivity(ActivityWebView.createIntent(this, contractUrl));
        }
    }

    private void loadContractStatus() {
        ApiContainer.getInstance().getDeliveryApi().getContractStatus()
                .compose(RxHelper.retryAndShowDialog(getNaviCallback(), false))
                .as(getNaviCallback().bindAutoDisposable())
                .subscribe(new DadaApiSubscriber<ResponseBody>(false) {
                    @Override
                    public void onDadaSuccess(ResponseBody body) {
                        Integer needSign = body.getContentChildAs("need_sign", Integer.class);
                        contractUrl = body.getContentChildAsString("contract_url");
                        if (needSign != null && needSign == 0 && !TextUtils.isEmpty(contractUrl)) {
                            myContract.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
