/*
 * Binds one row per abnormal-delivery product: the product detail and its actual quantity with
 * unit go into fixed text views, and the ll_product_abnormal container is rebuilt from the
 * product's abnormal details. convert casts each list item to AbnormalDeliveryProduct and passes
 * it to bindProduct, which asks hasAbnormalQuantity whether any detail has a positive quantity
 * before adding a divider and one inflated row per detail.
 */
package com.velvafen.mobile.delivery.resident.order.execption.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;

import java.util.List;

/**
 * Uses the raw BaseQuickAdapter type, so items arrive as Object and each one in the list must be
 * an AbnormalDeliveryProduct, or the cast in convert throws ClassCastException.
 */
public class AbnormalDeliveryAdapter extends BaseQuickAdapter {

    private static final String TAG = "AbnormalDeliveryAdapter";

    public AbnormalDeliveryAdapter(List list) {
        super(R.layout.item_abnormal_delivery_product, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProduct(helper, (AbnormalDeliveryProduct) item);
    }

    protected void bindProduct(BaseViewHolder helper, AbnormalDeliveryProduct item) {
        helper.setText(R.id.tv_product_detail, item.getProductDetail());
        helper.setText(R.id.tv_product_quantity, "实际数量：" + item.getProductQuantity() + item.getProductQuantityUom());

        LinearLayout ll_abnormal = (LinearLayout) helper.getView(R.id.ll_product_abnormal);
        // Recycled holders keep the rows added by an earlier bind, so the container is emptied
        // first; otherwise rows of a previous product would pile up under this one.
        ll_abnormal.removeAllViews();
        List<AbnormalDeliveryDetail> abnormalDeliveryDetails = item.getAbnormalDetail();
        // When no detail has a positive quantity, the container stays empty with no divider. For
        // example, quantities 0 and 0 show nothing, while 0 and 2 show a divider and both rows,
        // including the zero one.
        if (hasAbnormalQuantity(abnormalDeliveryDetails)) {
            LayoutInflater inflater = LayoutInflater.from(ll_abnormal.getContext());
            // A 1px height sizes the divider as a thin full-width line.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

            View view_divider = inflater.inflate(R.layout.line_horizontal, null);
            ll_abnormal.addView(view_divider, lp);

            for (AbnormalDeliveryDetail abnormalDeliveryDetail : abnormalDeliveryDetails) {
                View detail = inflater.inflate(R.layout.item_abnormal_delivery_abnormal_list, null);
                TextView tv_abnormal_name = (TextView) detail.findViewById(R.id.tv_abnormal_name);
                TextView tv_abnormal_quantity = (TextView) detail.findViewById(R.id.tv_abnormal_quantity);

                tv_abnormal_name.setText(abnormalDeliveryDetail.getAbnormalName());
                int abnormalQuantity = abnormalDeliveryDetail.getAbnormalQuantity();
                // Positive quantities use the danger colour and zero or negative ones the light
                // gray, so within a shown list only the details that actually count stand out.
                if (abnormalQuantity > 0) {
                    tv_abnormal_quantity.setTextColor(ContextCompat.getColor(ll_abnormal.getContext(), R.color.brand_danger));
                } else {
                    tv_abnormal_quantity.setTextColor(ContextCompat.getColor(ll_abnormal.getContext(), R.color.brand_text_light_gray));
                }
                // int plus String concatenates, so quantity 3 with unit "kg" shows "3kg". The unit
                // comes from the product, not from the detail.
                tv_abnormal_quantity.setText(abnormalQuantity + item.getProductQuantityUom());
                ll_abnormal.addView(detail);
            }
        }
    }

    /**
     * Returns true at the first detail whose quantity is above zero, and false for an empty list.
     */
    private boolean hasAbnormalQuantity(List<AbnormalDeliveryDetail> abnormalDeliveryDetails) {
        for (AbnormalDeliveryDetail abnormalDeliveryDetail : abnormalDeliveryDetails) {
            if (abnormalDeliveryDetail.getAbnormalQuantity() > 0) {
                return true;
            }
        }
        return false;
    }
}
