/*
 * Binds each after-service item into a row. The row shows the name, the count as "X" plus the
 * number, and an operation button. The button's label, text color and background depend on whether
 * the item still needs a photo. Taps on the button are registered as child clicks, which the
 * activity routes by the button's id. isAllPhotoTaken is the check submit uses before uploading.
 */
package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;

import java.util.List;

public class JDAfterServiceAdapter extends BasePackageListAdapter<JDAfterServiceItem, BaseViewHolder> {
    JDAfterServiceAdapter(Context context, @Nullable List<JDAfterServiceItem> data) {
        super(R.layout.item_jd_after_service, context, data);
    }

    @Override protected void convert(BaseViewHolder viewHolder, JDAfterServiceItem item) {
        bindItem(viewHolder, item);
    }

    protected void bindItem(BaseViewHolder viewHolder, JDAfterServiceItem item) {
        // 拍照or查看
        TextView btnCheck = viewHolder.getView(R.id.tv_item_jd_after_service_operation);
        // A filled blue button labelled to photograph the item when a photo is still needed;
        // otherwise an outlined button labelled to view it.
        if (item.isNeedTakePhoto()) {
            btnCheck.setText("拍物品");
            btnCheck.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            btnCheck.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            btnCheck.setText("查看");
            btnCheck.setTextColor(ContextCompat.getColor(context, R.color.CP0));
            btnCheck.setBackgroundResource(R.drawable.bg_btn_stroke_blue);
        }
        viewHolder.setText(R.id.tv_item_jd_after_service_name, item.getItem_name())
                .setText(R.id.tv_item_jd_after_service_count, "X" + item.getItem_num())
                .addOnClickListener(R.id.tv_item_jd_after_service_operation);
    }

    /**
     * Example: three items where one still needs a photo returns false. An empty list also returns
     * false, so at least one item must exist before this can be true.
     */
    boolean isAllPhotoTaken() {
        if (getData().size() == 0)
            return false;

        for (JDAfterServiceItem item : getData()) {
            if (item.isNeedTakePhoto())
                return false;
        }

        return true;
    }

}
