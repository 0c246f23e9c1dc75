/*
 * Shows the logged-in user's wallet amounts from the cached Transporter record and sends taps to
 * the withdrawal, records, account-change, deposit, face-pay, frozen-balance and top-up screens.
 * onCreate finishes at once when no user is logged in; otherwise it fills the labels through
 * update, loads the banner and shows a tip dialog. updateDadaDetail fetches a fresh record, stores
 * it with Transporter.put and re-runs update. It runs when onNewIntent gets a withdraw status of
 * 0, and after a deposit-to-balance transfer is acknowledged. A preference flag set in
 * accountChange hides the mark that onResume otherwise shows.
 */
package com.velvafen.mobile.android.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.WebPageUrls;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Strings;

/**
 * The companion injector assigns these fields by name, so they must stay non-private and keep
 * their names and types.
 */
public class ActivityRestMoney extends BaseToolbarActivity {
    @InjectView(R.id.money_all_tv)
    TextView allMoneyTV;
    @InjectView(R.id.money_freeze_tv)
    TextView freezeMoneyTV;
    @InjectView(R.id.money_available_tv)
    TextView availableMoneyTV;
    @InjectView(R.id.new_mark_iv)
    View newMarkIV;
    @InjectView(R.id.tv_waite_money)
    TextView tvWaiteMoney;
    @InjectView(R.id.llay_waite_money)
    View llayWaiteMoney;
    @InjectView(R.id.banner_view)
    BannerView bannerBottom;
    @InjectView(R.id.deposit_price_tv)
    TextView depositTv;
    @InjectView(R.id.go_to_deposit_tv)
    TextView goToDepositTv;
    @InjectView(R.id.right_ar_iv)
    ImageView depositRightArIv;
    /**
     * Preference key for whether the account-change entry has been opened. It is read in
     * showNewMarkInVersion3_7 and set in accountChange.
     */
    private final String NEW_VERSION_FIRST_CLICK = "REST_CHANGE_FIRST_CLICK";

    @Override
    protected int contentView() {
        return R.layout.activity_rest_monkey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("钱包");
        // Returning here skips update, the banner and the tip, so nothing is prepared for a screen
        // that is already finishing.
        if (!User.isLogin()) {
            finish();
            return;
        }
        update();
        initBanner();
        new DialogUtil().showRootTip(this, "我知道了", null);
    }

    /**
     * Reads the cached record once and formats each amount with Strings.price plus a unit suffix.
     */
    void update() {
        Transporter t = Transporter.get();
        double total = t.getBalance();
        double freezTotal = t.getFreez_total();
        double available = t.getAvailable_cash();
        allMoneyTV.setText(Strings.price(total) + "元");
        freezeMoneyTV.setText(Strings.price(freezTotal) + "元");
        availableMoneyTV.setText(Strings.price(available) + "元");
        // A config value of exactly zero hides the pending-amount row. Any other value shows the
        // row with the pending amount.
        if (t.getAccount_days_config() == 0) {
            ViewUtils.gone(llayWaiteMoney);
        } else {
            ViewUtils.visible(llayWaiteMoney);
            tvWaiteMoney.setText(Strings.price(t.getAccount_days_amount()) + "元");
        }
        // A deposit of zero or less shows the go-to-deposit prompt and arrow instead of an amount.
        // For example, 0.0 hides depositTv, while 50.0 shows it with the formatted price. The
        // positive branch does not change the arrow's visibility.
        if (t.getAvailable_deposit() <= 0) {
            goToDepositTv.setVisibility(View.VISIBLE);
            depositRightArIv.setVisibility(View.VISIBLE);
            depositTv.setVisibility(View.GONE);
        } else {
            goToDepositTv.setVisibility(View.GONE);
            depositTv.setVisibility(View.VISIBLE);
            depositTv.setText(Strings.price(t.getAvailable_deposit()) + "元");
        }
    }

    private void initBanner() {
        bannerBottom.setUrlLists(BannerInfo.getBannerLabels(), BannerInfo.MY_COUNT);
    }

    @Override
    public void onResume() {
        super.onResume();
        showNewMarkInVersion3_7();
    }

