/*
 * Forwards a click on the agreement span to ActivityRegister.toAgreement, which starts a web view
 * page.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

class ToAgreementClickListener implements View.OnClickListener {

    final ActivityRegister activity;

    ToAgreementClickListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toAgreement();
    }
}
