package com.velvafen.mobile.android.activity.protocol;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;

/**
 * The insurance protocol screen's choices: agreeing closes it as agreed, declining explains that
 * the protocol must be agreed to.
 */
public class InsuranceProtocolPresenter extends BasePresenter<InsuranceProtocolView> {
    private int protocolType;

    public void initProtocol(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getAgreeText(int protocolType) {
        return "同意";
    }

    public String getDisagreeText(int protocolType) {
        return "不同意";
    }

    public void onAgree(int protocolType) {
        InsuranceProtocolView view = getView();
        if (view != null) {
            view.finishWithAgreed();
        }
    }

    public void onDisagree(int protocolType) {
        InsuranceProtocolView view = getView();
        if (view != null) {
            view.showDisagreeDialog();
        }
    }
}
