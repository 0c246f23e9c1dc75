/*
 * Renders each PackageInfo as a list row with its type name, unit price times count, and line
 * total. convert delegates to the overridable bindPackage, and the constructor's highlightTotal
 * flag decides whether that total is coloured.
 */
package com.velvafen.mobile.android.activity.jdzs.parcel;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.pelbeza.commons.tools.TextFormatUtils;

import java.util.List;

public class ParcelInfoAdapter extends EasyQuickAdapter<PackageInfo> {

    /**
     * Fixed at construction; it cannot be changed later.
     */
    private boolean highlightTotal;

    public ParcelInfoAdapter(@Nullable List<PackageInfo> data, boolean highlightTotal) {
        super(R.layout.item_pack_material_detail, data);
        this.highlightTotal = highlightTotal;
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageInfo item) {
        bindPackage(helper, item);
    }

    protected void bindPackage(BaseViewHolder holder, PackageInfo item) {
        holder.setText(R.id.tv_material_name, item.getPackageTypeName());
        // Shows unit price and count, e.g. price 5 and count 3 read as price "x 3".
        String details = "¥ " + item.getPackagePrice() + " x " + (item.getPackageNum() == 0 ? "0" : String.valueOf(item.getPackageNum()));
        holder.setText(R.id.tv_material_detail, details);
        // Line total is count times price, so count 3 at price 5 gives a product of 15 after the
        // "¥ " prefix.
        String account = "¥ " + (item.getPackageNum() * item.getPackagePrice());
        holder.setText(R.id.tv_material_total_account, highlightTotal ? TextFormatUtils.colorText("#EA413A", account) : account);
    }
}
