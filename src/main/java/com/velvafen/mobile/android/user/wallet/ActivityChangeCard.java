/*
 * Shows the logged-in user's withdrawal accounts as a list that ends in an "add" row, and offers
 * actions for each row. onCreate stops early for a logged-out user; otherwise it injects
 * cardService and binds views, then initCardList wires the adapter and click handling and asks
 * cardService to load the cards. The rows come from a CardListEvent that EventBus delivers to
 * onHandleCardEvent, which appends the add placeholder. Tapping the placeholder opens a sheet to
 * add an Alipay account or a bank card; tapping a card opens a sheet to make it the default or
 * delete it, and each choice calls cardService and toasts the returned message.
 */
package com.velvafen.mobile.android.user.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.api.CardService;
import app.page.adapter.ModelAdapter;
import com.velvafen.mobile.android.common.annotation.ItemViewLayout;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiCallback;
import com.velvafen.mobile.android.event.CardListEvent;
import com.velvafen.mobile.android.pojo.account.CardInfoNew;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.multidialog.OnDialogItemClickListener;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

@Route(path = "/change_card/activity")
public class ActivityChangeCard extends ImdadaActivity {

    @BindView(R.id.lv_cards)
    ListView lvCards;

    /**
     * Holds CardInfoNew rows drawn by CardHolder; once an event is handled, its last item is
     * always the showAdd placeholder.
     */
    ModelAdapter<CardInfoNew> cardAdapter;
    /**
     * Not created here: getActivityComponent().inject(this) fills it in onCreate, and initCardList
     * and the dialogs need it set.
     */
    CardService cardService;

    @Override protected int getLayoutId() {
        return R.layout.activity_change_card;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When not logged in, onCreate returns right after super.onCreate, so injection, binding
        // and list loading are all skipped.
        if (!Transporter.isLogin()) {
            return;
        }

        // Injection comes before initCardList because initCardList calls cardService.loadCards.
        getActivityComponent().inject(this);
        CardPageBinder.bind(ActivityChangeCard.this);
        initCardList();
    }

    private void initCardList() {
        setTitle("提现设置");

        // The adapter is given CardHolder.class to build and update each row.
        cardAdapter = new ModelAdapter<>(getActivity(), CardHolder.class);
        lvCards.setAdapter(cardAdapter);
        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last row is the "add account" entry
                if (position == cardAdapter.getCount() - 1) {
                    showAddCardDialog();
                } else {
                    // Example: two cards plus the placeholder give a count of 3; positions 0 and 1
                    // reach here with their card, and position 2 went to showAddCardDialog.
                    showCardOperationDialog(cardAdapter.getItem(position));
                }
            }
        });

        // Requests the current user's cards, passing this activity as the first argument.
        cardService.loadCards(this, Transporter.getUserId());
    }

    /**
     * Receives card lists through EventBus and acts only when both code and status are 1; any
     * other event leaves the current list unchanged.
     */
    @Subscribe
    public void onHandleCardEvent(CardListEvent cardEvent) {
        if (cardEvent.getCode() == 1 && cardEvent.getStatus() == 1) {
            // The event's own list is changed in place: the placeholder is appended to it and the
            // same list is handed to the adapter.
            List<CardInfoNew> cardInfos = cardEvent.getCards();

            // The placeholder has showAdd set, so CardHolder.update shows the add view for it;
            // appending it last matches the last-row check in the click listener.
            CardInfoNew addCard = new CardInfoNew();
            addCard.setShowAdd(true);
            cardInfos.add(addCard);
            cardAdapter.setItems(cardInfos);
        }
    }

    void showAddCardDialog() {
        // Cancelable action sheet with two options; the listener index follows the array order, so
        // 0 is Alipay and 1 is bank card.
        new MultiDialogView("showAddCardOpration",
                getString(R.string.add_withdraw_account),
                getString(R.string.add_withdraw_account_message),
                null,
                null,
                new String[]{getString(R.string.add_alipay),
                        getString(R.string.add_bank_card)},
                this,
                MultiDialogView.Style.ActionSheet,
                new OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int index) {
                        if (index == 0) {
                            startActivity(createIntent(ActivityAddAlipay.class));
                        } else if (index == 1) {
                            startActivity(createIntent(ActivityAddBankCard.class));
                        }
                    }
                }).setCancelable(true).show();
    }

    /**
     * cardInfo is final so both API callbacks below can use the tapped card.
     */
    void showCardOperationDialog(final CardInfoNew cardInfo) {
        new MultiDialogView("showCardOperation",
                null,
                null,
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.set_default_withdraw_account),
                        getString(R.string.delete_account)},
                this,
                MultiDialogView.Style.ActionSheet,
                new OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int index) {
                        if (index == 0) {
                            // On success this only toasts the server message; nothing is reloaded,
                            // so the rows keep their current display.
                            cardService.setDefaultCard(Transporter.getUserId(), cardInfo.getAccountId(), 1)
                                    .execute(asView(), new ApiCallback<String>() {
                                        @Override public void onSuccess(String s) {
                                            Toasts.show(s);
                                        }
                                    });
                        } else if (index == 1) {
                            // Only onSuccess is overridden in this class, so a failed delete
                            // leaves the row in the list.
                            cardService.deleteCard(Transporter.getUserId(), cardInfo.getAccountId())
                                    .execute(asView(), new ApiCallback<String>() {
                                        @Override public void onSuccess(String s) {
                                            Toasts.show(s);
                                            // Removes the card captured by this dialog locally,
                                            // without reloading from the server.
                                            cardAdapter.remove(cardInfo);
                                        }
                                    });
                        }
                    }
                }).setCancelable(true).show();
    }

    /**
     * Row holder for the card list, using the item_cards_ layout;
     * ActivityChangeCard$CardHolder_ViewBinding fills its view fields.
     */
    @ItemViewLayout(layoutId = R.layout.item_cards_)
    public static class CardHolder extends ModelAdapter.ItemHolder<CardInfoNew> {
        @BindView(R.id.v_add_cards) View vAdd;
        @BindView(R.id.v_content) View content;
        @BindView(2131297563) TextView tvCardNumber;
        @BindView(R.id.tv_card_type) TextView tvCardType;
        @BindView(R.id.tv_bank_name_detail) TextView tvBankNameDetail;
        @BindView(R.id.iv_bank_logo) ImageView ivLogo;

        @Override
        public void update(final CardInfoNew item, ModelAdapter<CardInfoNew> adapter) {
            // Both branches set the visibility of both vAdd and content, so a holder never keeps
            // the visibility left by a previous item if it is reused.
            if (item.isShowAdd()) {
                this.vAdd.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            } else {
                this.vAdd.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                // tvBankNameDetail is shown with accountDesc only when accountType is 2; otherwise
                // INVISIBLE hides it but keeps its layout space, unlike GONE.
                if (item.getAccountType() == 2) {
                    tvBankNameDetail.setVisibility(View.VISIBLE);
                    tvBankNameDetail.setText(item.getAccountDesc());
                } else {
                    tvBankNameDetail.setVisibility(View.INVISIBLE);
                }
                tvCardType.setText(item.getAccountName());
                tvCardNumber.setText(item.getAccountCardNumber());
                // The logo is chosen from the same accountName shown in tvCardType.
                CardInfoNew.setBankIcon(ivLogo, item.getAccountName());
            }
        }
    }

}
