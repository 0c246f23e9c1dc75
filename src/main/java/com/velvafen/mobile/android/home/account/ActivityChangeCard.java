/*
 * Shows the withdrawal settings page, listing the user's accounts, for a logged-in user only.
 * After injection and event bus registration, it asks cardPresenter to load the cards for the
 * current user. The list is filled only by a CardListEvent of type 1 and status 1, which appends a
 * trailing "add" entry. Tapping that last row opens the add-account sheet, and tapping any other
 * row opens the set-default/delete sheet for that card. Registration happens before the load
 * request.
 */
package com.velvafen.mobile.android.home.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.presenter.ArrearsReasonPresenter;
import com.velvafen.mobile.android.pojo.account.CardInfoNew;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

import javax.inject.Inject;

public class ActivityChangeCard extends ImdadaActivity {
    @BindView(R.id.lv_cards)
    ListView lvCards;
    /**
     * Holds the cards plus the trailing add entry; the item-click logic relies on that entry being
     * last.
     */
    HolderAdapter<CardInfoNew> cardAdapter;
    @Inject
    ArrearsReasonPresenter cardPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the method returns before injection, registration and initCards, so the
        // list gets no adapter and no data.
        if (!Transporter.isLogin()) return;
        getActivityComponent().inject(this);
        eventBus.register(this);
        initCards();
    }

    private void initCards() {
        setTitle("提现设置");
        cardAdapter = new HolderAdapter<>(getActivity(), CardHolder.class);
        lvCards.setAdapter(cardAdapter);
        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last row is the add entry appended in onHandleCardEvent; every earlier row
                // is a real card. Before any event arrives the adapter is empty, so there is no
                // row to tap.
                if (position == cardAdapter.getCount() - 1) {
                    showAddCardDialog();
                } else {
                    showCardOperationDialog(cardAdapter.getItem(position));
                }
            }
        });
        cardPresenter.loadCards(this, Transporter.getUserId());
    }

    void showAddCardDialog() {
        new MultiDialogView(
                "showAddCardOpration",
                getString(R.string.add_withdraw_account), getString(R.string.add_withdraw_account_message),
                null,
                null,
                new String[]{getString(R.string.add_alipay), getString(R.string.add_bank_card)}, this,
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object o, int position) {
                // Index 0 opens the Alipay form and index 1 the bank card form; cancelling opens
                // nothing.
                if (position == 0) {
                    startActivity(buildIntent(ActivityAddAlipay.class));
                } else if (position == 1) {
                    startActivity(buildIntent(ActivityAddBankCard.class));
                }
            }
        })
                .setCancelable(true)
                .show();
    }

    void showCardOperationDialog(final CardInfoNew card) {
        new MultiDialogView(
                "showCardOperation",
                null, null,
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.set_default_withdraw_account), getString(R.string.delete_account)},
                this,
                MultiDialogView.Style.ActionSheet,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        if (position == 0) {
                            // On success only the server's message is toasted; the list is not
                            // reloaded here.
                            cardPresenter.setDefaultAccount(Transporter.getUserId(), card.getAccountId(), 1)
                                    .execute(getProgressView(), new RxCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            ToastUtils.showShort(s);
                                        }
                                    });
                        } else if (position == 1) {
                            // Deletion updates the list locally on success, so the add entry stays
                            // last.
                            cardPresenter.deleteAccount(Transporter.getUserId(), card.getAccountId())
                                    .execute(getProgressView(), new RxCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            ToastUtils.showShort(s);
                                            // Removes the card captured by this dialog.
                                            cardAdapter.remove(card);
                                        }
                                    });
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }


    @Subscribe
    public void onHandleCardEvent(com.velvafen.mobile.android.event.CardListEvent event) {
        // Only event type 1 is handled, and only with status 1; every other event is ignored.
        switch (event.getType()) {
            case 1:
                if (event.getStatus() == 1) {
                    // Appends to the event's own list in place before giving it to the adapter.
                    List<CardInfoNew> cards = event.getCards();
                    // Trailing entry that shows the "add account" item
                    CardInfoNew add = new CardInfoNew();
                    add.setShowAdd(true);
                    cards.add(add);
                    cardAdapter.setItems(cards);
                }
                break;
            default:
                break;
        }
    }


    @ItemLayout(layout = R.layout.item_cards_)
    public static class CardHolder extends HolderAdapter.ItemViewHolder<CardInfoNew> {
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

        @Override
        public void update(CardInfoNew card, HolderAdapter<CardInfoNew> adapter) {
            if (card.isShowAdd()) {
                vAdd.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            } else {
                vAdd.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                // Only account type 2 shows the description line. Other types set it INVISIBLE
                // rather than GONE, so the row keeps its height.
                if (card.getAccountType() == 2) {
                    tvBankNameDetail.setVisibility(View.VISIBLE);
                    tvBankNameDetail.setText(card.getAccountDesc());
                } else {
                    tvBankNameDetail.setVisibility(View.INVISIBLE);
                }
                tvCardType.setText(card.getAccountName());
                tvCardNumber.setText(card.getAccountCardNumber());
                // The card model picks the logo from its account name.
                card.setBankIcon(ivLogo, card.getAccountName());
            }
        }
    }
}
