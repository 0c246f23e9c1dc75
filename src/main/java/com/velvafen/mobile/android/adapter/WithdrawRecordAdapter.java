/*
 * Binds withdrawal records: the amount formatted by MoneyUtils with a currency suffix, the status
 * text coloured from the record's colour string, and the content and time.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.account.CashInfoNew;
import com.velvafen.mobile.android.utils.MoneyUtils;

import java.util.List;

public class WithdrawRecordAdapter extends EasyQuickAdapter {
    public WithdrawRecordAdapter(@Nullable List<CashInfoNew> data) {
        super(R.layout.item_withdraw_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CashInfoNew) item);
    }

    protected void bindItem(BaseViewHolder helper, CashInfoNew cin) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse, such as an empty one.
        helper.setText(R.id.money_tv, MoneyUtils.formatAmount(cin.getActualAmount()) + "元")
                .setText(R.id.status_tv, cin.getStatus())
                .setTextColor(R.id.status_tv, Color.parseColor(cin.getStatusColor()))
                .setText(R.id.withdraw_id_tv, cin.getContent())
                .setText(R.id.time_tv, cin.getTime());
    }
}
