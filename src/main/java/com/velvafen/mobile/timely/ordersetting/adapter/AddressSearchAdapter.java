/*
 * Binds each address search result to a row, showing the name and the address that
 * MapAddressHelper extracts from the CombinePoiItem.
 */
package com.velvafen.mobile.timely.ordersetting.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.jdmap.CombinePoiItem;

import java.util.List;

import app.map.address.MapAddressHelper;

public class AddressSearchAdapter extends EasyQuickAdapter<CombinePoiItem> {
    public AddressSearchAdapter(List<CombinePoiItem> data) {
        super(R.layout.item_address_search, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CombinePoiItem poiItem) {
        // Both texts come through MapAddressHelper rather than straight from the item, so each row
        // shows whatever that helper derives for the result.
        baseViewHolder
            .setText(R.id.tv_address_title, MapAddressHelper.getName(poiItem))
            .setText(R.id.tv_address_desc, MapAddressHelper.getAddress(poiItem)
        );
    }
}
