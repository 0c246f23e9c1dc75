/*
 * Lists abnormal reasons, each with a plus/minus number editor capped at the shared maxCount. Each
 * edit is written straight back into the bound AbnormalDeliveryDetail, so the caller reads the
 * updated counts from the same objects it passed in.
 */
package com.velvafen.mobile.resident.order.execption.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.view.PlusAndMinusEditText;
import com.velvafen.mobile.resident.R;

import java.util.List;

public class EditAbnormalProductAdapter extends EasyQuickAdapter<AbnormalDeliveryDetail> {

    public int maxCount;

    public EditAbnormalProductAdapter(int maxCount,List<AbnormalDeliveryDetail> data) {
        super(R.layout.item_edit_abnormal_product, data);
        this.maxCount = maxCount;
    }

    @Override
    public void convert(final BaseViewHolder helper, final AbnormalDeliveryDetail item) {
        PlusAndMinusEditText plusAndMinusEditText = (PlusAndMinusEditText) helper.getView(R.id.plusAndMinusEditText);
        // maxCount is read at bind time, so changing the public field only affects rows bound
        // afterwards.
        plusAndMinusEditText.setMaxCount(maxCount);
        // The listener is replaced on every bind so that a recycled editor writes into the item it
        // currently shows; Integer.valueOf throws if the reported number is not a plain integer
        // string.
        plusAndMinusEditText.setOnNumberChangedListener(new PlusAndMinusEditText.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(String number) {
                item.setAbnormalQuantity(Integer.valueOf(number));
            }
        });

        helper.setText(R.id.tv_abnormal_name, item.getAbnormalName());
        helper.setText(R.id.et_num, item.getAbnormalQuantity() == 0 ? "0" : String.valueOf(item.getAbnormalQuantity()));
    }
}
