/*
 * Shows the state of one withdrawal request. A caller builds the intent with a status code and an
 * optional CashInfo. onCreate maps the status to a title, icon and tip texts, shows the amount
 * breakdown for statuses 1, 2 and 4, and appends the description from CashInfo to the status text.
 * A support number is shown as a clickable span that opens the dialer. The back button returns to
 * the wallet screen with the current status.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.CashInfo;
import com.velvafen.mobile.library.utils.BlueClickableSpan;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Strings;

public class ActivityWithdrawDetail extends BaseToolbarActivity {

    @BindView(R.id.status_iv)
    ImageView statusIV;  //状态图标
    @BindView(R.id.status_tv)
    TextView statusTV;  //状态文字
    @BindView(R.id.status_tip1_tv)
    TextView statusTip1TV;  //状态说明1
    @BindView(R.id.status_tip2_tv)
    TextView statusTip2TV;  //状态说明2
    @BindView(R.id.failed_reason_ll)
    LinearLayout failedReasonLL;  //失败原因
    @BindView(R.id.cash_info_ll)
    LinearLayout cashInfoLL;  //提现信息
    @BindView(R.id.phone_tv)
    TextView phoneTV;  //电话
    @BindView(R.id.withdraw_id_tv)
    TextView withdrawIdTV;  //提现订单号
    @BindView(R.id.withdraw_money_tv)
    TextView withdrawMoneyTV;  //申请提现金额
    @BindView(R.id.withdraw_fee_tv)
    TextView withdrawFeeTV;  //提现手续费
    @BindView(R.id.withdraw_money_actual_tv)
    TextView withdrawActualMoneyTV; //实际转账余额
    /**
     * Null when the intent carried no cash info extra; showCashInfo and appendDesc both check for
     * that.
     */
    CashInfo cashInfo;
    /**
     * The codes follow the case comments below: 0 submitted, 1 and 2 processing, 3 rejected, 4
     * paid, 5 payment failed. A missing extra gives -1, which matches no case and leaves the
     * layout defaults.
     */
    int status;  //提现状态

    public static Intent getLaunchIntent(Context context, int status, CashInfo cashInfo) {
        Intent intent = new Intent(context, ActivityWithdrawDetail.class);
        intent.putExtra("extra_withdraw_status", status);
        // The cash info extra is optional, so a null value is simply not put, and onCreate then
        // reads null from getSerializable.
        if (null != cashInfo) {
            intent.putExtra("extra_cash_info", cashInfo);
        }
        return intent;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现申请");
        phoneTV.setText("客服电话：");
        phoneTV.append(getPhoneText());
        // Without LinkMovementMethod, the clickable span set in getPhoneText would not receive
        // taps.
        phoneTV.setMovementMethod(LinkMovementMethod.getInstance());
        status = getIntentExtras().getInt("extra_withdraw_status", -1);
        cashInfo = (CashInfo) getIntentExtras().getSerializable("extra_cash_info");
        switch (status) {
            case 0:  //申请提现
                setTitle("申请提现");
                statusTV.setText("提现申请已提交");
                statusIV.setImageResource(R.drawable.withdraw_success);
                break;
            case 1:  //处理中
            // Statuses 1 and 2 share the processing view and both show the amount breakdown.
            case 2:
                statusTV.setText("处理中");
                statusIV.setImageResource(R.drawable.withdraw_paying);
                statusTip1TV.setVisibility(View.VISIBLE);
                statusTip1TV.setText("提现打款周期如下：\n" +
                        "a. 每周一至周四下午14点前申请提现, 如无异常订单, 将在24小时内打款\n" +
                        "b. 每周五申请提现, 如无异常订单, 将在后一周周一打款\n" +
                        "c. 打款至实际到账视银行不同, 会有1-2天的延迟, 请耐心等待\n" +
                        "d. 强烈推荐使用支付宝账号申请提现, 打款后最快1天即能到账"
                );
                showCashInfo();
                break;
            case 3:  //驳回
                statusTV.setText("提现申请被驳回");
                statusIV.setImageResource(R.drawable.withdraw_failed);
                statusTip1TV.setVisibility(View.VISIBLE);
                statusTip1TV.setVisibility(View.GONE);
                break;
            case 4:  //成功
                statusTV.setText("打款成功，请检查您的银行账户");
                statusIV.setImageResource(R.drawable.withdraw_success);
                statusTip2TV.setVisibility(View.VISIBLE);
                statusTip2TV.setText("(不同银行到账时间可能不同)");
                showCashInfo();
                break;
            case 5: //失败
                statusTV.setText("打款失败");
                statusIV.setImageResource(R.drawable.withdraw_failed);
                failedReasonLL.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the switch, so the description is appended to whichever status text was set;
        // with status -1 it is appended to the layout's own text.
        appendDesc();
    }

    void appendDesc() {
        // Skips both a null cash info and an empty description, so no bare "()" is ever appended.
        if (null != cashInfo && !TextUtils.isEmpty(cashInfo.getDesc())) {
            statusTV.append("(" + cashInfo.getDesc() + ")");
        }
    }

    /**
     * 展示详细
     */
    void showCashInfo() {
        // Each of the three amounts is formatted by Strings.price and given the 元 suffix. The id
        // is concatenated with an empty string so that setText receives it as text.
        if (null != cashInfo) {
            cashInfoLL.setVisibility(View.VISIBLE);
            withdrawIdTV.setText(cashInfo.getCash_id() + "");
            withdrawMoneyTV.setText(Strings.price(cashInfo.getValue()) + "元");
            withdrawFeeTV.setText(Strings.price(cashInfo.getCommission_fees()) + "元");
            withdrawActualMoneyTV.setText(Strings.price(cashInfo.getActual_value()) + "元");
        }
    }

    /**
     * Has no ids of its own; the binding class attaches this handler to the back_btn view.
     */
    @OnClick
    void back() {
        Intent intent = new Intent(this, ActivityMyWallet.class);
        // With CLEAR_TOP, if the wallet screen is already in the back stack, the activities above
        // it, including this one, are finished, instead of a second wallet screen being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sends the wallet screen the status this screen was opened with.
        intent.putExtra("extra_withdraw_status", status);
        startActivity(intent);
    }

    /**
     * Wraps the displayed support number in a span covering its whole length. Tapping it dials the
     * same number written without dashes.
     */
    CharSequence getPhoneText() {
        String phone = "4000-123-456";
        SpannableString text = new SpannableString(phone);
        text.setSpan(new BlueClickableSpan(this, phone, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.callSysPhoneUI(ActivityWithdrawDetail.this, "4000123456");
            }
        }), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }
}
