/*
 * Fills one package row: the name view shows the package type name and the number view shows the
 * count after an "X " prefix, so a count of 3 reads "X 3".
 */
package com.velvafen.mobile.android.viewholder;

import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;

/**
 * 物品表单
 */
@ItemLayout(R.layout.new_order_detail_material_item)
public class OrderDetailsMaterialHolder  extends HolderAdapter.ItemViewHolder<PackageInfo> {

    /**
     * OrderDetailsMaterialHolder_ViewBinding assigns both fields from these ids and sets them back
     * to null in unbind.
     */
    @BindView(R.id.order_material_item_name) TextView tvMaterialName;
    @BindView(R.id.order_material_item_number) TextView tvMaterialNumber;
    @Override
    public void update(PackageInfo materialInfo, HolderAdapter<PackageInfo> adapter) {
            tvMaterialName.setText(materialInfo.getPackageTypeName());
            tvMaterialNumber.setText("X "+materialInfo.getPackageNum());

    }
}
