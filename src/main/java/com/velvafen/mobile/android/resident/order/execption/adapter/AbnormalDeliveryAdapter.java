/*
 * Lists a delivery's products, one row per product, each with its actual quantity and an optional
 * list of abnormal-quantity lines. The list is filled only when at least one abnormal entry has a
 * positive quantity. The adapter framework calls convert for each row, and convert hands off to
 * bindProduct. Because rows are recycled, bindProduct rebuilds the abnormal sub-list from scratch
 * on every bind.
 */
package com.velvafen.mobile.android.resident.order.execption.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;

import java.util.List;

public class AbnormalDeliveryAdapter extends BaseQuickAdapter<AbnormalDeliveryProduct, BaseViewHolder> {

    private static final String TAG = "AbnormalDeliveryAdapter";

    public AbnormalDeliveryAdapter(@Nullable List<AbnormalDeliveryProduct> data) {
        super(R.layout.item_abnormal_delivery_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AbnormalDeliveryProduct item) {
        bindProduct(helper, item);
    }

    /**
     * Quantity text is the fixed prefix, then the number, then the unit string. For example, 5 and
     * "箱" give "实际数量：5箱".
     */
    protected void bindProduct(BaseViewHolder helper, AbnormalDeliveryProduct detail) {
        helper.setText(R.id.tv_product_detail, detail.getProductDetail())
                .setText(R.id.tv_product_quantity, "实际数量：" + detail.getProductQuantity() + detail.getProductQuantityUom());

        LinearLayout llAbnormal = helper.getView(R.id.ll_product_abnormal);
        // Recycled rows still hold sub-views from their previous product, so they are cleared
        // before any are added.
        llAbnormal.removeAllViews();

        final List<AbnormalDeliveryDetail> details = detail.getAbnormalDetail();
        // Once any entry is positive, every entry is listed, including zero ones. If all entries
        // are zero or the list is empty, only the two text fields show.
        if (hasAbnormalDetail(details)) {
            LayoutInflater inflater = LayoutInflater.from(llAbnormal.getContext());
            // A one-pixel-high, full-width divider separates the product text from the abnormal
            // rows.
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
            llAbnormal.addView(inflater.inflate(R.layout.line_horizontal,null),layoutParams);
            for (AbnormalDeliveryDetail item : details) {
                View view = inflater.inflate(R.layout.item_abnormal_delivery_abnormal_list, null);

                TextView tvName = view.findViewById(R.id.tv_abnormal_name);
                TextView tvQuantity = view.findViewById(R.id.tv_abnormal_quantity);
                tvName.setText(item.getAbnormalName());

                int abnormalQuantity = item.getAbnormalQuantity();
                // Positive quantities use the danger color and zero or negative ones use light
                // gray, so entries that actually count stand out.
                if(abnormalQuantity > 0){
                    tvQuantity.setTextColor(ContextCompat.getColor(llAbnormal.getContext(), R.color.brand_danger));
                }else {
                    tvQuantity.setTextColor(ContextCompat.getColor(llAbnormal.getContext(), R.color.brand_text_light_gray));
                }
                // Shares the product's unit string. For example, 2 gives "2箱" when the unit is
                // "箱".
                tvQuantity.setText(abnormalQuantity + detail.getProductQuantityUom());
                llAbnormal.addView(view);
            }
        }

    }

    /**
     * Returns true at the first entry with a quantity above zero. It returns false when the list
     * is empty or every quantity is zero or less.
     */
    private boolean hasAbnormalDetail(List<AbnormalDeliveryDetail> details) {
        for (AbnormalDeliveryDetail item : details) {
            if(item.getAbnormalQuantity() > 0){
                return true;
            }
        }
        return false;
    }
}
