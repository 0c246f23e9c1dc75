/*
 * Shows any list as plain text rows in the item_bluetooth_device layout, using each item's
 * toString as the name.
 */
package com.velvafen.mobile.android.home.ordersetting.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

public class SimpleListAdapter extends EasyQuickAdapter {
    public SimpleListAdapter(@Nullable List data) {
        super(R.layout.item_bluetooth_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be non-null, since toString is called on each one.
        helper.setText(R.id.tv_bluetooth_name, item.toString());
    }
}
