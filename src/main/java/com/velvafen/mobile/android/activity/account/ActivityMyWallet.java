/*
 * Shows the logged-in user's wallet: balance, deposit, any deducted amount with its two
 * description lines, and entries to other services. Values come from the cached courier record in
 * refreshWallet, which runs once on create. Each resume fetches wallet info, handled by
 * WalletInfoObserver. Taps open balance, deposit, arrears or web pages. A debt repayment event
 * shows a confirmation dialog.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.delivery.user.wallet.ActivityBalance;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsReason;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.config.UrlConfig;
import com.pelbeza.commons.tools.ToastUtil;
import com.pelbeza.commons.tools.ViewUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers this screen under the router path "/myWallet/activity" so it can be opened by path.
 */
@Route(
        path = "/myWallet/activity"
)
public class ActivityMyWallet extends BaseToolbarActivity {
    @BindView(R.id.llt_deduct)
    LinearLayout lltDeduct;
    @BindView(R.id.txt_deduct_amount)
    TextView txtDeductAmount;
    @BindView(R.id.tv_arrears_desc1)
    TextView tvArrearsDesc1;
    @BindView(R.id.tv_arrears_desc2)
    TextView tvArrearsDesc2;
    @BindView(R.id.tv_value_rest_money)
    TextView tvValueRestMoney;
    @BindView(R.id.tv_value_deposite)
    TextView tvValueDeposite;
    @BindView(R.id.v_deposit)
    View vDeposit;
    @BindView(R.id.v_rest_money)
    View vRestMoney;
    /**
     * Injected API client used to fetch wallet info.
     */
    IDadaApiV1 walletManager;

    public ActivityMyWallet() {
    }

    /**
     * Builds an intent carrying "url" and "title" extras.
     */
    public static Intent getStartIntent(Context context, String url, String title) {
        return (new Intent(context, ActivityMyWallet.class)).putExtra("url", url).putExtra("title", title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // Registration happens after injection so the debt repayment handler can use this screen
        // once events arrive.
        eventBus.register(this);
        this.initToolbar();
    }

    private void initToolbar() {
        this.setTitle("我的钱包");
        // Without login the screen toasts and finishes immediately; refreshWallet is not called.
        if (!Transporter.isLogin()) {
            ToastUtil.show("请登录后再操作！");
            this.finish();
        } else {
            int color = Color.parseColor("#D3D3D3");
            // Gives the balance and deposit entries a background built from this gray.
            ViewUtil.applyBackground(0, color, this.vRestMoney, this.vDeposit);
            this.refreshWallet();
        }
    }

    /**
     * Reads the cached courier record only; nothing is fetched here, and a missing record leaves
     * every view as laid out.
     */
    final void refreshWallet() {
        Transporter transporter = Transporter.get();
        if (transporter != null) {
            // With income hidden, the balance is masked and its entry disabled so it cannot open
            // the balance screen.
            if (transporter.needHideIncome()) {
                this.tvValueRestMoney.setText("****");
                this.vRestMoney.setEnabled(false);
            } else {
                this.vRestMoney.setEnabled(true);
                this.tvValueRestMoney.setText(transporter.getBalance_display());
            }

            this.tvValueDeposite.setText(transporter.getAvailable_deposit_display());
            // Shows or hides the deduct row from the cached flag; its amount text is set either
            // way.
            ViewUtil.setVisible(this.lltDeduct, transporter.isShowDeductAmount());
            this.txtDeductAmount.setText(transporter.getDeduct_amount());
            String[] descs = transporter.theDeductDescByType();
            // The two description lines change only when exactly two strings are returned;
            // otherwise they keep their previous text.
            if (descs != null && descs.length == 2) {
                this.tvArrearsDesc1.setText(descs[0]);
                this.tvArrearsDesc2.setText(descs[1]);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activiy_my_wallet;
    }

    private void openStore() {
        String shopURL = UrlConfig.getShopUrl("Wallet");
        // Opens the shop page in the in-app web view under the given key.
        this.startActivity(ActivityWebView.createIntent(this.getActivity(), shopURL, "shop.store.example", false));
    }

    private void openPhoneCharge() {
        String url = UrlConfig.getPhoneChargeUrl();
        this.startActivity(ActivityWebView.createIntent(this.getActivity(), url, false));
    }

    private void openGoldCoin() {
        String GOLDCOINURL = UrlConfig.getGoldCoinUrl();
        this.startActivity(ActivityWebView.createIntent(this.getActivity(), GOLDCOINURL, false));
    }


    @OnClick
    void rest() {
        // Opens the balance screen.
        this.startActivity(this.createIntent(ActivityBalance.class));
    }

    @OnClick
    void deposit() {
        // Opens the deposit screen.
        this.startActivity(ActivityDepositNew.newIntent(this));
    }

    final void loadDebtInfo() {
        if (Transporter.isLogin()) {
            // Fetches wallet info for the current user on the shared schedulers, bound to this
            // screen's lifecycle; WalletInfoObserver handles the reply.
            this.walletManager.fetchWalletInfo(Transporter.getUserId()).compose(RxTransformers.applySchedulers(this, false)).as(this.bindLifecycle()).subscribe((new WalletInfoObserver(this)));
        }

    }

    @Subscribe
    public void onDebtRepayCommitSuccessEvent(DebtRepayCommitSuccessEvent p) {
        // The success dialog is shown whenever a DebtRepayCommitSuccessEvent is posted while this screen
        // is registered.
        String debtDesc = DadaConfigUtil.getDebtRepayCommitDes();
        (new MultiDialogView("onDebtRepayCommitSuccess", this.getString(R.string.debt_repay_success), debtDesc, (String) null, (String[]) null, new String[]{this.getString(R.string.i_know)}, this, MultiDialogView.Style.Alert, 4, new DebtRepaySuccessDialogListener(this))).setCancelable(true).show();
    }

    /**
     * Fetching on every resume refreshes the data after returning from other wallet screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.loadDebtInfo();
    }

    @OnClick
    public void onClick(View v) {
        // One handler serves four ids and routes each to its own opener; any other id does
        // nothing.
        switch(v.getId()) {
            case R.id.btnPayDeduct:
                openArrearsReason();
                break;
            case R.id.gclPhoneCharge:
                openPhoneCharge();
                break;
            case R.id.gclStore:
                openStore();
                break;
            case R.id.ll_gold_coin:
                openGoldCoin();

        }

    }

    private void openArrearsReason() {
        // Opens the arrears reason screen.
        startActivity(ActivityArrearsReason.newIntent(this));
    }

}
