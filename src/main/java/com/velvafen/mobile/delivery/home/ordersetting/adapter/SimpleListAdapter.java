/*
 * Shows any list of objects as single-line rows in the item_bluetooth_device layout, using each
 * item's toString() as the text.
 */
package com.velvafen.mobile.delivery.home.ordersetting.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

public class SimpleListAdapter extends EasyQuickAdapter {

    public SimpleListAdapter(List list) {
        super(R.layout.item_bluetooth_device, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A null item here throws NullPointerException.
        helper.setText(R.id.tv_bluetooth_name, item.toString());
    }

}
