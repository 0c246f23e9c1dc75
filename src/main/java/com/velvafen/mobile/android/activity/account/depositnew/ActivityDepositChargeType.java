/*
 * Lets the user pay for a chosen deposit level. onCreate reads the level id from the intent,
 * builds a presenter from the event bus, this view and the injected API, and asks it for charge
 * data. The presenter then calls back into this screen: updateDepositChargeInfo fills in the
 * amounts and the pay label, and toChargeActivity opens the payment URL in a web view and closes
 * this screen. It also drives toDepositeMain, end, showLoading and closeLoading. Tapping the
 * charge label calls doCharge with the same level id, and onDestroy releases the presenter.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.account.DepositChargeInfo;
import com.pelbeza.commons.tools.TextFormatUtils;

import javax.inject.Inject;

public class ActivityDepositChargeType extends BaseToolbarActivity implements ChooseDepositChargeTypeContact.View {

    @BindView(R.id.tv_deposite_value) TextView tvDepositeValue;
    @BindView(R.id.tv_current_deposit) TextView tvCurrentDeposite;
    @BindView(R.id.tv_balacne_value) TextView tvBanlance;
    @BindView(R.id.tv_deposite_charge) TextView tvCharge;
    @BindView(R.id.rb_use_balance) RadioButton rbUseBalance;
    @BindView(R.id.rlay_use_banlance) View rlayUserBanlance;

    /**
     * Holds -1 when the intent has no "levelId" extra, and this value is passed unchanged to
     * getChargeData and doCharge.
     */
    private long levelId;

    ChooseDepositChargeTypePresenter presenter;
    @Inject IDadaApiV2 accountRepository;

    public static Intent newIntent(Context context, long levelId, boolean isLevel) {
        return new Intent(context, ActivityDepositChargeType.class).putExtra("levelId", levelId).putExtra("isLevel", isLevel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposite_charge_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("选择支付方式");
        levelId = getIntentExtras().getLong("levelId", -1L);
        presenter = new ChooseDepositChargeTypePresenter(getEventBus(), this, accountRepository);
        presenter.getChargeData(levelId);
    }

    @Override public void updateDepositChargeInfo(DepositChargeInfo info) {
        tvDepositeValue.setText(String.format("￥ %s", info.getAmount_needed()));
        tvCurrentDeposite.setText(String.format("当前押金：￥%s", info.getTotal_deposit()));
        tvBanlance.setText(String.format("￥ %s", info.getAmount_available_from_balance()));
        // The amount strings are parsed as doubles, so a non-numeric value throws
        // NumberFormatException. The balance option is offered only when the parsed balance is
        // above zero.
        boolean hasBanlance = Double.parseDouble(info.getAmount_available_from_balance()) > 0;
        if (hasBanlance) {
            // The listener is attached before setChecked(true), so this initial check reaches it
            // if the button was unchecked.
            rbUseBalance.setOnCheckedChangeListener(new RadioCheckedListener(this, info));
            rbUseBalance.setChecked(true);
            tvCharge.setText(buildChargeLabel(info, true));
        } else {
            tvCharge.setText(buildChargeLabel(info, false));
            // With no balance the whole balance row is hidden, so checkBanlance cannot be
            // triggered from it.
            rlayUserBanlance.setVisibility(View.GONE);
        }
    }

    // Remaining amount to pay, optionally after deducting the available balance.
    String buildChargeLabel(DepositChargeInfo info, boolean chargeUseDB) {
        // For example, with 100 needed and 30 balance used, the result is 70 and the label reads
        // "还需支付 ￥" plus 70. Without the balance it reads "需要支付 ￥" plus 100. With a balance of 120
        // the result is -20, so the label reads "立即提交".
        double chargeMoney = Double.parseDouble(info.getAmount_needed_to_charge()) - (chargeUseDB ? Double.parseDouble(info.getAmount_available_from_balance()) : 0);
        return chargeMoney <= 0 ? "立即提交" : ((chargeUseDB ? "还需支付 ￥" : "需要支付 ￥") + TextFormatUtils.formatMoney(chargeMoney));
    }

    @Override public void toChargeActivity(String url) {
        // finish runs right after starting the web view, so returning from payment does not land
        // back on this screen.
        startActivity(ActivityWebView.createIntent(getActivity(), url, -1L));
        finish();
    }

    @OnClick void charge() {
        presenter.doCharge(levelId);
    }

    @OnClick void checkBanlance() {
        // A tap on the balance row toggles the radio button, and that change goes through any
        // listener set on rbUseBalance in updateDepositChargeInfo.
        rbUseBalance.setChecked(!rbUseBalance.isChecked());
    }

    @Override public void toDepositeMain(int status) {
        // The status reaches ActivityDepositNew as its "status" extra, which it reads in onCreate
        // or onNewIntent.
        startActivity(ActivityDepositNew.newIntentWithStatus(getActivity(), status));
    }

    @Override public void end() {
        finish();
    }

    @Override public void showLoading() {
        getDialog();
    }

    @Override public void closeLoading() {
        dismissDialog();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The presenter is created unconditionally in onCreate and released here after the base
        // teardown.
        presenter.onDestory();
    }

    @Override protected void onStop() {
        super.onStop();
    }
}
