/*
 * Older reset entry that checks a phone number and the current password instead of an SMS code.
 * The next button is enabled only for a valid phone and a password that passes the rule. Clicking
 * sends the phone and the password's MD5 through a direct API call with a callback, and success
 * opens ActivityResetPwd carrying that MD5 as the code with type 2. Every outcome restores the
 * next button, and a RESULT_OK return finishes this screen.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.PasswordVerification;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.MD5;
import com.pelbeza.commons.tools.Strings;

import retrofit.RetrofitError;

/**
 * 废弃掉的“重置密码-旧密码验证”页面
 */
@Deprecated
public class ActivityVerfyPassword extends BaseToolbarActivity {


    @Override
    protected int contentView() {
        return R.layout.activity_verfy_password;
    }

    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.phone_et)
    EditText phoneET;
    @BindView(R.id.password_et)
    EditText passwordET;

    IDadaApiV1 dadaApiV1;

    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
    }


    @OnTextChanged void afterTextChanged(Editable s) {
        boolean pf = Strings.isPhone(phoneET.getText().toString());
        boolean fnp = PasswordVerification.isCorrect(passwordET.getText().toString());

        nextBtn.setEnabled(pf && fnp);
    }

    @OnClick
    void next() {
        nextBtn.setEnabled(false);
        nextBtn.setText("请稍后...");
        // ChainMap builds the request map from chained put calls, and the password goes out only
        // as its MD5 hash.
        dadaApiV1.v1_0().verifyPassword(ChainMap.create("phone", phoneET.getText().toString())
                .put("password", MD5.getMD5(passwordET.getText().toString().getBytes())).map(), new RestOkCallback(this) {

            @Override
            public void onOk(ResponseBody response) {
                // Type 2 separates this path from the SMS path's type 1, and the code extra
                // carries the password hash rather than an SMS code.
                startActivityForResult(createIntent(ActivityResetPwd.class)
                        .putExtra("extra_code", MD5.getMD5(passwordET.getText().toString().getBytes()))
                        .putExtra("extra_phone", phoneET.getText().toString())
                        .putExtra("extra_type", 2), 0);
                enableNextBtn();
            }

            @Override
            protected void onError(RetrofitError error) {
                // Each failure path runs the base handling first, then re-enables the button so
                // the user can retry.
                super.onError(error);
                enableNextBtn();
            }

            @Override
            public void onFailed(ResponseBody response) {
                super.onFailed(response);
                enableNextBtn();
            }
        });
    }

    /**
     * Restores both the enabled state and the label that next() swapped for the waiting text.
     */
    final void enableNextBtn() {
        nextBtn.setEnabled(true);
        nextBtn.setText("下一步");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used to start ActivityResetPwd; RESULT_OK there means the
        // reset finished.
        if (requestCode == 0 && resultCode == RESULT_OK)
            finish();
    }

}
