/*
 * Lets the user pay for a chosen deposit level. onCreate reads the level id and flow type and
 * builds a DepositChargePresenter on the injected repository. It then asks the presenter to load
 * the charge info, which showChargeInfo renders. The charge text calls presenter.charge. The
 * presenter's callbacks then open a payment page or route by status, and flowType picks the
 * destination in both.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.pojo.account.DepositChargeInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.repository.DepositRepository;
import com.pelbeza.commons.config.UrlConfig;
import com.pelbeza.commons.tools.DistanceFormatter;

import javax.inject.Inject;

public class ActivityDepositChargeType extends ImdadaActivity
        implements DepositChargeContract.DepositChargeView {

    /**
     * This is -1 when the intent has no "levelId" extra, and it is passed unchanged to both
     * loadChargeInfo and charge.
     */
    private long levelId;
    /**
     * Only the value 1 changes behaviour: it selects the -3L web view argument and the main-screen
     * route.
     */
    private int flowType = 0;
    @BindView(R.id.tv_deposite_value) TextView tvDepositeValue;
    @BindView(R.id.tv_current_deposit) TextView tvCurrentDeposite;
    @BindView(R.id.tv_balacne_value) TextView tvBanlance;
    @BindView(R.id.tv_deposite_charge) TextView tvCharge;
    @BindView(R.id.rb_use_balance) RadioButton rbUseBalance;
    @BindView(R.id.rlay_use_banlance) View rlayUserBanlance;
    DepositChargePresenter presenter;
    @Inject DepositRepository depositRepository;

    public static Intent createIntent(Context context, long levelId, boolean hasInitialDeposit, int flow_type) {
        return new Intent(context, ActivityDepositChargeType.class)
                .putExtra("levelId", levelId)
                .putExtra("isLevel", hasInitialDeposit)
                .putExtra("flowType", flow_type);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_deposite_charge_type;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("选择支付方式");
        levelId = getIntentExtras().getLong("levelId", -1L);
        flowType = getIntentExtras().getInt("flowType", 0);
        presenter = new DepositChargePresenter(this,depositRepository);
        presenter.loadChargeInfo(levelId);
    }

    @OnClick void charge() {
        presenter.charge(levelId);
    }

    /**
     * Tapping the balance row flips the radio button. Once showChargeInfo has installed its
     * listener, the flip also updates the presenter and the charge text.
     */
    @OnClick void checkBanlance() {
        rbUseBalance.setChecked(!rbUseBalance.isChecked());
    }

    /**
     * Subtracts the usable balance when userBanlance is true. For example, needed "50" with
     * balance "20" gives 30 and the "还需支付 ￥" prefix, while balance "60" gives -10, which yields
     * the submit text with no amount. A null or non-numeric string makes Double.parseDouble throw.
     */
    private String buildChargeText(final DepositChargeInfo info, boolean userBanlance) {
        double charge = Double.parseDouble(info.getAmount_needed_to_charge())
                - (userBanlance ? Double.parseDouble(info.getAmount_available_from_balance()) : 0);
        String text = charge <= 0 ? "立即提交" : (userBanlance ? "还需支付 ￥" : "需要支付 ￥") + DistanceFormatter.format(charge);
        return text;
    }

    @Override public void showChargeInfo(final DepositChargeInfo info) {
        tvDepositeValue.setText("￥ " + info.getAmount_needed());
        tvCurrentDeposite.setText("当前押金：￥" + info.getTotal_deposit());
        tvBanlance.setText("￥ " + info.getAmount_available_from_balance());
        if (Double.parseDouble(info.getAmount_available_from_balance()) > 0) {
            // The listener is installed before setChecked(true) so the initial check can reach
            // presenter.setUseBalance. setChecked fires it only when the state actually changes,
            // which is why the text is also set directly below.
            rbUseBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    presenter.setUseBalance(b);
                    tvCharge.setText(buildChargeText(info, b));
                }
            });
            rbUseBalance.setChecked(true);
            tvCharge.setText(buildChargeText(info, true));
        } else {
            tvCharge.setText(buildChargeText(info, false));
            rlayUserBanlance.setVisibility(View.GONE);
        }
    }

    @Override public void openPayWebView(String url) {
        if (flowType == 1) {
            startActivity(ActivityWebView.createIntent(getActivityContext(), url, -3L));
        } else {
            startActivity(ActivityWebView.createIntent(getActivityContext(), url, -1L));
        }
        finish();
    }

    /**
     * In flow 1 the user goes to the main screen and then to the profile page, built from the
     * profile home URL, the user id and a trailing slash. Otherwise ActivityDepositNew receives
     * the status, which its onPayResult uses.
     */
    @Override public void handleChargeStatus(int status) {
        if (flowType == 1) {
            ActivityMain.startToMain(this, "from_deposit_charge_type");
            startActivity(ActivityWebView.createIntent(this, UrlConfig.getProfileHomeUrl() + Transporter.getUserId() + "/"));
        } else {
            startActivity(ActivityDepositNew.createIntentWithStatus(getActivityContext(), status));
        }
    }

    @Override public void onClose() {
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onStop() {
        super.onStop();
    }
}
