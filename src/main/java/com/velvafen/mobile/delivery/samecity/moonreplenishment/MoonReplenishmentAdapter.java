/*
 * Binds replenishment items into item_package_list rows and reports whether the whole list is
 * verified. convert casts each raw item and hands it to bindItem. bindItem styles the operation
 * button by isNeedVerify: one label on a blue background while verification is pending, another in
 * grey on white once passed. The button is registered as a child-click target, which
 * ActivityMoonReplenishment handles in onItemChildClick2.
 */
package com.velvafen.mobile.delivery.samecity.moonreplenishment;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.MoonReplenishmentItem;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;

import java.util.List;

public class MoonReplenishmentAdapter extends BasePackageListAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MoonReplenishmentItem) item);
    }

    MoonReplenishmentAdapter(Context context, List<MoonReplenishmentItem> packageList) {
        super(R.layout.item_package_list, context, packageList);
    }

    protected void bindItem(BaseViewHolder helper, MoonReplenishmentItem item) {
        TextView btnOperation = helper.getView(R.id.tv_item_package_operation);
        // Both branches set the text, color and background because rows are recycled, and a reused
        // row must not keep the other state's look.
        if (item.isNeedVerify()) {
            btnOperation.setText("扫码验证");
            btnOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            btnOperation.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            btnOperation.setText("验证通过");
            btnOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
            btnOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The code column shows getHiddenJdDeliveryNo rather than the raw number that the activity
        // passes to the scanner.
        helper.setText(R.id.tv_item_package_code, item.getHiddenJdDeliveryNo())
                .addOnClickListener(R.id.tv_item_package_operation);

    }

    /**
     * An empty list counts as not verified. For [passed, pending], the loop returns false at the
     * second item; for [passed, passed], it returns true.
     */
    boolean allVerified() {
        if (getData().size() == 0)
            return false;
        // The cast is unchecked because the class extends BasePackageListAdapter without type
        // arguments.
        for (MoonReplenishmentItem item : (List<MoonReplenishmentItem>) getData()) {
            if (item.isNeedVerify())
                return false;
        }
        return true;
    }
}
