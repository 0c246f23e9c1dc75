/*
 * Renders after-service items as rows with a name, a count and an operation button. The button is
 * styled as a filled "photograph item" action when the item needs a photo, and as an outlined
 * "view" action otherwise. Clicks on that button go to the adapter's child click listener.
 * noItemNeedsPhoto reports whether a non-empty list has no item left that needs a photo.
 */
package com.velvafen.mobile.android.land.order.operation.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;

import java.util.List;

public class JDAfterServiceAdapter extends BasePackageListAdapter<JDAfterServiceItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, JDAfterServiceItem item) {
        bindItem(helper, item);
    }

    public JDAfterServiceAdapter(Context context, @Nullable List<JDAfterServiceItem> data) {
        super(R.layout.item_jd_after_service, context, data);
    }

    protected void bindItem(BaseViewHolder helper, JDAfterServiceItem item) {
        TextView operation = helper.getView(R.id.tv_item_jd_after_service_operation);
        if (item.isNeedTakePhoto()) {
            operation.setText("拍物品");
            operation.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            operation.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            operation.setText("查看");
            operation.setTextColor(ContextCompat.getColor(context, R.color.CP0));
            operation.setBackgroundResource(R.drawable.bg_btn_stroke_blue);
        }
        // The count is prefixed with "X", so a quantity of 3 shows "X3". addOnClickListener makes
        // the operation button report child clicks instead of row clicks.
        helper.setText(R.id.tv_item_jd_after_service_name, item.getItem_name())
                .setText(R.id.tv_item_jd_after_service_count, "X" + item.getItem_num())
                .addOnClickListener(R.id.tv_item_jd_after_service_operation);
    }

    public boolean noItemNeedsPhoto() {
        // An empty list counts as false. For example, [] gives false, two items that need no photo
        // give true, and any item that needs a photo gives false.
        if (getData().size() == 0) {
            return false;
        }
        for (JDAfterServiceItem item : getData()) {
            if (item.isNeedTakePhoto()) {
                return false;
            }
        }
        return true;
    }

}
