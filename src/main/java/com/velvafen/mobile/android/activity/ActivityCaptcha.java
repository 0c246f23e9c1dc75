/*
 * Screen for confirming a code, whose layout depends on the "captcha_type" extra. Type 2 inflates
 * a stub with resend-SMS and customer-service links and relabels the confirm button. Any other
 * value keeps the base layout, including 0 when the extra is missing. Every clickable view uses
 * the activity itself as its listener.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;

public class ActivityCaptcha extends BaseToolbarActivity
        implements View.OnClickListener {

    private int captcha_type = 0;

    private Button btnConfirm = null;

    //验证码重新发送
    private TextView tvSendSMSAgain = null;
    private TextView tvCustomerService = null;

    @Override
    protected int contentView() {
        return R.layout.activity_captcha;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnConfirm = (Button) findViewById(R.id.id_confirm);
        btnConfirm.setOnClickListener(this);
        Intent intent = getIntent();
        captcha_type = intent.getIntExtra("captcha_type", 0);

        // Only type 2 adds the extra links; the two TextView fields stay null for every other
        // type.
        if (captcha_type == 2) {
            //显示补发短信和联系客服按钮
            ViewStub viewStub = (ViewStub) findViewById(R.id.id_viewstub_sendsms_again);
            // The stub's child views exist only after inflate(), so the lookups below must come
            // after it.
            viewStub.inflate();

            tvSendSMSAgain = (TextView) findViewById(R.id.id_sendsms_again);
            tvSendSMSAgain.setOnClickListener(this);

            tvCustomerService = (TextView) findViewById(R.id.id_customer_service);
            tvCustomerService.setOnClickListener(this);

            btnConfirm.setText(getResources().getString(R.string.str_confirm_receipt));
        }
    }

    /**
     * Clicks from the confirm button and both links arrive here and are told apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
