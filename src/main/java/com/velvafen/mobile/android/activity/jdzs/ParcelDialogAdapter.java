/*
 * Fills each package-material row with its name, unit price and count, and gives the row's
 * plus/minus control a listener tied to that row's PackageInfo and this adapter.
 */
package com.velvafen.mobile.android.activity.jdzs;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.velvafen.mobile.android.view.PlusAndMinusEditText;

import java.util.List;

public class ParcelDialogAdapter extends EasyQuickAdapter<PackageInfo> {

    public ParcelDialogAdapter(@Nullable List<PackageInfo> data) {
        super(R.layout.item_pack_materials, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PackageInfo packageInfo) {
        bindPackageInfo(baseViewHolder, packageInfo);
    }

    protected void bindPackageInfo(BaseViewHolder itemView, PackageInfo packageInfo) {
        PlusAndMinusEditText plusAndMinusEditText = itemView.getView(R.id.plusAndMinusEditText);
        // A new listener is attached on every bind, so a reused row reports changes for the item
        // it now shows and not a previous one.
        plusAndMinusEditText.setOnNumberChangedListener(new PackageNumberListener(this, packageInfo));
        itemView.setText(R.id.tv_material_name, packageInfo.getPackageTypeName());
        // The price is shown with a currency sign before it and a per-unit suffix after it.
        itemView.setText(R.id.tv_material_price, "¥" + packageInfo.getPackagePrice() + "/个");
        // Both branches give the same text for zero, so the field always shows the number in
        // decimal.
        itemView.setText(R.id.et_num, packageInfo.getPackageNum() == 0 ? "0" : String.valueOf(packageInfo.getPackageNum()));
    }
}
