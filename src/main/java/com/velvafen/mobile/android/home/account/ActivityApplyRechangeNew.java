/*
 * Shows a withdrawal summary passed in as a SettleCreate extra, plus a notice fetched from the
 * server, and lets the user switch cards or submit. newIntent stores the SettleCreate under
 * "settlement", which showSettlement reads back; without it the screen finishes at once. apply
 * commits the settlement and shows a non-cancelable dialog for success or failure. Confirming
 * either dialog posts a CloseEvent on the event bus, which this activity, registered in onCreate,
 * handles by finishing.
 */
package com.velvafen.mobile.android.home.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.CloseEvent;
import com.velvafen.mobile.android.pojo.account.CardInfoNew;
import com.velvafen.mobile.android.pojo.account.SettleCreate;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.view.DadaWebView;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

public class ActivityApplyRechangeNew extends ImdadaActivity {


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
    @BindView(R.id.web_notice)
    DadaWebView webNotice;
    @BindView(R.id.tv_rest_detail)
    View viewSeeDetail;
    /**
     * Read from the intent in showSettlement. apply takes its record ids and the card's account id
     * from it.
     */
    private SettleCreate settleCreate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_rechange_new;
    }

    /**
     * The "settlement" key must match the one read in showSettlement.
     */
    public static Intent newIntent(Context context, SettleCreate settleCreate) {
        return new Intent(context, ActivityApplyRechangeNew.class)
                .putExtra("settlement", settleCreate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        // Registration lets onHandleChangeEvent receive the CloseEvent posted from the result
        // dialogs.
        eventBus.register(this);
        showSettlement();

    }

    private void showSettlement() {
        setTitle("申请提现");




        // The notice request starts before the extra is checked, so it is sent even when the
        // screen is about to finish.
        loadNotice();

        settleCreate = (SettleCreate) getIntentExtras().getSerializable("settlement");

        // With no settlement the screen closes without filling any view.
        if (settleCreate == null) {
            finish();
        } else {
            CardInfoNew card = settleCreate.getCardInfoNew();
            tvCardDiscrib.setText(card.getAccountName());
            // The bank icon is chosen from the account name passed in.
            card.setBankIcon(ivCardIcon, card.getAccountName());
            tvCardNumber.setText(card.getAccountCardNumber());

            // Amounts are shown by concatenating each value with the yuan suffix.
            tvApplyValue.setText(settleCreate.getSettleAmount() + "元");
            tvCounterFee.setText(settleCreate.getCommissionAmount() + "元");
            tvTimeEstimate.setText(settleCreate.getCashSendDate());
            tvRealFee.setText(settleCreate.getNetAmount() + "元");
            // INVISIBLE hides the detail link but keeps its layout space.
            viewSeeDetail.setVisibility(View.INVISIBLE);
        }

    }

    private void loadNotice() {
        ApiFactory.Companion.getInstance().settlementApi().getWithdrawNotice()
                .subscribe(this, new ApiObserver<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        // Wraps the server's HTML fragment in a page that declares UTF-8 and sets
                        // a background colour. Loading with a null base URL and UTF-8 encoding
                        // makes non-ASCII text render correctly.
                        String body = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body bgcolor=\"#ededed\">" +
                                result + "</body></html>";
                        webNotice.getSettings().setDefaultTextEncodingName("UTF-8");
                        webNotice.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
                    }
                });
    }

    @OnClick(R.id.btn_change_card)
    void change() {

        // Action sheet with a single option. Position 0 opens the change-card screen and finishes
        // this one, so going back does not return to the old summary.
        new MultiDialogView("changeApplyRechange", getString(R.string.change_withdraw_account_title),
                getString(R.string.change_withdraw_account_message), getString(R.string.no_change), null,
                new String[]{getString(R.string.change_withdraw_account)}, this, MultiDialogView.Style.ActionSheet,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        if (position == 0) {
                            startActivity(createIntent(ActivityChangeCard.class));
                            finish();
                        }
                    }
                }).setCancelable(true).show();
    }

    @OnClick(R.id.btn_apply)
    void apply() {
        HashMap<String, Object> params;
        // Sends the settlement's record ids, operateType 1, and the selected card's account id.
        params = MapBuilder.create()
                .put("recordIds", settleCreate.getRecordIds())
                .put("operateType", 1)
                .put("payCardId", settleCreate.getCardInfoNew().getAccountId())
                .build();
        ApiFactory.Companion.getInstance().settlementApi().commitSettlement(params)
                .subscribe(this, new ApiObserver<String>(this) {
                    @Override
                    public void onSuccess(final String content) {
                            // Shows the server's message in a dialog that cannot be dismissed by
                            // cancelling; confirming it closes the screen through CloseEvent.
                            new MultiDialogView("commitSettlementOk", null,
                                    content,
                                    null, null, new String[]{ActivityApplyRechangeNew.this.getContext().getString(R.string.sure)}, ActivityApplyRechangeNew.this.getContext(), MultiDialogView.Style.Alert,
                                    4, new DialogItemClickListener() {
                                @Override
                                public void onDialogItemClick(Object o, int position) {
                                    if (position == 0) {
                                        eventBus.post(new CloseEvent());
                                    }
                                }
                            }).setCancelable(false).show();
                    }

                    @Override
                    public void onFailed(ApiResponse response) {
                            // Failure is handled the same way, with the response's error message,
                            // so the screen closes after either outcome.
                            new MultiDialogView("commitSettlementFailed", null,
                                    response.getErrorMsg(),
                                    null, null, new String[]{ActivityApplyRechangeNew.this.getContext().getString(R.string.sure)}, ActivityApplyRechangeNew.this.getContext(), MultiDialogView.Style.Alert, 5
                                    , new DialogItemClickListener() {
                                @Override
                                public void onDialogItemClick(Object o, int position) {
                                    if (position == 0) {
                                        eventBus.post(new CloseEvent());
                                    }
                                }
                            }).setCancelable(false).show();
                    }
                });
    }

    /**
     * Finishes the activity when a CloseEvent arrives on the event bus.
     */
    @Subscribe
    public void onHandleChangeEvent(CloseEvent event) {
        finish();
    }
}
