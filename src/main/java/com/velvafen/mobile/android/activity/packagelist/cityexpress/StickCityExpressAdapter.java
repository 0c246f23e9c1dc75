package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListAdapter;
import com.velvafen.mobile.android.pojo.PackageListItem;

import java.util.List;

/**
 * Binds label-sticking list rows, turning statuses 0 and 1 into a blue action button or a gray
 * done label. isAllStuck tells the activity whether confirmation may go ahead.
 */
public class StickCityExpressAdapter extends FilterPackageListAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException if the list holds an item of another type.
        bindItem(helper, (PackageListItem) item);
    }


    StickCityExpressAdapter(Context context, @Nullable List<PackageListItem> data) {
        super(R.layout.item_package_list, context, data);
    }

    protected void bindItem(BaseViewHolder helper, PackageListItem item) {
        TextView tvOperation = helper.getView(R.id.tv_item_package_operation);
        // Only statuses 0 and 1 are handled; any other status leaves the button's text and colours
        // as its previous binding set them.
        switch (item.getStatus()) {
            //待贴面单按钮
            case 0:
                tvOperation.setText("贴面单");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
                tvOperation.setBackgroundResource(R.drawable.bg_btn_blue);
                break;
            //已完成
            case 1:
                tvOperation.setText("已完成");
                tvOperation.setTextColor(ContextCompat.getColor(context, R.color.brand_text_gray));
                tvOperation.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_white));
                break;

        }


        // Registering the click listener routes button taps to the activity's onItemChildClick2.
        helper.setText(R.id.tv_item_package_code, item.getHiddenSendCode())
              .addOnClickListener(R.id.tv_item_package_operation);
    }

    /**
     * Returns false at the first item in status 0; an empty list returns true.
     */
    boolean isAllStuck() {
        for (PackageListItem item : (List<PackageListItem>) data) {
            if (item.getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDataEmpty() {
        // An empty data set shows the empty view.
        showEmptyView();
    }
}
