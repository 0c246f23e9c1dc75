/*
 * Shows each PoiItem as a row of the item_address_search layout, with its title and its snippet in
 * two text views.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

public class AddressSearchAdapter extends EasyQuickAdapter<PoiItem> {

    public AddressSearchAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.item_address_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        bindItem(helper, item);
    }

    /**
     * Called by convert for every bound row; being protected, it can be overridden by a subclass.
     */
    protected void bindItem(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_address_title, item.getTitle())
                .setText(R.id.tv_address_desc, item.getSnippet());
    }

}
