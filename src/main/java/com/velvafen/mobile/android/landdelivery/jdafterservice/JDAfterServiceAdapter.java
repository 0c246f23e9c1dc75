/*
 * Binds each after-service row: the item name, "X" followed by the count, and an operation button
 * styled as a photo action or a view action depending on isNeedTakePhoto. The button's clicks go
 * to the adapter's child-click listener, and allPhotosTaken lets the activity decide whether
 * submission may proceed.
 */
package com.velvafen.mobile.android.landdelivery.jdafterservice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;

import java.util.List;

public class JDAfterServiceAdapter extends BasePackageListAdapter {

    /**
     * The base adapter is used as a raw type, so convert receives Object and casts it to the item
     * type.
     */
    @Override protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (JDAfterServiceItem) item);
    }

    JDAfterServiceAdapter(Context context, @Nullable List<JDAfterServiceItem> data) {
        super(R.layout.item_jd_after_service, context, data);
    }

    protected void convertItem(BaseViewHolder helper, JDAfterServiceItem item) {
        TextView operationView = helper.getView(R.id.tv_item_jd_after_service_operation);
        if (item.isNeedTakePhoto()) {
            operationView.setText("拍物品");
            operationView.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            operationView.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            operationView.setText("查看");
            operationView.setTextColor(ContextCompat.getColor(context, R.color.CP0));
            operationView.setBackgroundResource(R.drawable.bg_btn_stroke_blue);
        }

        // addOnClickListener sends taps on the operation button to the item-child click listener
        // instead of the row's own click.
        helper.setText(R.id.tv_item_jd_after_service_name, item.getItem_name())
            .setText(R.id.tv_item_jd_after_service_count, "X" + item.getItem_num())
            .addOnClickListener(R.id.tv_item_jd_after_service_operation);
    }

    boolean allPhotosTaken() {
        // An empty list returns false, so a list with no items is never treated as complete;
        // otherwise the result is true only when no item still needs a photo.
        if (getData().size() != 0) {
            for (Object item : getData()) {
                if (((JDAfterServiceItem) item).isNeedTakePhoto()) return false;
            }

            return true;
        }

        return false;
    }
}
