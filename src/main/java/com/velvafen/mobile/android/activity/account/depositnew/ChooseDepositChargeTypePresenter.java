/*
 * Drives the deposit charge-type screen: getChargeData asks IDadaApiV2 for pay-type data, and the
 * reply arrives later as an OnGetDepositeChargeTypeEvent on the EventBus, handled by
 * onHandeDepositEvent. That handler stores the DepositChargeInfo and picks a default payType,
 * which useBalance may override before doCharge sends the charge request. doCharge reads the
 * stored info, so a successful status-0 reply must come first. A status-2 reply posts an
 * OnGetDepositeLevelEvent and routes the view either to a charge URI or to the deposit main
 * screen.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.text.TextUtils;

import com.velvafen.mobile.android.event.OnGetDepositeChargeTypeEvent;
import com.velvafen.mobile.android.event.OnGetDepositeLevelEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.account.DepositChargeInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDepositChargeTypePresenter implements ChooseDepositChargeTypeContact.Presenter {
    private static final String JDCASHIER_PAY_TYPE = "JDCASHIER";
    private static final String BALANCE_PAY_TYPE = "BALANCE";
    private ChooseDepositChargeTypeContact.View view;
    private EventBus eventBus;
    /**
     * Null until a status-0 event arrives; doCharge dereferences it, so calling doCharge before
     * then throws NullPointerException.
     */
    private DepositChargeInfo chargeInfo;
    //支付方式
    private String payType = BALANCE_PAY_TYPE;
    private IDadaApiV2 dadaApiV2;
    private long leveId;


    public ChooseDepositChargeTypePresenter(EventBus eventBus, ChooseDepositChargeTypeContact.View view, IDadaApiV2 dadaApiV2) {
        this.eventBus = eventBus;
        this.view = view;
        this.dadaApiV2 = dadaApiV2;
        // Registering in the constructor means events are received from creation on; onDestory
        // must be called, or the bus keeps delivering events to this presenter.
        this.eventBus.register(this);
    }

    @Override
    public void getChargeData(long leveId) {
        // The loading indicator stays visible until onHandeDepositEvent calls closeLoading.
        view.showLoading();
        this.leveId = leveId;
        dadaApiV2.getDepositeChargePayType(leveId);
    }

    @Override
    public void useBalance(boolean isBalance) {
        // true selects the balance pay type and false the cashier pay type; a later status-0 event
        // overwrites this choice.
        if (isBalance)
            payType = BALANCE_PAY_TYPE;
        else payType = JDCASHIER_PAY_TYPE;
        DevUtil.d("qw", "payType " + payType);

    }

    @Override
    public void doCharge(long levelId) {
        if(Transporter.isLogin()){
            view.showLoading();
            // transporter_id comes from the logged-in Transporter, charge_type is the current
            // payType, and charge_from_balance is the balance amount string from the last status-0
            // reply.
            HashMap<String, Object> map = ChainMap.map("transporter_id", (Object)Transporter.get().getId())
                    .put("level_id", levelId)
                    .put("charge_type", payType)
                    .put("charge_from_balance", chargeInfo.getAmount_available_from_balance())
                    .map();
            dadaApiV2.doCharge(map);
        }else{
            // When not logged in, only a short toast is shown and no request is sent.
            Toasts.shortToast("未登录");
        }

    }

    @Override
    public void onDestory() {
        if (eventBus != null)
            this.eventBus.unregister(this);
    }


    @Subscribe
    public void onHandeDepositEvent(OnGetDepositeChargeTypeEvent event) {
        if(view != null) {
            view.closeLoading();
            if (event.isSuccess) {
                switch (event.stauts) {
                    case 0:
                        chargeInfo = event.respons.getContentAs(DepositChargeInfo.class);
                        view.updateDepositChargeInfo(chargeInfo);
                        // Example: an available balance of "12.50" parses to 12.5 > 0 and selects
                        // BALANCE, while "0.00" selects JDCASHIER. A null string makes parseDouble
                        // throw NullPointerException, and a non-numeric string makes it throw
                        // NumberFormatException.
                        if (Double.parseDouble(chargeInfo.getAmount_available_from_balance()) > 0) {
                            payType = BALANCE_PAY_TYPE;
                        }else {
                            payType = JDCASHIER_PAY_TYPE;
                        }
                        break;
                    case 2:
                        // Posted before the content is parsed, so a DepositLevelPresenter
                        // registered on this bus receives it even if the JSON is invalid.
                        eventBus.post(new OnGetDepositeLevelEvent(false,null,true));
                        try {
                            JSONObject jsonObject = new JSONObject(event.respons.getContent());
                            String chargeUri = jsonObject.optString("charge_uri");
                            // A missing or empty charge_uri sends the view to the deposit main
                            // screen with level status 1; otherwise the charge URI is opened.
                            if (TextUtils.isEmpty(chargeUri)) {
                                view.toDepositeMain(1);
                            } else {
                                view.toChargeActivity(chargeUri);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed, so the view is neither routed nor
                            // ended.
                            e.printStackTrace();
                        }
                        break;
                    // Other statuses, such as 1, leave the view unchanged apart from the loading
                    // indicator that was already closed.
                    default:
                        break;
                }
            } else {
                view.end();
            }
        }
    }

}
