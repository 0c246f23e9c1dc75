/*
 * Shows each abnormal reason with its name and a plus/minus counter whose maximum is the product
 * quantity. Every counter change is written straight back into that reason's object, so the list
 * handed to the adapter is itself the edited result.
 */
package com.velvafen.mobile.android.resident.abnormal;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.android.view.PlusAndMinusEditText;

import java.util.List;

public class EditAbnormalProductAdapter extends EasyQuickAdapter {

    private int maxCount;

    public EditAbnormalProductAdapter(int maxCount, @Nullable List data) {
        super(R.layout.item_edit_abnormal_product, data);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindDetail(baseViewHolder, (AbnormalDeliveryDetail) o);
    }

    protected void bindDetail(BaseViewHolder baseViewHolder, final AbnormalDeliveryDetail detail) {
        final PlusAndMinusEditText editText = (PlusAndMinusEditText) baseViewHolder.getView(R.id.plusAndMinusEditText);
        editText.setMaxCount(maxCount);
        // A new listener capturing this row's reason is set on every bind, so a recycled counter
        // updates only the reason it now shows. newNumber must parse as an integer or
        // Integer.valueOf throws NumberFormatException.
        editText.setOnNumberChangedListener(new PlusAndMinusEditText.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(String newNumber) {
                detail.setAbnormalQuantity(Integer.valueOf(newNumber));
            }
        });
        baseViewHolder.setText(R.id.tv_abnormal_name, detail.getAbnormalName());
        // For zero the condition yields "0", the same text String.valueOf gives, so every quantity
        // shows as its plain decimal value.
        baseViewHolder.setText(R.id.et_num, detail.getAbnormalQuantity() == 0 ? "0" : String.valueOf(detail.getAbnormalQuantity()));
    }
}
