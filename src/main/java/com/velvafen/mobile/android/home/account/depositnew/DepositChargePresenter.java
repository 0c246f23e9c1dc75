package com.velvafen.mobile.android.home.account.depositnew;

import android.text.TextUtils;

import com.velvafen.mobile.android.event.OnGetDepositeChargeTypeEvent;
import com.velvafen.mobile.android.event.OnGetDepositeLevelEvent;
import com.velvafen.mobile.android.pojo.account.DepositChargeInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.repository.DepositRepository;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deposit charge screen's data: the level's amount and pay ways (from the balance when it
 * holds anything, else through the cashier, unless the courier switches), and the charge. A charged
 * level closes the level list; its pay page opens, or with none to pay the deposit screen shows
 * the paid result. A failed answer closes the screen. Each answer comes as one event, heard once.
 */
public class DepositChargePresenter {
    private static final String CASHIER_PAY_TYPE = "JDCASHIER";
    private static final String BALANCE_PAY_TYPE = "BALANCE";
    private final DepositChargeContract.DepositChargeView view;
    private final DepositRepository repository;
    private DepositChargeInfo chargeInfo;
    private String payType = BALANCE_PAY_TYPE;

    public DepositChargePresenter(DepositChargeContract.DepositChargeView view, DepositRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadChargeInfo(long levelId) {
        listen();
        repository.loadChargeWays(levelId);
    }

    public void setUseBalance(boolean useBalance) {
        payType = useBalance ? BALANCE_PAY_TYPE : CASHIER_PAY_TYPE;
    }

    public void charge(long levelId) {
        if (!Transporter.isLogin()) {
            Toasts.shortToast("未登录");
            return;
        }
        if (chargeInfo == null) {
            return;
        }
        listen();
        repository.charge(ChainMap.create("transporter_id", (Object) Transporter.getUserId())
                .put("level_id", levelId)
                .put("charge_type", payType)
                .put("charge_from_balance", chargeInfo.getAmount_available_from_balance())
                .map());
    }

    private void listen() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeEvent(OnGetDepositeChargeTypeEvent event) {
        EventBus.getDefault().unregister(this);
        if (!event.isSuccess) {
            view.onClose();
            return;
        }
        if (event.stauts == OnGetDepositeChargeTypeEvent.STATUS_CHARGE) {
            chargeInfo = event.respons.getContentAs(DepositChargeInfo.class);
            if (chargeInfo != null) {
                payType = parseAmount(chargeInfo.getAmount_available_from_balance()) > 0 ? BALANCE_PAY_TYPE : CASHIER_PAY_TYPE;
                view.showChargeInfo(chargeInfo);
            }
        } else if (event.stauts == OnGetDepositeChargeTypeEvent.STATUS_ACTION_CHARGE) {
            EventBus.getDefault().post(new OnGetDepositeLevelEvent(false, null, true));
            String chargeUri = null;
            try {
                chargeUri = new JSONObject(event.respons.getContent()).optString("charge_uri");
            } catch (JSONException ignored) {
            }
            if (TextUtils.isEmpty(chargeUri)) {
                view.handleChargeStatus(1);
            } else {
                view.openPayWebView(chargeUri);
            }
        }
    }

    private static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }
}
