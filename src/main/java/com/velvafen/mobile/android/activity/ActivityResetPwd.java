/*
 * Final step of a password reset: the user types a new password twice, and the finish button is
 * enabled only when both entries match and the first passes the password rule. A click sends the
 * phone, code and type handed over by the calling screen together with the new password. A reset
 * reply with status 1 sets RESULT_OK, closes the screen and shows a success toast.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.ResetPassEvent;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.library.utils.PasswordVerification;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;

public class ActivityResetPwd extends BaseToolbarActivity {

    @Override
    protected int contentView() {
        return R.layout.activity_reset_pwd;
    }

    @BindView(R.id.new_password_et)
    EditText newPasswordET;
    @BindView(R.id.confirm_new_password_et)
    EditText confirmNewPasswordET;
    @BindView(R.id.finish_btn)
    Button finishBtn;

    IDadaApiV1 dadaApiV1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
    }

    @OnClick void finishReset() {
        // Phone, code and type come from the starting screen's extras; getString yields null for a
        // missing key and getInt yields 0.
        dadaApiV1.resetPassword(getIntentExtras().getString("extra_phone"),
                getIntentExtras().getString("extra_code"),
                getIntentExtras().getInt("extra_type"),
                newPasswordET.getText().toString(),
                this, true);
    }

    @Subscribe
    public void onHandleResetPasswdEvent(ResetPassEvent event) {
        if (event.getStatus() == 1) {
            // RESULT_OK lets the starting screen finish itself as well.
            setResult(RESULT_OK);
            finish();
            Toasts.shortToast("密码重置成功！");
        }
    }

    @OnTextChanged
    void afterTextChanged(Editable s) {
        String np = newPasswordET.getText().toString();
        String conp = confirmNewPasswordET.getText().toString();
        // Both checks rerun on every edit, so breaking the match after it held disables the button
        // again.
        boolean fed = np.equals(conp);
        boolean fmd = PasswordVerification.isCorrect(newPasswordET.getText().toString());

        finishBtn.setEnabled(fed && fmd);
    }

}
