/*
 * Draws replenishment rows in the shared package-list layout and reports whether every row has
 * been verified. Each row's operation button is styled by isNeedVerify, and taps on it are
 * forwarded as child clicks to the owning activity.
 */
package com.velvafen.mobile.android.activity.packagelist.moonreplenishment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.pojo.MoonReplenishmentItem;

import java.util.List;

/**
 * Extends the base adapter without type arguments, so convert receives Object and casts each item.
 */
public class MoonReplenishmentAdapter extends BasePackageListAdapter {
    MoonReplenishmentAdapter(Context context, @Nullable List<MoonReplenishmentItem> data) {
        super(R.layout.item_package_list, context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MoonReplenishmentItem) item);
    }


    protected void convertItem(BaseViewHolder holder, MoonReplenishmentItem item) {
        TextView tvOperation = holder.getView(R.id.tv_item_package_operation);
        // Both branches set text, color and background, because a recycled row view would
        // otherwise keep a previous row's look.
        if (item.isNeedVerify()) {
            tvOperation.setText("扫码验证");
            tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            tvOperation.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            tvOperation.setText("验证通过");
            tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
            tvOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.setText(R.id.tv_item_package_code, item.getHiddenJdDeliveryNo())
                .addOnClickListener(R.id.tv_item_package_operation);
    }


    /**
     * An empty list counts as not verified; otherwise the loop returns false at the first row
     * still needing verification, e.g. rows [done, pending, done] give false at the second.
     */
    boolean allVerified() {
        if (getData().size() == 0)
            return false;
        for (Object item : getData()) {
            if (((MoonReplenishmentItem) item).isNeedVerify())
                return false;
        }
        return true;
    }
}
