/*
 * Shows the activity_input_money layout, and when inputMoney is clicked it hands a fixed number to
 * PhoneUtil.callSysPhoneUI to open the system phone screen.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.pelbeza.commons.tools.PhoneUtil;

/**
 * 充值
 */
public class ActivityInputMoney extends
                                BaseToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值");
    }

    @Override
    protected int contentView() {
        return R.layout.activity_input_money;
    }

    @OnClick
    public void inputMoney() {
        PhoneUtil.callSysPhoneUI(this, "4000000000");
    }
}
