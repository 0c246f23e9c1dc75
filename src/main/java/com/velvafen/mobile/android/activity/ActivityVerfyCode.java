/*
 * First step of the reset flow: the user enters a phone number, requests an SMS code, then submits
 * the code for checking. Replies arrive as SMSCodeEvent on the bus. Type 2 answers the send
 * request and, on status 1, starts a 60-second countdown on the code button driven by the Handler.
 * Type 3 answers the check and, on status 1, opens ActivityResetPwd with phone, code and type 1. A
 * RESULT_OK return from that screen finishes this one, and destruction cancels any pending
 * countdown tick.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.SMSCodeEvent;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.pelbeza.commons.tools.Strings;

import org.greenrobot.eventbus.Subscribe;

public class ActivityVerfyCode extends BaseToolbarActivity {

    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.phone_et)
    EditText phoneET;
    @BindView(R.id.code_et)
    EditText codeET;
    @BindView(R.id.code_btn)
    Button codeBtn;

    Handler handler = new Handler();
    /**
     * Stays true while the countdown runs, so phone edits cannot re-enable the code button
     * mid-countdown.
     */
    boolean waitCode = false;
    int second;


    Runnable timeRun = new Runnable() {

        @Override
        public void run() {
            // Decrement comes before display: from 60 the first tick shows 59, and the tick
            // reaching 0 restores the button with retry text instead of rescheduling.
            second --;
            codeBtn.setText("还有" + second + "秒");
            if (second > 0)
                handler.postDelayed(timeRun, 1000);
            else {
                waitCode = false;
                codeBtn.setEnabled(true);
                codeBtn.setText("重新获取");
            }
        }
    };

    @Override
    protected int contentView() {
        return R.layout.activity_verfy_code;
    }

    IDadaApiV1 dadaApiV1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        eventBus.register(this);
    }

    @OnTextChanged void afterTextChanged(Editable s) {
        boolean pf = Strings.isPhone(phoneET.getText().toString());
        // Only phone-field edits touch the code button; code-field edits leave it as the countdown
        // or pending request left it.
        if (s == phoneET.getEditableText())
            codeBtn.setEnabled(pf && !waitCode);

        nextBtn.setEnabled(pf && !TextUtils.isEmpty(codeET.getText().toString()));
    }

    @OnClick void getCode() {
        // Disabled at once so repeated taps send no further requests; the type-2 reply either
        // starts the countdown or re-enables it.
        codeBtn.setEnabled(false);
        dadaApiV1.sendSMSCode(phoneET.getText().toString(), this, false);
    }

    @Subscribe
    public void onHandleSMSCodeEvent(SMSCodeEvent event) {
        if (event.getEventType() == 2) {
            if (event.getStatus() == 1) {
                codeBtn.setEnabled(false);
                waitCode = true;
                second = 60;
                handler.post(timeRun);
            } else {
                codeBtn.setEnabled(true);
            }
        } else if (event.getEventType() == 3) {
            if (event.getStatus() == 1) {
                startActivityForResult(createIntent(ActivityResetPwd.class)
                        .putExtra("extra_code", codeET.getText().toString())
                        .putExtra("extra_phone", phoneET.getText().toString())
                        .putExtra("extra_type", 1), 0);
                // The next button is restored on both outcomes, so returning from the reset screen
                // leaves it usable.
                enableNextBtn();
            } else {
                enableNextBtn();
            }
        }
    }

    @OnClick void next() {
        nextBtn.setEnabled(false);
        nextBtn.setText("请稍后...");
        dadaApiV1.verifySMSCode(phoneET.getText().toString(), codeET.getText().toString(), this, false);
    }

    private void enableNextBtn() {
        nextBtn.setEnabled(true);
        nextBtn.setText("下一步");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the launch of ActivityResetPwd, whose RESULT_OK marks a completed
        // reset.
        if (requestCode == 0 && resultCode == RESULT_OK)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops timeRun from touching the button after destruction.
        handler.removeCallbacks(timeRun);
    }
}
