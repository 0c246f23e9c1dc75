/*
 * Binds package rows for the stick screen. Each row shows the masked send code and an action view
 * that is styled by status, and the view is registered so the activity receives its taps.
 * isAllStuck scans dataList to gate the activity's confirm action.
 */
package com.velvafen.mobile.android.samecity.cityexpress;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.mobile.android.samecity.filter.FilterPackageListAdapter;

import java.util.List;

public class StickCityExpressAdapter extends FilterPackageListAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PackageListItem) item);
    }

    StickCityExpressAdapter(Context context, @Nullable List<PackageListItem> data) {
        super(R.layout.item_package_list, context, data);
    }

    protected void bindItem(BaseViewHolder helper, PackageListItem item) {
        TextView tvOperation = helper.getView(R.id.tv_item_package_operation);
        // Status 0 gets the blue action button and status 1 the gray completed style. Any other
        // status leaves the view's text and colours unchanged.
        switch (item.getStatus()) {
            case 0:
                tvOperation.setText("贴面单");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
                tvOperation.setBackgroundResource(R.drawable.bg_btn_blue);
                break;
            case 1:
                tvOperation.setText("已完成");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
                tvOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;
            default:
                break;
        }
        helper.setText(R.id.tv_item_package_code, item.getHiddenSendCode())
                .addOnClickListener(R.id.tv_item_package_operation);
    }

    /**
     * Returns false as soon as one item is in status 0. For example, [1, 0] gives false and [1, 1]
     * gives true. An empty list gives true.
     */
    boolean isAllStuck() {
        for (PackageListItem item : (List<PackageListItem>) dataList) {
            if (item.getStatus() == 0) {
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
