/*
 * Lists the user's withdrawal accounts and lets them add or manage one. For logged-in users,
 * onCreate injects dependencies, registers on the event bus and requests all cards. The reply
 * arrives as a CardEvent, whose list gets one extra "add" entry appended before it replaces the
 * adapter's items. CardHolder renders each row, switching between the add prompt and the account
 * details. Dialogs for adding or operating on a card are raised from here and routed to their own
 * listeners.
 */
package com.velvafen.mobile.android.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.event.CardEvent;
import com.velvafen.mobile.android.pojo.account.CardInfoNew;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ActivityChangeCard extends BaseToolbarActivity {
    @BindView(R.id.lv_cards)
    ListView lvCards;
    /**
     * Injected API client used only to request the card list.
     */
    IDadaApiV2 cardManager;
    /**
     * Holds the current list, with the trailing add entry, and creates CardHolder rows.
     */
    HolderAdapter<CardInfoNew> cardAdapter;
    CardInfoNew selectedCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, nothing is injected, registered or requested, so the
        // list stays empty.
        if (Transporter.isLogin()) {
            getActivityComponent().inject(this);
            eventBus.register(this);
            this.initToolbar();
        }
    }

    private void initToolbar() {
        this.setTitle("提现设置");
        // The holder class is passed instead of a layout; the row layout comes from CardHolder's
        // ItemLayout annotation.
        this.cardAdapter = new HolderAdapter<>(this.getActivity(), CardHolder.class);
        this.lvCards.setAdapter(this.cardAdapter);
        this.lvCards.setOnItemClickListener(new CardItemClickListener(this));
        // The result comes back as a CardEvent with action 1, which onHandleCardEvent handles.
        this.cardManager.getAllCardInformation(Transporter.getUserId());
    }

    /**
     * Opens an action sheet offering Alipay first and bank card second; the chosen option is
     * handled by AddCardDialogListener.
     */
    void showAddCardDialog() {
        (new MultiDialogView("showAddCardOpration", this.getString(R.string.add_withdraw_account), this.getString(R.string.add_withdraw_account_message), (String) null, (String[]) null, new String[]{this.getString(R.string.add_alipay), this.getString(R.string.add_bank_card)}, this, MultiDialogView.Style.ActionSheet, new AddCardDialogListener(this))).setCancelable(true).show();
    }

    /**
     * Opens an action sheet for the given card with set-default and delete options plus a cancel
     * button; the listener keeps the card so it knows which account to act on.
     */
    void showCardOperationDialog(CardInfoNew cardInfoNew) {
        (new MultiDialogView("showCardOperation", (String) null, (String) null, this.getString(R.string.cancel), (String[]) null, new String[]{this.getString(R.string.set_default_withdraw_account), this.getString(R.string.delete_account)}, this, MultiDialogView.Style.ActionSheet, new CardOperationDialogListener(this, cardInfoNew))).setCancelable(true).show();
    }

    @Subscribe
    public void onHandleCardEvent(CardEvent event) {
        // Only action 1 is acted on; any other action falls into the empty default and is ignored.
        switch(event.getAction()) {
            case 1:
                // Only status 1 refreshes the list; any other status leaves the previous items
                // shown.
                if (event.getStatus() == 1) {
                    List<CardInfoNew> dataList = event.getBody().getContentAsList(CardInfoNew.class);
                    // Trailing entry that shows the "add card" item
                    CardInfoNew cin = new CardInfoNew();
                    cin.setShowAdd(true);
                    dataList.add(cin);
                    // Replaces the whole list. A reply with three cards yields four rows, the last
                    // being the add entry.
                    this.cardAdapter.setItems(dataList);
                }
            default:
        }
    }

    @ItemLayout(
            value = R.layout.item_cards_
    )
    public static class CardHolder extends com.velvafen.mobile.android.adapter.HolderAdapter.ItemViewHolder<CardInfoNew> {
        @BindView(R.id.v_add_cards)
        View vAdd;
        @BindView(R.id.v_content)
        View content;
        @BindView(R.id.tv_card_number)
        TextView tvCardNumber;
        @BindView(R.id.tv_card_type)
        TextView tvCardType;
        @BindView(R.id.tv_bank_name_detail)
        TextView tvBankNameDetail;
        @BindView(R.id.iv_bank_logo)
        ImageView ivLogo;

        public CardHolder() {
        }

        @Override
        public void update(CardInfoNew data, HolderAdapter<CardInfoNew> adapter) {
            // The add entry carries no account data, so only the add prompt is shown and the
            // detail block is hidden.
            if (data.isShowAdd()) {
                this.vAdd.setVisibility(View.VISIBLE);
                this.content.setVisibility(View.GONE);
            } else {
                this.vAdd.setVisibility(View.GONE);
                this.content.setVisibility(View.VISIBLE);
                // Only account type 2 shows the detail line. Other types make it INVISIBLE rather
                // than GONE, so row height stays the same.
                if (data.getAccountType() == 2) {
                    this.tvBankNameDetail.setVisibility(View.VISIBLE);
                    this.tvBankNameDetail.setText(data.getAccountDesc());
                } else {
                    this.tvBankNameDetail.setVisibility(View.INVISIBLE);
                }

                this.tvCardType.setText(data.getAccountName());
                this.tvCardNumber.setText(data.getAccountCardNumber());
                // The logo is chosen from the account name and set directly on the image view.
                data.setBankIcon(this.ivLogo, data.getAccountName());
            }

        }
    }
}
