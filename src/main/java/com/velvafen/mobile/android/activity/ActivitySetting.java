/*
 * Help-center screen whose clicks open web pages, the common-questions screen or the feedback
 * screen. On create, it sets the title and asks the API for the contract status, and
 * SettingLoadSubscriber handles the reply. Each web link goes through ActivityWebView.createIntent
 * with a URL taken from WebUrls.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.feekback.ActivityFeedback;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import web.urls.WebUrls;

public class ActivitySetting extends BaseToolbarActivity {

    /**
     * Not assigned anywhere in this class; the contract click checks it before use.
     */
    String contractUrl;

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
        initToolbar();
    }

    @OnClick
    public void contact() {
        startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getServiceUrl()));
    }

    @OnClick
    public void manageLl() {
        startActivity(newIntent(ActivityCommonQuestions.class));
    }

    @OnClick
    public void complainLeft() {
        // The report page URL is the knight host with a fixed path appended.
        String url = WebUrls.getKnightHost() + "/report/report_index/";
        startActivity(ActivityWebView.createIntent(getActivity(), url));
    }

    @OnClick
    public void weixinPublish() {
        startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getWeixinPublishUrl()));
    }

    @OnClick
    public void feedbackClick() {
        // ActivityFeedback.start builds the Intent, and 1L is passed through unchanged.
        startActivity(ActivityFeedback.start(this, 1L));
    }

    @OnClick
    public void myContractClick() {
        // A null or empty contractUrl makes this click do nothing.
        if (!TextUtils.isEmpty(contractUrl)) {
            startActivity(ActivityWebView.createIntent(getActivity(), contractUrl));
        }
    }

    /**
     * Despite its name, this method sets up no toolbar. It requests the contract status, applies
     * the RxTransformers schedulers, binds the stream to this view's lifecycle and subscribes
     * SettingLoadSubscriber.
     */
    private void initToolbar() {
        ApiFactory.getInstance().getDadaApiV1()
                .getContractStatus()
                .compose(RxTransformers.applySchedulers(asMvpView(), true))
                .as(asMvpView().bindLifecycle())
                .subscribe(new SettingLoadSubscriber(this, asMvpView()));
    }

}
