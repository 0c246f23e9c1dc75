/*
 * Shows the user's available and frozen deposit, with buttons to top up the deposit or move it to
 * balance and a row that opens the frozen-deposit list in a web view. The screen first renders
 * from the cached Transporter, then requests fresh details on every onResume; a successful
 * DadaDetailEvent replaces the cached Transporter and renders again. With isLevelFaile true,
 * onCreate also shows a payment-failure dialog whose single item opens deposit level selection.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositLevel;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.DadaDetailEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.library.http.WebPageUrls;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.Strings;

import org.greenrobot.eventbus.Subscribe;

public class ActivityDepositDetail extends BaseToolbarActivity {

    IDadaApiV1 dadaApiV1;
    IDialogUtil dialogUtil;

    @BindView(R.id.txt_deposit) TextView txtDeposit;
    @BindView(R.id.btn_recharge_deposit) Button btnRechargeDeposit;
    @BindView(R.id.btn_add_balance) Button btnAddBalance;
    @BindView(R.id.txt_freezen) TextView txtFreezen;

    private static final String DEPOSIT = "DEPOSIT";
    String deposit;

    @Override
    protected int contentView() {
        return R.layout.activity_deposit_detail;
    }

    /**
     * Requires a cached Transporter, since getAvailable_deposit_display is called on
     * Transporter.get() without a null check.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent i = new Intent(context, ActivityDepositDetail.class);
        i.putExtra(DEPOSIT, Transporter.get().getAvailable_deposit_display());
        return i;
    }

    /**
     * Adds the flag onCreate reads to decide whether to show the payment-failure dialog.
     */
    public static Intent getLaunchIntent(Context context, boolean isLevelFaile) {
        return getLaunchIntent(context).putExtra("isLevelFaile", isLevelFaile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle("押金");
        deposit = getIntent().getStringExtra(DEPOSIT);
        initView();
        dialogUtil.checkDepositeVersion(getActivity());
        // A missing extra reads as false, so ordinary launches skip the dialog.
        if (getIntentExtras().getBoolean("isLevelFaile", false)) {
            final MultiDialogView dialog = new MultiDialogView("changePayLevel",
            getString(R.string.pay_fail),
            getString(R.string.pay_fail_retry_message),
            getString(R.string.close), null,
            new String[] { getString(R.string.re_choose_deposit_level) }, this,
            MultiDialogView.Style.Alert, 3, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object tag, int position) {
                    // Position 0 is the single re-choose item; any other position does nothing.
                    if (position == 0) {
                        startActivity(
                            ActivityDepositLevel.newIntent(getActivity(), false));
                    }
                }
            });
            dialog.setCancelable(true).show();
        }
    }

    protected void initView() {
        Transporter transporter = Transporter.get();
        // With no cached Transporter the views keep their layout text until a detail reply
        // arrives.
        if (transporter != null) {
            txtDeposit.setText(transporter.getAvailable_deposit_display() + "元");
            // The frozen amount is formatted with Strings.price2, while the available amount uses
            // the display string as given.
            txtFreezen.setText(
                "(冻结中：" + Strings.price2(transporter.getFreezeDeposit()) + "元)");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume shows amounts changed on screens opened from here once the
        // user returns.
        updateDadaDetail();
    }

    @OnClick(R.id.btn_recharge_deposit)
    public void onRechargeDeposit() {
        startActivity(ActivityDepositRechargeNew.getStartIntent(getActivity()));
    }

    @OnClick(R.id.btn_add_balance)
    public void onAddBalance() {
        depositToBalance();
    }

    void depositToBalance() {
        startActivity(new Intent(this, ActivityDeposit2Amount.class));
    }

    void updateDadaDetail() {
        dadaApiV1.dadaDetail(User.get().getUserid(), this, false);
    }

    @Subscribe public void onHandleDadaDetailEvent(DadaDetailEvent event) {
        // Only status 1 updates; any other status leaves the cache and views unchanged.
        if (event.getStatus() == 1) {
            Transporter transporter = event.getBody().getContentChildAs("transporter", Transporter.class);
            // Stored first because initView reads the amounts back through Transporter.get().
            Transporter.put(transporter);
            initView();
        }
    }

    @OnClick(R.id.ll_deposit_freeze_list)
    void onDepositFreezen() {
        startActivity(ActivityWebView.createIntent(getActivity(), WebPageUrls.balanceH5Host() + "/balance/freeze_list/"));
    }
}
