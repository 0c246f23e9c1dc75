/*
 * Adapter for packing-material rows: each PackageInfo is shown as its name, a "¥ unit price x
 * count" line and a total of count times unit price, drawn in a fixed colour when colorTotal is
 * set.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.pelbeza.commons.tools.TextFormatUtils;

import java.util.List;

public class ParcelInfoAdapter extends EasyQuickAdapter {

    private boolean colorTotal;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a PackageInfo, or this cast fails.
        bindItem(helper, (PackageInfo) item);
    }

    public ParcelInfoAdapter(@Nullable List<PackageInfo> data, boolean colorTotal) {
        super(R.layout.item_pack_material_detail, data);
        this.colorTotal = colorTotal;
    }

    protected void bindItem(BaseViewHolder helper, PackageInfo item) {
        helper.setText(R.id.tv_material_name, item.getPackageTypeName());
        helper.setText(R.id.tv_material_detail, "¥ " + item.getPackagePrice() + " x " + (item.getPackageNum() ==
                0 ? "0" : String.valueOf(item.getPackageNum())));
        // The total is count times unit price, appended after "¥ " in Java's default
        // number-to-text form.
        String text = "¥ " + item.getPackageNum() * item.getPackagePrice();
        helper.setText(R.id.tv_material_total_account, colorTotal ? TextFormatUtils.colorText("#EA413A", text) : text);
    }
}
