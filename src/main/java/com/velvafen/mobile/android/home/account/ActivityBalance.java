/*
 * Shows the wallet balance page: the balance text and the account grid come from the wallet that
 * ARouter injects from the "account_info" extra. The buttons start a withdrawal through
 * withdrawPresenter, or open the withdrawal history, the balance detail web page or the withdrawal
 * settings. The BalanceView methods open the dialogs and pages a withdrawal step can lead to.
 * Confirming the low-deposit dialog hands control back to withdrawPresenter.continueWithdraw.
 * initView reads accountWallet and the bound views, so injection and binding must be done before
 * it runs.
 */
package com.velvafen.mobile.android.home.account;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.pojo.account.MyWallet;
import com.velvafen.mobile.android.pojo.account.SettleCreate;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.config.UrlBuilder;
import com.pelbeza.commons.tools.DensityUtil;

import java.util.List;

import javax.inject.Inject;

@Route(path = "/balance/activity")
public class ActivityBalance extends ImdadaActivity implements BalanceView {
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rv_account_list)
    RecyclerView rvAccountList;

    /**
     * ARouter fills this field from the Intent extra of the same name; initView and
     * initAccountList both read it without a null check.
     */
    @Autowired(name = "account_info")
    MyWallet.TransporterWallet accountWallet;
    @Inject
    RefundDetailPresenter withdrawPresenter;

    /**
     * Injects withdrawPresenter through the activity component first, then has ARouter copy the
     * Intent extra into accountWallet.
     */
    @Override
    protected void initInject() {
        super.initInject();
        getActivityComponent().inject(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activiy_balance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("总余额");
        // The right-hand menu item opens the same withdrawal settings page as openChangeCard.
        addRightMenu("提现设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeCard();
            }
        });
        tvBalance.setText(accountWallet.getBalance());
        initAccountList();
    }

    /**
     * Dispatches on the clicked view's id; ActivityBalance_ViewBinding routes the clicks of
     * bt_apply_withdraw, tv_withdraw_history and tv_balance_detail here, and any other id does
     * nothing.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_apply_withdraw:
                withdrawPresenter.applyWithdraw();
                break;
            case R.id.tv_withdraw_history:
                openWithdrawRecord();
                break;
            case R.id.tv_balance_detail:
                openBalanceDetail();
                break;
            default:
                break;
        }
    }

    private void initAccountList() {
        List<MyWallet.TransporterWallet.AccountInfo> accountList = accountWallet.getAccountInfo();
        // A single account fills the whole row; any other count, including zero, uses two columns.
        int spanCount = accountList.size() == 1 ? 1 : 2;
        // Item width is always half of the screen minus 96dp, even in single-column mode. For
        // example, on a 1080px screen where dip2px turns 96dp into 288px, each item is (1080 -
        // 288) / 2 = 396px.
        int itemWidth = (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 96.0F)) / 2;
        rvAccountList.setLayoutManager(new GridLayoutManager(this, spanCount));
        rvAccountList.setHasFixedSize(true);
        rvAccountList.setNestedScrollingEnabled(false);
        final int spacing = DensityUtil.dip2px(this, 4.0F);
        rvAccountList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Even positions get right spacing and odd positions get left spacing, so two
                // columns end up 2 × spacing apart. Every position after the first two gets 2 ×
                // spacing on top to separate the rows. For example, with spacing 12px, position 3
                // gets left 12, top 24, right 0. In single-column mode the even/odd rule still
                // applies to each row.
                outRect.set(position % 2 != 0 ? spacing : 0,
                        position > 1 ? spacing * 2 : 0,
                        position % 2 == 0 ? spacing : 0,
                        0);
            }
        });
        BalanceAdapter accountAdapter = new BalanceAdapter(accountList, itemWidth);
        rvAccountList.setAdapter(accountAdapter);
    }

    @Override
    public void showNoCardDialog(String message) {
        new MultiDialogView("showNoCardDialog", message, getString(R.string.no_withdraw_account_message)
                , getString(R.string.not_set_now), null,
                new String[]{getString(R.string.now_set)}, this,
                MultiDialogView.Style.Alert, 1, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object o, int position) {
                // Only the "set now" button (index 0) opens the withdrawal settings; cancelling
                // just closes the dialog.
                if (position == 0)
                    startActivity(buildIntent(ActivityChangeCard.class));
            }
        }).setCancelable(true).show();
    }

    @Override
    public void showLowDepositDialog() {
        new MultiDialogView("showLowDepositDialog", getString(R.string.low_deposit_title), getString(R.string.low_deposit_message), null, null,
                new String[]{getString(R.string.go_on_withdraw)}, this, MultiDialogView.Style.Alert, 1, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object o, int position) {
                if (position == 0) {
                    // The user confirms the warning, so the presenter carries on with the
                    // withdrawal it paused.
                    withdrawPresenter.continueWithdraw();
                }
            }
        }).setCancelable(true).show();
    }

    public void openChangeCard() {
        startActivity(buildIntent(ActivityChangeCard.class));
    }

    @Override
    public void toApplyWithdraw(SettleCreate madadaCards) {
        // Passes the SettleCreate result to the apply page's Intent factory.
        startActivity(ActivityApplyRechangeNew.newIntent(getActivity(), madadaCards));
    }

    public void openWithdrawRecord() {
        startActivity(buildIntent(ActivityNewWithdrawRecord.class));
    }

    public void openBalanceDetail() {
        startActivity(ActivityWebView.createIntent(this,
                UrlBuilder.getBalanceDetailUrl()));
    }

    @Override
    public void showLowRestMoneyDialog() {
        // Informational dialog only: the single button's listener does nothing, so any tap just
        // closes it.
        new MultiDialogView("showLowRestMoneyDialog", "普通账户余额少于提现手续费，无法提现",
                "普通账户余额必须大于提现手续费，提现到支付宝需大于3元，提现到银行卡需大于2元。",
                null, null,
                new String[]{"知道了"}, this, MultiDialogView.Style.Alert, 5,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                    }
                }).setCancelable(true).show();
    }

    @Override
    public void closePage() {
        finish();
    }
}
