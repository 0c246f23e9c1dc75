/*
 * Shows one discount choice in the discount dialog: its name, its value scaled by ten, and a
 * checkbox for whether it is selected. Checking the box, directly or by tapping the row, posts a
 * SelectDiscountEvent for the entry; unchecking posts nothing.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.land.R;

import com.velvafen.mobile.land.event.fetch.SelectDiscountEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.text.DecimalFormat;

import app.core.click.ClickGuard;
import land.order.item.holder.BaseViewHolder2;

import org.greenrobot.eventbus.EventBus;

public class DialogDiscountViewHolder extends BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper> {

    @BindView(R.id.tv_discount_desc)
    public TextView mTextView;
    @BindView(R.id.cbCoupon)
    public CheckBox mCheckBox;
    @BindView(R.id.tvDiscountNum)
    public TextView mDiscountNum;
    /**
     * Shared by all holders; prints at most two decimals and drops trailing zeros.
     */
    public static DecimalFormat discountFormat = new DecimalFormat("#.##");

    public DialogDiscountViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(MerchantOrderItemInfo.CouponDiscountWrapper item) {
        mTextView.setText(item.getDiscount().getDiscountName());
        // Example: a discount value of 0.85 becomes 8.5 and prints as "8.5"; 0.8 prints as "8".
        mDiscountNum.setText(discountFormat.format(item.getDiscount().getDiscountValue() * 10.0F));
        // The listener is removed before the stored state is set, so rebinding a recycled holder
        // does not post an event for the restored check.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(item.isSelected());

        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                EventBus.getDefault().post(new SelectDiscountEvent(item));
            }
        });

        // Tapping the row toggles the box, which fires the listener above when the box becomes
        // checked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v))
                    return;
                mCheckBox.setChecked(!mCheckBox.isChecked());
            }
        });
    }
}
