/*
 * Renders a sectioned list of withdrawal records. Header rows show a time, a withdrawn amount and
 * a service charge. Child rows show the bank, amount, content and a coloured status, read from the
 * item's SubWithdrawMsgBean. The base section adapter sends header rows to convertHead and all
 * other rows to convert, and each method writes into view IDs from the two layouts given to the
 * constructor.
 */
package com.velvafen.mobile.delivery.user.wallet.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.account.WithdrawHistory;

import java.util.List;

public class WithdrawRecordAdapter extends BaseSectionQuickAdapter<WithdrawHistory, BaseViewHolder> {
    public WithdrawRecordAdapter(int layoutResId, int sectionHeadResId, List<WithdrawHistory> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WithdrawHistory item) {
        // When this bean is null nothing below runs, so the row's views keep whatever they showed
        // before.
        WithdrawHistory.SubWithdrawMsgBean subWithdrawMsgBean = item.t;
        if (null != subWithdrawMsgBean){
            if(!TextUtils.isEmpty(subWithdrawMsgBean.getBank())){
                // With both fields present the number follows the name in parentheses, so bank
                // "ABC" and number "1234" show as "ABC   (1234)". A number without a bank name is
                // not shown at all.
                if(!TextUtils.isEmpty(subWithdrawMsgBean.getBankNo())){
                    helper.setText(R.id.tv_withdraw_child_bank,subWithdrawMsgBean.getBank()+"   ("+subWithdrawMsgBean.getBankNo()+")");
                }else {
                    helper.setText(R.id.tv_withdraw_child_bank,subWithdrawMsgBean.getBank());
                }
            }else {
                helper.setText(R.id.tv_withdraw_child_bank,"");
            }

            if(!TextUtils.isEmpty(subWithdrawMsgBean.getAmount())){
                helper.setText(R.id.tv_withdraw_child_amount,"\u00A5"+subWithdrawMsgBean.getAmount());
            }else {
                helper.setText(R.id.tv_withdraw_child_amount,"");
            }

            if(!TextUtils.isEmpty(subWithdrawMsgBean.getContent())){
                helper.setText(R.id.tv_withdraw_child_content,subWithdrawMsgBean.getContent());
            }else {
                helper.setText(R.id.tv_withdraw_child_content,"");
            }


            // A non-empty colour must be in a form Color.parseColor accepts, such as "#RRGGBB", or
            // that call throws. An empty value falls back to dark grey #333333.
            if(TextUtils.isEmpty(subWithdrawMsgBean.getStatusColor())){
                helper.setTextColor(R.id.tv_withdraw_child_status, Color.parseColor("#333333"));
            }else {
                helper.setTextColor(R.id.tv_withdraw_child_status, Color.parseColor(subWithdrawMsgBean.getStatusColor()));
            }

            if(!TextUtils.isEmpty(subWithdrawMsgBean.getStatus())){
                helper.setText(R.id.tv_withdraw_child_status,subWithdrawMsgBean.getStatus());
            }else {
                helper.setText(R.id.tv_withdraw_child_status,"");
            }
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, WithdrawHistory item) {
        // Header fields are cleared when empty, so a recycled header view never keeps text from a
        // previous item.
        if(!TextUtils.isEmpty(item.getTime())){
            helper.setText(R.id.tv_withdraw_parent_time,item.getTime());
        }else {
            helper.setText(R.id.tv_withdraw_parent_time,"");
        }

        if(!TextUtils.isEmpty(item.getAmount())){

            // The amounts are appended as plain strings after fixed prefixes, so amount "100"
            // gives "提现 ¥100".
            helper.setText(R.id.tv_withdraw_parent_money,"提现 ¥"+item.getAmount());
        }else {
            helper.setText(R.id.tv_withdraw_parent_money,"");
        }

        if(!TextUtils.isEmpty(item.getServiceCharge())){
            helper.setText(R.id.tv_withdraw_parent_handling_fee,"含手续费 ¥"+item.getServiceCharge());
        }else {
            helper.setText(R.id.tv_withdraw_parent_handling_fee,"");
        }
    }
}
