package com.velvafen.mobile.android.repository;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.pelbeza.commons.tools.ChainMap;

import java.util.Map;

/**
 * The deposit calls of the older wallet API. Their answers come as events: OnDepositeNewEvent for
 * the deposit detail and the refund request (isRefound), OnGetDepositeChargeTypeEvent for the
 * charge ways (status 0) and the charge (status 2).
 */
public class DepositRepository {
    private final IDadaApiV2 dadaApiV2;

    public DepositRepository(IDadaApiV2 dadaApiV2) {
        this.dadaApiV2 = dadaApiV2;
    }

    public void loadDepositDetail() {
        dadaApiV2.getDepositeDetailNew();
    }

    public void requestRefund(int transporterId) {
        dadaApiV2.doDepositeRefund(ChainMap.create("transporter_id", transporterId).map());
    }

    public void loadChargeWays(long levelId) {
        dadaApiV2.getDepositeChargePayType(levelId);
    }

    public void charge(Map<String, Object> params) {
        dadaApiV2.doCharge(params);
    }
}
