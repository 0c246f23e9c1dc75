package com.velvafen.mobile.android.activity.protocol;

/**
 * The insurance protocol screen as its presenter sees it.
 */
public interface InsuranceProtocolView {

    void showDisagreeDialog();

    void finishWithAgreed();
}
