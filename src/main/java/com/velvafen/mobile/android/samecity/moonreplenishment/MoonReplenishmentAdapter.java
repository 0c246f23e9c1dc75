/*
 * Binds replenishment package rows: each row shows the masked delivery number and an operation
 * button styled either as "scan to verify" or as "verified", and the adapter answers whether every
 * row is verified.
 */
package com.velvafen.mobile.android.samecity.moonreplenishment;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.pojo.MoonReplenishmentItem;

import java.util.List;

/**
 * Extends the base adapter without type arguments, so convert receives a plain Object and casts
 * it.
 */
public class MoonReplenishmentAdapter extends BasePackageListAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MoonReplenishmentItem moonReplenishmentItem = (MoonReplenishmentItem) item;
        bindItem(helper, moonReplenishmentItem);
    }

    MoonReplenishmentAdapter(Context context, @Nullable List<MoonReplenishmentItem> data) {
        super(R.layout.item_package_list, context, data);
    }


    protected void bindItem(BaseViewHolder helper, MoonReplenishmentItem item) {
        TextView tvFeedback = (TextView) helper.getView(R.id.tv_item_package_operation);
        // Rows that still need verification get the white-on-blue scan button; the others get grey
        // text on white.
        if (item.isNeedVerify()) {
            tvFeedback.setText("扫码验证");
            tvFeedback.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            tvFeedback.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            tvFeedback.setText("验证通过");
            tvFeedback.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
            tvFeedback.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // Registering the child click routes button taps to the adapter's item-child click
        // listener.
        helper.setText(R.id.tv_item_package_code, item.getHiddenJdDeliveryNo())
                .addOnClickListener(R.id.tv_item_package_operation);
    }

    /**
     * Returns false when the list is empty and at the first row that still needs verification; for
     * [verified, needs verify] the loop stops at the second row and returns false.
     */
    boolean allVerified() {
        if (getData().size() == 0) {
            return false;
        }
        for (MoonReplenishmentItem item : (List<MoonReplenishmentItem>) getData()) {
            if (item.isNeedVerify()) {
                return false;
            }
        }
        return true;
    }
}
