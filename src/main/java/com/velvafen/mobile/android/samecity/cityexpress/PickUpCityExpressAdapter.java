/*
 * Binds package rows for the pick-up screen. Each row shows the masked send code, an optional
 * remark, and an action view whose label and colours follow the package status. The action view is
 * registered as a child click target, so the hosting activity's handleItemChildClick receives the
 * taps. isAllPickedUp scans dataList to gate the confirm action.
 */
package com.velvafen.mobile.android.samecity.cityexpress;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.mobile.android.samecity.filter.FilterPackageListAdapter;

import java.util.List;

public class PickUpCityExpressAdapter extends FilterPackageListAdapter {

    /**
     * Each item is cast to PackageListItem, so the data must hold only that type.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PackageListItem) item);
    }

    PickUpCityExpressAdapter(Context context, @Nullable List<PackageListItem> data) {
        super(R.layout.item_city_express_pick_up, context, data);
    }

    protected void bindItem(BaseViewHolder helper, PackageListItem item) {
        TextView tvOperation = helper.getView(R.id.tv_item_package_operation);
        // Statuses 0 to 3 each get their own label and colours. Only status 1 gets the blue button
        // background, and it is the only status the activity acts on. Any other value gets an
        // empty label in gray.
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
                break;
        }
        // setGone receives true when the remark is non-empty, so the remark view is tied to
        // whether a remark exists.
        helper
                .setText(R.id.tv_item_package_code, item.getHiddenSendCode())
                .setText(R.id.tv_item_package_remark, item.getRemark())
                .setGone(R.id.tv_item_package_remark, !TextUtils.isEmpty(item.getRemark()))
                .addOnClickListener(R.id.tv_item_package_operation);
    }

    /**
     * Returns false as soon as one item is in status 1. For example, statuses [2, 1, 3] give false
     * and [2, 3] give true. An empty list gives true.
     */
    boolean isAllPickedUp() {
        for (PackageListItem item : (List<PackageListItem>) dataList) {
            if (item.getStatus() == 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDataEmpty() {
        showEmpty();
    }
}
