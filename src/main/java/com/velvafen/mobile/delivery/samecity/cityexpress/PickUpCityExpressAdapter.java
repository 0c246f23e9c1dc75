/*
 * Binds pickup-list packages to rows, styles each row's operation button by package status, and
 * reports whether any package is still in status 1. The pickup activity builds it over its shared
 * package list. It calls noneBeingPickedUp before it confirms the bundle.
 */
package com.velvafen.mobile.delivery.samecity.cityexpress;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.PackageListItem;
import com.velvafen.mobile.delivery.samecity.filter.FilterPackageListAdapter;

import java.util.List;

public class PickUpCityExpressAdapter
        extends FilterPackageListAdapter {
    PickUpCityExpressAdapter(Context ctx, List<PackageListItem> list) {
        super(R.layout.item_city_express_pick_up, ctx, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (PackageListItem) item);
    }

    protected void convertItem(BaseViewHolder helper, PackageListItem item) {
        TextView tvOperation = helper.getView(R.id.tv_item_package_operation);
        // Status 0 gets red text, status 1 a blue button that the activity acts on, status 2 gray
        // done text and status 3 red canceled text. Any other status clears the label, so a reused
        // row keeps no stale text.
        switch (item.getStatus()) {
            case 0:
                tvOperation.setText("异常");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_danger));
                tvOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;
            case 1:
                tvOperation.setText("拍物品");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
                tvOperation.setBackgroundResource(R.drawable.bg_btn_blue);
                break;
            case 2:
                tvOperation.setText("已完成");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
                tvOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;
            case 3:
                tvOperation.setText("已取消");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_danger));
                tvOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;
            default:
                tvOperation.setText("");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
                tvOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
        }

        // The remark view is shown only when the remark is non-empty. The operation button is
        // registered for child clicks, which the activity handles in onItemChildClick2.
        helper
                .setText(R.id.tv_item_package_code, item.getHiddenSendCode())
                .setText(R.id.tv_item_package_remark, item.getRemark())
                .setGone(R.id.tv_item_package_remark, !TextUtils.isEmpty(item.getRemark()))
                .addOnClickListener(R.id.tv_item_package_operation);
    }

    /**
     * Scans sourceList from the base adapter and returns false at the first package in status 1;
     * an empty list gives true.
     */
    boolean noneBeingPickedUp() {
        for (PackageListItem item : (List<PackageListItem>) sourceList) {
            if (item.getStatus() == 1) return false;
        }
        return true;
    }

    @Override
    protected void onDataEmpty() {
        showEmptyView();
    }
}
