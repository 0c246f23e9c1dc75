/*
 * Binds each product of an abnormal delivery into a row showing its detail text and actual
 * quantity, then rebuilds a nested list of abnormal reasons under it. convert clears the reason
 * container on every bind, because a recycled row still holds the child views added for an earlier
 * product. It refills the container only when hasAbnormalDetail finds at least one reason with a
 * positive quantity.
 */
package com.velvafen.mobile.resident.order.execption.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;
import com.velvafen.mobile.resident.R;

import androidx.core.content.ContextCompat;

import java.util.List;

public class AbnormalDeliveryAdapter extends BaseQuickAdapter<AbnormalDeliveryProduct, BaseViewHolder> {

    public AbnormalDeliveryAdapter(List<AbnormalDeliveryProduct> data) {
        super(R.layout.item_abnormal_delivery_product, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AbnormalDeliveryProduct item) {
        // The quantity text is the fixed label followed by quantity and unit joined with no space;
        // quantity 5 with unit "kg" shows the label plus "5kg".
        helper.setText(R.id.tv_product_detail, item.getProductDetail())
                .setText(R.id.tv_product_quantity, "实际数量：" + item.getProductQuantity() + item.getProductQuantityUom());

        LinearLayout ll_product_abnormal = helper.getView(R.id.ll_product_abnormal);
        ll_product_abnormal.removeAllViews();

        List<AbnormalDeliveryDetail> abnormalDeliveryList = item.getAbnormalDetail();
        // Once any reason has a positive quantity, every reason in the list is drawn,
        // zero-quantity ones included; if none is positive the container stays empty and gets no
        // divider.
        if (hasAbnormalDetail(abnormalDeliveryList)) {
            LayoutInflater inflater = LayoutInflater.from(ll_product_abnormal.getContext());
            // A height of 1 pixel across the full width turns the inflated horizontal line into a
            // thin divider above the reasons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            ll_product_abnormal.addView(inflater.inflate(R.layout.line_horizontal, null), params);
            for (int i = 0; i < abnormalDeliveryList.size(); i++) {
                View view = inflater.inflate(R.layout.item_abnormal_delivery_abnormal_list, null);
                TextView tv_abnormal_name = view.findViewById(R.id.tv_abnormal_name);
                TextView tv_abnormal_quantity = view.findViewById(R.id.tv_abnormal_quantity);
                tv_abnormal_name.setText(abnormalDeliveryList.get(i).getAbnormalName());

                int abnormalQuantity = abnormalDeliveryList.get(i).getAbnormalQuantity();
                // Positive counts are shown in red and zero or negative counts in gray, so the
                // reasons actually recorded stand out.
                if (abnormalQuantity > 0) {
                    tv_abnormal_quantity.setTextColor(ContextCompat.getColor(ll_product_abnormal.getContext(), R.color.red_ea413a));
                } else {
                    tv_abnormal_quantity.setTextColor(ContextCompat.getColor(ll_product_abnormal.getContext(), R.color.gray_999999));
                }
                // The reason's count reuses the product's unit, so 2 with "kg" shows "2kg".
                tv_abnormal_quantity.setText(abnormalQuantity + item.getProductQuantityUom());
                ll_product_abnormal.addView(view);
            }
        }
    }

    /**
     * Returns true at the first detail whose quantity is above zero and false for an empty list;
     * the list must not be null, because the for-each would throw a NullPointerException.
     */
    public final boolean hasAbnormalDetail(List<AbnormalDeliveryDetail> detail) {
        for (AbnormalDeliveryDetail abnormalDeliveryDetail : detail) {
            if (abnormalDeliveryDetail.getAbnormalQuantity() > 0) {
                return true;
            }
        }
        return false;
    }
}
