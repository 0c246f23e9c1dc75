/*
 * Shows a withdrawal request built from a SettlementInfo passed in the intent and lets the user
 * submit it. initToolbar fills the card, amount, fee, date and net-amount views from that object,
 * and the click handlers use the same object to change the card, fetch a settlement detail text or
 * apply. Applying opens ActivityAccountApplyResult and closes this screen on success or error. A
 * failure keeps the screen open and shows an error dialog. An AccountChangeEvent also closes the
 * screen.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.AccountChangeEvent;
import com.velvafen.mobile.android.pojo.account.CardInfoNew;
import com.velvafen.mobile.android.pojo.account.SettlementInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.view.DadaWebView;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

public class ActivityApplyRechangeNew extends BaseToolbarActivity {

    /**
     * The settlement is stored as a Serializable extra under "settlement", the key initToolbar
     * reads back.
     */
    public static Intent newIntent(Context context, SettlementInfo settlementInfo) {
        return new Intent(context, ActivityApplyRechangeNew.class)
                .putExtra("settlement", settlementInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_rechange_new;
    }

    @BindView(R.id.tv_card_discrib)
    TextView tvCardDiscrib;
    @BindView(R.id.iv_card)
    ImageView ivCardIcon;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_apply_value)
    TextView tvApplyValue;
    @BindView(R.id.tv_counter_fee)
    TextView tvCounterFee;
    @BindView(R.id.tv_time_estimate)
    TextView tvTimeEstimate;
    @BindView(R.id.tv_real_fee)
    TextView tvRealFee;
    @BindView(R.id.tv_min_free_commission)
    TextView tvMinFreeCommission;
    @BindView(R.id.web_notice)
    DadaWebView webNotice;
    @BindView(R.id.tv_rest_detail)
    View viewSeeDetail;

    @Inject
    IDadaApiV1 billApi;
    @Inject
    IDadaApiV2 settlementApi;
    private SettlementInfo settlementInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and binding must come before initToolbar, which uses billApi and the bound
        // views.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        setTitle("申请提现");

        // The card-info request starts before the settlement check, so it is sent even when the
        // screen then finishes. bindLifecycle ties it to the activity.
        loadCardInfo();


        settlementInfo = (SettlementInfo) getIntentExtras().getSerializable("settlement");
        // Without settlement data the screen finishes and none of the views below are filled.
        if (settlementInfo == null) {
            finish();
            return;
        }

        // Precondition: the settlement must carry card info, because it is used here without a
        // null check.
        CardInfoNew bankCard = settlementInfo.getCardInfoNew();
        tvCardDiscrib.setText(bankCard.getAccountName());
        bankCard.setBankIcon(ivCardIcon, bankCard.getAccountName());
        tvCardNumber.setText(bankCard.getAccountCardNumber());

        tvApplyValue.setText(settlementInfo.getSettleAmountStr() + "元");
        tvCounterFee.setText(settlementInfo.getCommissionAmountStr() + "元");
        tvTimeEstimate.setText(settlementInfo.getCashSendDate());
        tvRealFee.setText(settlementInfo.getNetAmount() + "元");
        // INVISIBLE keeps the row's space. Example: a minimum of 100.0 shows 满100.0免手续费, since a
        // double concatenates with its decimal. With 0.0 the row is hidden, but its text is still
        // set.
        tvMinFreeCommission.setVisibility(settlementInfo.getMinFreeCommissionAmount() > 0.0d ? View.VISIBLE : View.INVISIBLE);
        // The detail link shows only for a non-zero settle order id, the same id changeDetail
        // sends.
        viewSeeDetail.setVisibility(settlementInfo.getSettleOrderId() != 0 ? View.VISIBLE : View.INVISIBLE);
        tvMinFreeCommission.setText("满" + settlementInfo.getMinFreeCommissionAmount() + "免手续费");

    }

    private void loadCardInfo() {
        billApi.getCardInfo()
                .compose(RxTransformers.applySchedulers(ActivityApplyRechangeNew.this, true))
                .as(bindLifecycle())
                .subscribe(new ApiResponseCallback(this) {
                    @Override
                    public void onApiSuccess(@NonNull ApiResponse response) {

                    }

                    @Override
                    public void onApiFailure(@NonNull ApiResponse response) {

                    }

                    @Override
                    public void onApiError(@NonNull ApiResponse response) {

                    }
                });
    }

    /**
     * Action sheet with one option; position 0 opens ActivityChangeCard. This screen stays open
     * until onHandleChangeEvent receives an AccountChangeEvent.
     */
    @OnClick(R.id.btn_change_card)
    void change() {

        new MultiDialogView("changeApplyRechange", getString(R.string.change_withdraw_account_title),
                getString(R.string.change_withdraw_account_message),
                getString(R.string.no_change), null,
                new String[]{getString(R.string.change_withdraw_account)},
                this, MultiDialogView.Style.ActionSheet, new DialogItemClickListener() { @Override public void onDialogItemClick(Object id, int position) {
            if (position == 0) {
                startActivity(new Intent(ActivityApplyRechangeNew.this, ActivityChangeCard.class));
            }
        }}).setCancelable(true).show();

    }

    /**
     * Fetches the detail text for the current user and settle order id while a progress message
     * shows, then displays it in an alert with one confirm button whose listener does nothing.
     */
    @OnClick(R.id.tv_rest_detail)
    void changeDetail() {

        settlementApi.getSettlementDetail(Transporter.getUserId(), settlementInfo.getSettleOrderId())
                .compose(RxTransformers.applySchedulers(this, true, 0, "正在生成结算明细...", true))
                .as(bindLifecycle()).subscribe(new ApiResponseCallback<ApiResponse<String>>(this) {
            @Override
            public void onApiSuccess(@NonNull ApiResponse<String> response) {
                new MultiDialogView("SHOW_CHANGE_DETAIL", "结算明细", response.getContent(),
                        null, null, new String[]{"确认"}, ActivityApplyRechangeNew.this,
                        MultiDialogView.Style.Alert, new DialogItemClickListener() { @Override public void onDialogItemClick(Object id, int position) {
                }}).setCancelable(true).show();
            }
        });
    }

    /**
     * Sends the user id, order id, amount string, the constant 1 and the card account id.
     * SettleResultItem::from converts the response before the schedulers apply, so the callbacks
     * receive ApiResponse<SettleResultItem>. Success and error both open the result screen with
     * the response content and then finish.
     */
    @OnClick(R.id.btn_apply)
    void apply() {
        settlementApi.applyWithdraw(Transporter.getUserId(), settlementInfo.getSettleOrderId(), settlementInfo.getSettleAmountStr(),
                1, settlementInfo.getCardInfoNew().getAccountId())
                .map(SettleResultItem::from)
                .compose(RxTransformers.applySchedulers(this, true, 0, "正在提交申请...", true))
                .as(bindLifecycle()).subscribe(new ApiResponseCallback<ApiResponse<SettleResultItem>>(this) {
            @Override
            public void onApiSuccess(@NonNull ApiResponse<SettleResultItem> response) {
                startActivity(ActivityAccountApplyResult
                        .newIntent(ActivityApplyRechangeNew.this, response.getContent()));
                finish();

            }

            @Override
            public void onApiFailure(@NonNull ApiResponse<SettleResultItem> response) {
                showGenerateBillError();
            }

            @Override
            public void onApiError(@NonNull ApiResponse<SettleResultItem> response) {
                startActivity(ActivityAccountApplyResult.newIntent(ActivityApplyRechangeNew.this, response.getContent()));
                finish();
            }
        });
    }

    /**
     * Cancelable alert with a single acknowledge button whose listener does nothing.
     */
    final void showGenerateBillError() {
        MultiDialogView pauseDialogView = new MultiDialogView("creatErrorDialog",
                getString(R.string.fail_to_generate_bill),
                getString(R.string.generate_bill_later),
                null,
                null,
                new String[]{getString(R.string.i_know)},
                ActivityApplyRechangeNew.this,
                MultiDialogView.Style.Alert,
                3,
                new DialogItemClickListener() { @Override public void onDialogItemClick(Object id, int position) {

                }}).setCancelable(true);
        pauseDialogView.show();
    }

    /**
     * Closes this screen whenever an AccountChangeEvent is delivered to it, whatever the event
     * holds.
     */
    @Subscribe
    public void onHandleChangeEvent(AccountChangeEvent event) {
        finish();
    }

}
