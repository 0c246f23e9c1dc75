/*
 * Shows a help screen whose rows open help and service pages, the feedback form and, when the
 * server allows it, the user's contract. onCreate sets the title and starts a contract-status
 * request. Its response fills contractUrl and may reveal the myContract row, and myContractClick
 * reads that URL later.
 */
package com.velvafen.mobile.android.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.ActivityOnlineGmWebView;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.home.feekback.ActivitySuggestion;
import com.velvafen.mobile.android.home.orderfilter.ActivityCommonQuestions;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import web.urls.WebUrls;

public class ActivitySetting extends ImdadaActivity {
    /**
     * Stays null until the contract-status response arrives, and stays null if the request fails;
     * myContractClick does nothing while it is empty.
     */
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
        // The contact row opens the service page from WebUrls inside ActivityOnlineGmWebView, not
        // the plain ActivityWebView that the other rows use.
        startActivity(ActivityOnlineGmWebView.createIntent(getActivity(), WebUrls.getServiceUrl()));
    }

    @OnClick(R.id.dada_manage_ll)
    public void manageLl() {
        startActivity(createIntent(ActivityCommonQuestions.class));
    }

    @OnClick(R.id.llay_complain_left)
    public void complainLeft() {
        startActivity(ActivityWebView.createIntent(getActivity(),
                WebUrls.getKnightHost() + "/report/report_index/"));
    }


    /**
     * 微信发布指导
     */
    @OnClick(R.id.weixin_publish)
    public void weixinPublish() {
        startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getWeixinPublishUrl()));
    }

    @OnClick(R.id.feedback_tv)
    public void feedbackClick() {
        startActivity(ActivitySuggestion.createEvaluationIntent(this, 1));
    }

    @OnClick(R.id.my_contract)
    public void myContractClick() {
        if (!TextUtils.isEmpty(contractUrl)) {
            startActivity(ActivityWebView.createIntent(getActivity(), contractUrl));
        }
    }

    private void loadContractStatus() {
        // The result is handled in the subscriber below. A failure leaves both contractUrl and the
        // row as they were.
        ApiFactory.getInstance().getDadaApiV1().getContractStatus()
                .compose(RxTransformers.applySchedulers(getMvpView(), true))
                .as(getMvpView().autoDisposable())
                .subscribe(new ResponseSubscriber(getMvpView()) {
                    @Override
                    public void onSuccess(Object data) {
                        handleContract((ResponseBody) data);
                    }

                    @Override
                    public void onFailure(BaseException e) {

                    }

                    public void handleContract(ResponseBody body) {
                        // need_sign is read as an Integer and unboxed into an int for the check
                        // below.
                        int need_sign = body.getContentChildAs("need_sign", Integer.class);
                        contractUrl = body.getContentChildAsString("contract_url");
                        // With need_sign 0 and a non-empty contract_url, the row becomes visible.
                        // With need_sign 1 or an empty URL, the row keeps the visibility the
                        // layout gave it, though contractUrl is still stored.
                        if (need_sign == 0 && !TextUtils.isEmpty(contractUrl)) {
                            myContract.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

}
