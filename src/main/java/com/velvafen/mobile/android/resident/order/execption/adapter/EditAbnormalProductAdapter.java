/*
 * Shows one editable row per abnormal type, each with a plus/minus number field. The field writes
 * its value straight back into that row's AbnormalDeliveryDetail object. The caller can therefore
 * read the edited quantities from the same list it passed in, with no separate save step. Every
 * row shares one upper limit fixed at construction.
 */
package com.velvafen.mobile.android.resident.order.execption.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.android.view.PlusAndMinusEditText;

import java.util.List;

public class EditAbnormalProductAdapter extends EasyQuickAdapter<AbnormalDeliveryDetail> {

    /**
     * Upper bound applied to every row's number field. It is set once in the constructor and never
     * changed.
     */
    private int maxCount;

    public EditAbnormalProductAdapter(int maxCount, @Nullable List<AbnormalDeliveryDetail> data) {
        super(R.layout.item_edit_abnormal_product, data);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, AbnormalDeliveryDetail item) {
        bindDetail(helper, item);
    }

    protected void bindDetail(final BaseViewHolder helper, final AbnormalDeliveryDetail detail) {
        PlusAndMinusEditText etNumber = helper.getView(R.id.plusAndMinusEditText);
        etNumber.setMaxCount(maxCount); // 设置最大数量
        // A new listener is attached on each bind, so a recycled row updates the item it currently
        // shows, not the one it showed before. The typed string is parsed as an integer and stored
        // on that item.
        etNumber.setOnNumberChangedListener(new PlusAndMinusEditText.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(String number) {
                detail.setAbnormalQuantity(Integer.valueOf(number));
            }
        });
        helper.setText(R.id.tv_abnormal_name, detail.getAbnormalName());
        // Both branches give the same text for the stored quantity, for example "0" or "3". The
        // value is put into the field nested in the plus/minus control.
        helper.setText(R.id.et_num, detail.getAbnormalQuantity() == 0 ? "0" : String.valueOf(detail.getAbnormalQuantity()));
    }
}
