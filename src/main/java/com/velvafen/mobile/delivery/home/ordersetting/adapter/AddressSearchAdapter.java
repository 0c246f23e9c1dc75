/*
 * Binds each point-of-interest search result from the map services library into an
 * item_address_search row, with its title as the heading and its snippet as the description.
 */
package com.velvafen.mobile.delivery.home.ordersetting.adapter;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

public class AddressSearchAdapter extends EasyQuickAdapter {
    public AddressSearchAdapter(List list) {
        super(R.layout.item_address_search, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be PoiItem instances; any other type throws ClassCastException here.
        renderAddress(helper, (PoiItem) item);
    }

    protected void renderAddress(BaseViewHolder helper, PoiItem poiItem) {
        helper.setText(R.id.tv_address_title, poiItem.getTitle())
                .setText(R.id.tv_address_desc, poiItem.getSnippet());
    }
}
