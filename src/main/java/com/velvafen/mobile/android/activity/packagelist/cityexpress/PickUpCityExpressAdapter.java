/*
 * Binds pick-up list rows. Each package status becomes the operation button's label and colours,
 * and the remark line is shown only when a remark exists. isAllPickedUp tells the activity whether
 * submission may go ahead.
 */
package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListAdapter;
import com.velvafen.mobile.android.pojo.PackageListItem;

import java.util.List;

public class PickUpCityExpressAdapter extends FilterPackageListAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException if the list ever holds an item of another type.
        bindItem(helper, (PackageListItem) item);
    }


    PickUpCityExpressAdapter(Context context, @Nullable List<PackageListItem> data) {
        super(R.layout.item_city_express_pick_up, context, data);
    }

    /**
     * Every branch sets text, text colour and background, so a recycled row never keeps the look
     * of its previous item.
     */
    protected void bindItem(BaseViewHolder helper, PackageListItem item) {
        TextView tvStatus = helper.getView(R.id.tv_item_package_operation);
        switch (item.getStatus()) {
            case 0:
                tvStatus.setText("异常");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.brand_danger));
                tvStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;
            case 1:
                // Status 1 is the only one drawn as a blue button, and the only one the activity
                // opens a dialog for.
                tvStatus.setText("拍物品");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
                tvStatus.setBackgroundResource(R.drawable.bg_btn_blue);
                break;
            case 2:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
                tvStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;
            case 3:
                tvStatus.setText("已取消");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.brand_danger));
                tvStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));

                break;
            // Unknown statuses get an empty, gray label rather than keeping the old one.
            default:
                tvStatus.setText("");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
                tvStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;
        }


        // setGone shows the remark view only when the remark is non-empty. The click listener is
        // what routes button taps to the activity's onItemChildClick2.
        helper.setText(R.id.tv_item_package_code, item.getHiddenSendCode())
              .setText(R.id.tv_item_package_remark, item.getRemark())
              .setGone(R.id.tv_item_package_remark, !TextUtils.isEmpty(item.getRemark()))
              .addOnClickListener(R.id.tv_item_package_operation);
    }

    /**
     * Returns false at the first item in status 1. Statuses 0, 2 and 3 count as done, and an empty
     * list returns true.
     */
    boolean isAllPickedUp() {
        for (PackageListItem item : (List<PackageListItem>) data) {
            if (item.getStatus() == 1) {//未完成的包裹
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDataEmpty() {
        showEmptyView();
    }
}