    /**
     * The mark shows only when the version name is exactly "3.7" and the flag is unset. Any other
     * version hides it whatever the flag says. Because this runs from onResume, the mark is gone
     * when the user returns from the page opened by accountChange, which sets the flag first.
     */
    private void showNewMarkInVersion3_7() {
        if (PhoneInfo.versionName.equals("3.7") &&
                !Container.getPreference().getBoolean(NEW_VERSION_FIRST_CLICK, false)) {
            newMarkIV.setVisibility(View.VISIBLE);
        } else {
            newMarkIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra defaults to -1, so only an explicit 0 triggers a refresh.
        if (intent.getIntExtra("extra_withdraw_status", -1) == 0) {
            updateDadaDetail();
        }
    }

    void updateDadaDetail() {
        // The request sends the logged-in user's id. The callback replaces the cached record
        // before update re-reads it, so the labels show the new values.
        DadaApi.v1_0().dadaDetai(ChainMap.create("userid", User.get().getUserid()).map(), new RestOkCallback(this) {
            @Override
            public void onOk(ResponseBody t) {
                Transporter transporter = t.getContentChildAs("transporter", Transporter.class);
                Transporter.put(transporter);
                update();
            }
        });
    }

    @OnClick(R.id.tv_account_rule)
    void accoutRule() {
        startActivity(ActivityWebView.createIntent(getActivity(), WebPageUrls.l()));
    }

    @OnClick(R.id.withdraw_ll)
    public void withdraw() {
        startActivity(new Intent(this, ActivityApplyRechange.class));
    }

    @OnClick(R.id.withdraw_record_ll)
    public void withdrawRecord() {
        startActivity(intent(ActivityWithdrawRecord.class));
    }

    @OnClick(R.id.account_change_ll)
    public void accountChange() {
        startActivity(ActivityWebView.createIntent(this, WebPageUrls.k()));
        // commit writes synchronously, so the flag is stored by the time onResume runs on return.
        Container.getPreference().edit().putBoolean(NEW_VERSION_FIRST_CLICK, true).commit();
    }

    @OnClick(R.id.deposit_info_rl)
    void rechargeDeposit() {
        // Uses the same zero-or-less deposit test as update. Without a deposit it goes straight to
        // recharge; otherwise it offers a choice between recharging and moving the deposit to the
        // balance.
        if (Transporter.get().getAvailable_deposit() <= 0) {
            startActivity(ActivityDepositRecharge.getLaunchIntent(this));
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("请选择操作")
                    .setItems(new String[]{"继续缴押金", "押金转余额"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index in the items array: 0 opens recharge, and 1 asks
                            // for confirmation before calling depositToBalance.
                            switch (which) {
                                case 0:
                                    startActivity(ActivityDepositRecharge.getLaunchIntent(getActivity()));
                                    break;
                                case 1:
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("确认将押金转入余额")
                                            .setMessage("是否确认将押金" + Strings.price(Transporter.get().getAvailable_deposit()) + "元全部转入余额?\n\n押金转入余额后, 相应需要押金的订单你将无法进行接单, 取货, 完成等操作")
                                            .setPositiveButton("确认转入", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    depositToBalance();
                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .create().show();
                                    break;
                            }
                        }
                    })
                    .create().show();
        }
    }

    void depositToBalance() {
        // The success message reads the amount from the cached record, which is not yet refreshed,
        // so it shows the deposit that was moved. updateDadaDetail runs both on the button and on
        // cancel, so the screen refreshes whichever way the dialog closes.
        DadaApi.v1_0().depositToBalance(Transporter.get().getId(), new RestOkCallback(getActivity(), true) {
            @Override
            public void onOk(ResponseBody responseBody) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("押金已全部转入余额")
                        .setMessage("押金" + Strings.price(Transporter.get().getAvailable_deposit()) + "元已全部转入余额")
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateDadaDetail();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                updateDadaDetail();
                            }
                        })
                        .create().show();
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
                // On failure the response's error message is shown and no refresh is requested, so
                // the cached record stays as it was.
                new AlertDialog.Builder(getActivity())
                        .setTitle("无法将押金转入余额")
                        .setMessage(responseBody.getErrorMsg())
                        .setPositiveButton("我知道了", null)
                        .create().show();
            }
        });
    }

    @OnClick(R.id.llay_face_pay)
    void toFacePayList() {
        startActivity(intent(ActivityFacePayList.class));
    }

    @OnClick(R.id.rlay_accout_freeze)
    void accoutFrozen() {
        // The frozen-balance page address is the web host plus a fixed path.
        startActivity(ActivityWebView.createIntent(getActivity(), WebPageUrls.h5Host() + "/balance/freeze_list/"));
    }

    @OnClick(R.id.add_balance)
    void addBalance() {
        // Opens the same recharge screen as rechargeDeposit, but through the overload that takes
        // an extra argument, here 100.
        startActivity(ActivityDepositRecharge.getLaunchIntent(this, 100));
    }

}
