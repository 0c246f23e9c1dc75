/*
 * Binds editable abnormal-detail rows, each showing the detail name and its quantity in a
 * plus/minus counter capped at the maxCount given to the constructor. convert casts each item to
 * AbnormalDeliveryDetail, and bindDetail attaches a new DetailQuantityListener for that item and
 * row to the counter.
 */
package com.velvafen.mobile.delivery.resident.order.execption.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.view.PlusAndMinusEditText;

import java.util.List;

public class EditAbnormalProductAdapter extends EasyQuickAdapter {

    /**
     * One cap shared by every row's counter. It is set again on each bind because holders are
     * recycled.
     */
    private int maxCount;

    public EditAbnormalProductAdapter(int maxCount, List list) {
        super(R.layout.item_edit_abnormal_product, list);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDetail(helper, (AbnormalDeliveryDetail) item);
    }

    protected void bindDetail(BaseViewHolder helper, AbnormalDeliveryDetail item) {
        PlusAndMinusEditText pmeText = (PlusAndMinusEditText) helper.getView(R.id.plusAndMinusEditText);
        pmeText.setMaxCount(maxCount);
        pmeText.setOnNumberChangedListener(new DetailQuantityListener(this, item));

        helper.setText(R.id.tv_abnormal_name, item.getAbnormalName());
        // Puts the current quantity into the counter's text field as decimal text.
        helper.setText(R.id.et_num, item.getAbnormalQuantity() == 0 ? "0" : String.valueOf(item.getAbnormalQuantity()));
    }
}
