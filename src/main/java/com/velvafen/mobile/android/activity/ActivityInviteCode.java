/*
 * Lets the user enter an invite code. onCreate injects the API clients and EventBus, registers for
 * events and asks dadaApiV2.invitedInfo for the current user's state; ok sends a non-empty code
 * through dadaApiV3.inviteAccept. Results arrive as InviteCodeSuccessEvent, and the handler checks
 * their status: 1 carries an InvitedInfo that chooses between the entry form and the
 * already-entered text, and 2 confirms a submission and closes the screen.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.InviteCodeSuccessEvent;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;

/**
 * 邀请码
 */
public class ActivityInviteCode extends
                                BaseToolbarActivity {
    @BindView(R.id.invite_code_et)
    EditText inviteCodeET;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.already_input_tv)
    TextView alreadyInputTV;
    @BindView(R.id.invite_ll)
    LinearLayout inviteLL;
    IDadaApiV3 dadaApiV3;
    IDadaApiV2 dadaApiV2;

    @Override
    protected int contentView() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before eventBus.register and the invitedInfo call, which use the
        // fields it fills.
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle("输入邀请码");
        dadaApiV2.invitedInfo(this, User.get().getUserid());
    }

    @OnClick
    void ok() {
        String inviteCode = inviteCodeET.getText().toString();
        // TextUtils.isEmpty only catches zero length, so an empty field shows a toast while a
        // whitespace-only code is still sent.
        if (TextUtils.isEmpty(inviteCode)) {
            Toasts.shortToast("请输入邀请码！");
        } else {
            dadaApiV3.inviteAccept(User.get().getUserid(), inviteCode, this);
        }
    }

    @Subscribe
    public void onHandleInviteEvent(InviteCodeSuccessEvent event) {
        if (event.getStatus() == 1) {
            InvitedInfo invitedInfo = event.getBody().getContentAs(InvitedInfo.class);
            // An isInvite of 1 hides the input row and button and shows alreadyInputTV; any other
            // value does the reverse.
            if (invitedInfo.getIsInvite() == 1) {
                alreadyInputTV.setVisibility(View.VISIBLE);
                inviteLL.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);
            } else {
                alreadyInputTV.setVisibility(View.GONE);
                inviteLL.setVisibility(View.VISIBLE);
                okBtn.setVisibility(View.VISIBLE);
            }
        } else if (event.getStatus() == 2) {
            Toasts.shortToast("提交成功！");
            finish();
        }
    }

    /**
     * Plain holder that getContentAs fills from the event body in the status 1 branch; only
     * isInvite is read on this screen.
     */
    public static class InvitedInfo {
        String transporter_name;
        String transporter_phone;
        int isInvite;

        public String getTransporter_name() {
            return transporter_name;
        }

        public void setTransporter_name(String transporter_name) {
            this.transporter_name = transporter_name;
        }

        public String getTransporter_phone() {
            return transporter_phone;
        }

        public void setTransporter_phone(String transporter_phone) {
            this.transporter_phone = transporter_phone;
        }

        public int getIsInvite() {
            return isInvite;
        }

        public void setIsInvite(int isInvite) {
            this.isInvite = isInvite;
        }
    }
}
