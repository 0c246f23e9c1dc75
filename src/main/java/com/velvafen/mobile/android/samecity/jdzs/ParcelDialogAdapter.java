/*
 * Lists packing materials, one row per PackageInfo in the item_pack_materials layout. Each row
 * shows the name, the unit price and the current count, and carries a PackNumberChangeListener for
 * that item.
 */
package com.velvafen.mobile.android.samecity.jdzs;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.velvafen.mobile.android.view.PlusAndMinusEditText;

import java.util.List;

public class ParcelDialogAdapter extends EasyQuickAdapter {

    public ParcelDialogAdapter(@Nullable List data) {
        super(R.layout.item_pack_materials, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a PackageInfo, or this cast throws a
        // ClassCastException.
        convertPackage(helper, (PackageInfo) item);
    }


    protected void convertPackage(BaseViewHolder helper, PackageInfo data) {
        PlusAndMinusEditText plusEdit = helper.getView(R.id.plusAndMinusEditText);
        // A fresh listener that holds this adapter and this item is attached on every bind, so a
        // recycled row reports changes for the item it now shows.
        plusEdit.setOnNumberChangedListener(new PackNumberChangeListener(this, data));
        helper.setText(R.id.tv_material_name, data.getPackageTypeName());
        // The price is shown as "¥", the raw getPackagePrice value and "/个", with no extra
        // formatting.
        helper.setText(R.id.tv_material_price, "¥" + data.getPackagePrice() + "/个");
        // Zero shows as "0"; any other count shows as its decimal string.
        helper.setText(R.id.et_num, data.getPackageNum() == 0 ? "0" : String.valueOf(data.getPackageNum()));
    }
}
