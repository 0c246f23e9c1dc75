/*
 * Renders JDAfterServiceItem rows, each with an item name, a quantity prefixed with "X", and an
 * operation button whose label and styling depend on whether that item needs a photo. The button
 * is registered for the adapter's child-click handling, so the screen that owns the adapter
 * receives its taps. isPhotoNotRequired checks the whole current data list in one pass.
 */
package com.velvafen.mobile.land.order.operation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.order.base.BasePackageListAdapter;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;

import androidx.core.content.ContextCompat;

import java.util.List;

public class JDAfterServiceAdapter extends BasePackageListAdapter<JDAfterServiceItem, BaseViewHolder> {
    public JDAfterServiceAdapter(Context context, List<JDAfterServiceItem> data) {
        super(R.layout.item_jd_after_service, context, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JDAfterServiceItem item) {
        TextView tvOperation = (TextView) helper.getView(R.id.tv_item_jd_after_service_operation);
        // Both branches set text, color and background, because a recycled row view keeps the
        // previous row's styling. A photo-needed item gets a filled blue button with white text,
        // and any other item gets an outlined button with blue text.
        if (item.isNeedTakePhoto()) {
            tvOperation.setText("拍物品");
            tvOperation.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
            tvOperation.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            tvOperation.setText("查看");
            tvOperation.setTextColor(ContextCompat.getColor(context, R.color.blue_1c89ea));
            tvOperation.setBackgroundResource(R.drawable.bg_btn_stroke_blue);
        }

        helper.setText(R.id.tv_item_jd_after_service_name, item.getItem_name())
                .setText(R.id.tv_item_jd_after_service_count, "X" + item.getItem_num())
                .addOnClickListener(R.id.tv_item_jd_after_service_operation);
    }

    /**
     * 不需要拍照判定
     * @return 列表为空或任何一个是需要拍照的包裹时返回false。
     */
    public boolean isPhotoNotRequired() {
        // For two items flagged false and false the loop finishes and returns true. Adding a third
        // flagged true returns false as soon as the loop reaches it.
        if (getData().size() == 0) {
            return false;
        }
        for (JDAfterServiceItem data : getData()) {
            if (data.isNeedTakePhoto()) {
                return false;
            }
        }
        return true;
    }
}
