/*
 * Binds labeling-list packages to rows, showing a blue label button for status 0 and gray done
 * text for status 1. It also reports whether any package still needs a label.
 * ActivityCityExpressStick calls noneAwaitingLabel before telling the server that labeling is
 * finished.
 */
package com.velvafen.mobile.delivery.samecity.cityexpress;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.PackageListItem;
import com.velvafen.mobile.delivery.samecity.filter.FilterPackageListAdapter;

import java.util.List;

public class StickCityExpressAdapter
        extends FilterPackageListAdapter {
    StickCityExpressAdapter(Context ctx, List<PackageListItem> list) {
        // Uses the generic package row layout rather than the pickup row layout.
        super(R.layout.item_package_list, ctx, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (PackageListItem) item);
    }

    protected void convertItem(BaseViewHolder helper, PackageListItem item) {
        TextView tvOperation = helper.getView(R.id.tv_item_package_operation);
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
        }

        // The operation button is registered for child clicks, and the activity acts on them only
        // for status 0 packages.
        helper
                .setText(R.id.tv_item_package_code, item.getHiddenSendCode())
                .addOnClickListener(R.id.tv_item_package_operation);
    }

    /**
     * Returns false at the first package in status 0 in sourceList; an empty list gives true, so
     * confirming a delivery with no packages is allowed.
     */
    boolean noneAwaitingLabel() {
        for (PackageListItem item : (List<PackageListItem>) sourceList) {
            if (item.getStatus() == 0) return false;
        }
        return true;
    }

    @Override
    protected void onDataEmpty() {
        showEmptyView();
    }
}
