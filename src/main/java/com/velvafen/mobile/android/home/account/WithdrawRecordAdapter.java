/*
 * Fills each withdrawal history row from one WithdrawHistory item: status text and color, amount
 * with a yuan sign, content, time and account name. The base adapter calls convert once per row,
 * and convert forwards to bindHistory.
 */
package com.velvafen.mobile.android.home.account;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.account.WithdrawHistory;

import java.util.List;

public class WithdrawRecordAdapter extends EasyQuickAdapter<WithdrawHistory>  {
    @Override protected void convert(BaseViewHolder helper, WithdrawHistory item) {
        bindHistory(helper,item);
    }

    public WithdrawRecordAdapter(@Nullable List<WithdrawHistory> data) {
        super(R.layout.item_withdraw_record, data);
    }

    protected void bindHistory(BaseViewHolder helper, WithdrawHistory item) {
        // Color.parseColor throws IllegalArgumentException if the status color string is not a
        // format it accepts, such as #RRGGBB.
        helper.setText(R.id.tv_status, item.getStatus())
              .setTextColor(R.id.tv_status, Color.parseColor(item.getStatusColor()))
              .setText(R.id.tv_money, "¥" + item.getActualAmount())
              .setText(R.id.tv_number, item.getContent())
              .setText(R.id.tv_date, item.getTime())
              .setText(R.id.tv_account_type, item.getAccountName());
    }
}
