/*
 * Shows the available cash passed in the intent and dials a fixed phone number when the button is
 * tapped.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.pelbeza.commons.tools.PhoneUtil;

public class ActivityOutputMoney extends BaseToolbarActivity {

    @BindView(R.id.outputMoney)
    TextView outputMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现");
        // A missing available_cash extra shows 0.0. Double concatenation keeps one decimal for
        // whole amounts, so 12 becomes 12.0元 while 12.5 stays 12.5元.
        outputMoney.setText(getIntent().getDoubleExtra("available_cash", 0.0D) + "元");
    }

    @OnClick({R.id.outputMoneyButton})
    public void inputMoney() {
        PhoneUtil.callSysPhoneUI(this, "4000000000");
    }

    @Override
    protected int contentView() {
        return R.layout.activity_output_money;
    }
}
