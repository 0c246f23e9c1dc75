/*
 * Runs a withdrawal screen. On creation it requests the user's cash info and the withdrawal rules,
 * shows the maximum amount as the input hint, and takes the first listed card marked in use as the
 * current account. The withdraw button is enabled only while a card is chosen and the amount text
 * is non-empty. Pressing it posts the user id, card id and amount, then closes this screen and
 * opens ActivityWithdrawDetail. Binding or changing an account opens a child screen for a result,
 * and onActivityResult either applies the returned card or reloads the cash info. cashInfo and
 * card are shared by all these callbacks.
 */
package com.velvafen.mobile.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Card;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.WebPageUrls;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.view.DadaWebView;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ActivityApplyRechange extends BaseToolbarActivity {

    /**
     * Replaced on every successful cash-info response. changeCard and onActivityResult read its
     * card list, so they depend on that request having succeeded.
     */
    CashInfo cashInfo;
    @InjectView(R.id.money_et)
    EditText moneyET;
    @InjectView(R.id.withdraw_btn)
    Button withdrawBtn;

    @InjectView(R.id.rlay_bind_alipay)
    RelativeLayout rlayBindAlipay;
    @InjectView(R.id.rlay_bind_card)
    RelativeLayout rlayCard;
    @InjectView(R.id.rlay_current)
    RelativeLayout rlayCurrent;
    @InjectView(R.id.iv_current)
    ImageView ivCurrent;
    @InjectView(R.id.tv_current)
    TextView tvCurrent;
    @InjectView(R.id.tv_current_number)
    TextView tvCurrentNumber;
    @InjectView(R.id.tv_card_status)
    TextView tvCardStatus;
    @InjectView(R.id.tv_card_explian)
    TextView tvCardExplain;
    @InjectView(R.id.llay_edt_money)
    LinearLayout llayEdtMoney;
    @InjectView(R.id.web_notice)
    DadaWebView webNotice;
    @InjectView(R.id.llay_total)
    LinearLayout llayTotal;

    /**
     * The account a withdrawal goes to. It comes from the first in-use card in cashInfo or from
     * ActivityChangeCard's result, and while it is null the withdraw button stays disabled.
     */
    Card card;

    /**
     * Returns the layout whose ids the injected fields refer to.
     */
    @Override protected int contentView() {
        return R.layout.activity_apply_rechange;
    }

    /**
     * updateCashInfo touches llayTotal at once, so the views must already be bound when
     * super.onCreate returns. The two requests are started one after the other without waiting for
     * each other.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请提现");
        updateCashInfo();
        getCashRule();
    }

    /**
     * Hides the totals block until data arrives. A network error or a server failure finishes the
     * screen, since nothing can be shown without the cash info.
     */
    void updateCashInfo() {
        llayTotal.setVisibility(View.GONE);
        DadaApi.v1_0()
                .getCashInfo(User.get().getUserid(), new RestOkCallback(this, true) {
                    @Override protected void onError(RetrofitError error) {
                        super.onError(error);
                        finish();
                    }

                    @Override public void onFailed(ResponseBody error) {
                        super.onFailed(error);
                        finish();
                    }

                    @Override public void onOk(ResponseBody responseBody) {
                        cashInfo = responseBody.getContentAs(CashInfo.class);
                        // The %d placeholder takes cash_total, so a total of 500 puts 500 into the
                        // hint.
                        moneyET.setHint(String.format("本次最高可提现%d元", cashInfo.getCash_total()));
                        llayTotal.setVisibility(View.VISIBLE);
                        // Only the first card with is_use equal to 1 is taken, because of the
                        // break. It switches the screen from the bind-account rows to the amount
                        // input and current-account row. If no card matches, those rows keep their
                        // earlier visibility.
                        for (Card card1 : cashInfo.getCardlist()) {
                            if (card1.getIs_use() == 1) {
                                card = card1;
                                llayEdtMoney.setVisibility(View.VISIBLE);
                                rlayCurrent.setVisibility(View.VISIBLE);
                                tvCardExplain.setVisibility(View.VISIBLE);
                                tvCardStatus.setVisibility(View.GONE);
                                rlayBindAlipay.setVisibility(View.GONE);
                                rlayCard.setVisibility(View.GONE);
                                updateCard();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Wraps the rule_info HTML fragment in a page that declares UTF-8. optString gives an empty
     * string when the key is absent, which leaves an empty body. A JSONException is only printed,
     * so the notice view stays blank.
     */
    void getCashRule() {
        DadaApi.v1_0().getCashRule(new RestOkCallback(getActivity(), true) {
            @Override public void onOk(ResponseBody rb) {
                try {
                    JSONObject json = new JSONObject(rb.getContent());
                    String rule = json.optString("rule_info");
                    String webViewText = "<html><head><meta http-equiv=\"Content-Type\" " +
                            "content=\"text/html; charset=UTF-8\"></head><body>" +
                            rule
                            + "</body></html>";
                    WebSettings setting = webNotice.getSettings();
                    setting.setDefaultTextEncodingName("UTF-8");
                    webNotice.loadDataWithBaseURL(null, webViewText, "text/html", "UTF-8",
                            null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects card to be non-null. Account type id 1 is labelled with the bank name and a flat
     * 3-yuan fee text. Any other type is labelled with its type string and a text where amounts of
     * 300 and up carry no fee. These fee texts are fixed strings and do not read cashInfo's fee
     * fields.
     */
    void updateCard() {

        submitEnable();
        if (card.getPay_account_type_id() == 1) {
            tvCurrent.setText("使用" + card.getBank_name() + "提现");
            tvCardExplain.setText("每次收取" + "3" + "元手续费");
        } else {
            tvCurrent.setText("使用" + card.getPay_account_type_string() + "提现");
            tvCardExplain.setText("300元以上免手续费" +
                    "(含300元)，300元以下每次收取" + "3" + "元手续费");
        }
        tvCurrentNumber.setText(card.getAccountCard());
        // The icon is chosen from the bank name, so a non-bank account falls back to a generic
        // icon unless its bank name matches one of the checks in setBankIcon.
        setBankIcon(ivCurrent, card.getBank_name());
    }

    /**
     * For example, with a card set and the text "100", the button is enabled; with empty text it
     * is disabled whatever the card. Only emptiness is checked, not the number format or the
     * cash_total limit.
     */
    void submitEnable() {
        withdrawBtn.setEnabled(card != null && !TextUtils.isEmpty(moneyET.getText().toString()));
    }

    /**
     * Runs on every edit through the watcher that the injector attaches, keeping the button state
     * in step with the text.
     */
    @OnTextChanged(R.id.money_et) void onMoneyChanged(CharSequence text, int start, int before,
            int count) {
        submitEnable();
    }

    @OnClick(R.id.btn_add_alipay) void bindAliyPay() {
        Intent intent = intent(ActivityAddAlipay.class);
        // Request codes 0 and 1 both fall into onActivityResult's reload branch, so a newly bound
        // account shows up after the cash info is fetched again.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btn_add_bank_card) void bindBankCard() {
        Intent intent = intent(ActivityAddBankCard.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.iv_clear) void clear() {
        // Clearing the text fires onMoneyChanged, which disables the withdraw button.
        moneyET.setText("");
    }

    @OnClick(R.id.llay_tips) void clickFreezeTip() {
        // Opens a web page screen without asking for a result, unlike the other child screens.
        startActivity(ActivityWebView.createIntent(getActivity(), WebPageUrls.l()));
    }

    /**
     * Before handing cashInfo to ActivityChangeCard, this flags the list entry whose card_id
     * matches the current card. The change screen opens only when the list is non-null. It uses
     * request code 3, the one onActivityResult treats as a card choice.
     */
    @OnClick(R.id.btn_change) void changeCard() {
        List<Card> cards = cashInfo.getCardlist();
        if (cards != null) {
            int len = cards.size();
            for (int i = 0; i < len; i++) {
                Card card1 = cards.get(i);
                if (card1.getCard_id() == card.getCard_id()) {
                    card1.setIsSelected(true);
                    break;
                }
            }
            Intent intent = ActivityChangeCard.getLaunchIntent(getActivity(), cashInfo);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * The amount is sent as the raw text of the field. Failures fall to RestOkCallback's own
     * handling. On success this screen finishes before the detail screen is started with 0 and
     * null.
     */
    @OnClick(R.id.withdraw_btn) void clickWithdrawBtn() {
        if (card == null) {
            Toasts.shortToast(this, "请先选择账户");
            return;
        }

        Map<String, Object> map = ChainMap.create("userid", User.get().getUserid())
                .put("cardid", card.getCard_id())
                .put("money", moneyET.getText().toString())
                .map();
        DadaApi.v1_0()
                .addCash(map,
                        new RestOkCallback(ActivityApplyRechange.this, true) {

                            @Override public void onOk(ResponseBody rb) {
                                finish();
                                startActivity(ActivityWithdrawDetail.getLaunchIntent(
                                        ActivityApplyRechange.this, 0, null));
                            }
                        });
    }

    /**
     * A RESULT_OK result with code 3 applies the returned card. A RESULT_OK result with any other
     * code, or any result that is not RESULT_OK, reloads the cash info. Reloading replaces
     * cashInfo, so the selection flag set by changeCard does not carry over after a cancelled
     * change.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DevUtil.d("qw", requestCode + " " + resultCode + " ");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                // This local variable shadows the field until it is assigned. The "card" extra
                // must hold a serialized Card.
                Card card = (Card) data.getSerializableExtra("card");
                this.card = card;
                updateCard();
                List<Card> cards = cashInfo.getCardlist();
                int len = cards.size();
                // Clears the selection flags on every listed card so that a later changeCard marks
                // only the card current at that time.
                for (int i = 0; i < len; i++) {
                    Card card1 = cards.get(i);
                    card1.setIsSelected(false);
                }
            } else {
                updateCashInfo();
            }
        } else {
            updateCashInfo();
        }
    }

    /**
     * Tests the card name for each bank name in turn, and the first substring match wins. Names
     * that match nothing get the generic bank-card icon. The icon is set as the view's background,
     * not as its image source.
     */
    void setBankIcon(ImageView iv, String cardName) {
        if (cardName.contains("农业银行")) {
            iv.setBackgroundResource(R.drawable.icon_abc);
        } else if (cardName.contains("交通银行")) {
            iv.setBackgroundResource(R.drawable.icon_bcm);
        } else if (cardName.contains("建设银行")) {
            iv.setBackgroundResource(R.drawable.icon_ccb);
        } else if (cardName.contains("平安银行")) {
            iv.setBackgroundResource(R.drawable.icon_space);
        } else if (cardName.contains("工商银行")) {
            iv.setBackgroundResource(R.drawable.icon_icbc);
        } else if (cardName.contains("中国银行")) {
            iv.setBackgroundResource(R.drawable.icon_pbc);
        } else if (cardName.contains("兴业银行")) {
            iv.setBackgroundResource(R.drawable.icon_cib);
        } else if (cardName.contains("招商银行")) {
            iv.setBackgroundResource(R.drawable.icon_cmb);
        } else if (cardName.contains("广发银行")) {
            iv.setBackgroundResource(R.drawable.icon_gdb);
        } else if (cardName.contains("浦发银行")) {
            iv.setBackgroundResource(R.drawable.icon_spdb);
        } else if (cardName.contains("支付宝")) {
            iv.setBackgroundResource(R.drawable.icon_alipay);
        } else {
            iv.setBackgroundResource(R.drawable.icon_bank_card);
        }
    }

    /**
     * Built from the response content by getContentAs. It is Serializable so it can travel in the
     * intent to ActivityChangeCard. This screen reads only cash_total and cardlist.
     */
    public static class CashInfo implements Serializable {

        private int cash_total;
        private List<Card> cardlist;
        private int cash_commission_fees;
        private int commission_fees;
        private int min_request_cash;

        public int getCash_total() {
            return cash_total;
        }

        public void setCash_total(int cash_total) {
            this.cash_total = cash_total;
        }

        public List<Card> getCardlist() {
            return cardlist;
        }

        public void setCardlist(List<Card> cardlist) {
            this.cardlist = cardlist;
        }

        public int getCash_commission_fees() {
            return cash_commission_fees;
        }

        public void setCash_commission_fees(int cash_commission_fees) {
            this.cash_commission_fees = cash_commission_fees;
        }

        public int getCommission_fees() {
            return commission_fees;
        }

        public void setCommission_fees(int commission_fees) {
            this.commission_fees = commission_fees;
        }

        public int getMin_request_cash() {
            return min_request_cash;
        }

        public void setMin_request_cash(int min_request_cash) {
            this.min_request_cash = min_request_cash;
        }
    }
}
