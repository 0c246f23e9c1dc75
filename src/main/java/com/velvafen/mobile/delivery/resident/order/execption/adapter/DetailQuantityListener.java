package com.velvafen.mobile.delivery.resident.order.execption.adapter;

import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.view.PlusAndMinusEditText;

/**
 * The quantity field's listener of one row of EditAbnormalProductAdapter: writes the number shown into that row's detail.
 */
class DetailQuantityListener implements PlusAndMinusEditText.OnNumberChangedListener {
    private final AbnormalDeliveryDetail item;

    DetailQuantityListener(EditAbnormalProductAdapter adapter, AbnormalDeliveryDetail item) {
        this.item = item;
    }

    @Override
    public void onNumberChanged(String number) {
        item.setAbnormalQuantity(Integer.valueOf(number));
    }
}
