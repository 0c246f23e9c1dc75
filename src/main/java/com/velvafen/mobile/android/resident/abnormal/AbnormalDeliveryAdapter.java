/*
 * Renders each delivery product as a list row showing its detail text and actual quantity. When at
 * least one abnormal reason has a positive quantity, the row also shows a thin divider and one
 * sub-row per reason. convert casts each item to AbnormalDeliveryProduct and hands it to
 * bindProduct, which rebuilds the reason container on every bind. hasAbnormalQuantity decides
 * whether the reasons section appears at all. Once it does, reasons with zero quantity are listed
 * too, in light gray instead of the danger color.
 */
package com.velvafen.mobile.android.resident.abnormal;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;

import java.util.List;

public class AbnormalDeliveryAdapter extends BaseQuickAdapter {

    private static final String TAG = AbnormalDeliveryAdapter.class.getSimpleName();

    /**
     * 初始化并设置布局
     *
     * @param data 数据
     */
    public AbnormalDeliveryAdapter(@Nullable List data) {
        // Every row uses this single product layout, and every data item must be an
        // AbnormalDeliveryProduct or the cast in convert fails.
        super(R.layout.item_abnormal_delivery_product, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindProduct(baseViewHolder, (AbnormalDeliveryProduct) o);
    }

    protected void bindProduct(BaseViewHolder baseViewHolder, AbnormalDeliveryProduct p) {
        baseViewHolder.setText(R.id.tv_product_detail, p.getProductDetail())
                .setText(R.id.tv_product_quantity, "实际数量：" + p.getProductQuantity() + p.getProductQuantityUom());
        LinearLayout llProductAbnormal = (LinearLayout) baseViewHolder.getView(R.id.ll_product_abnormal);
        // Rows are recycled, so the container is emptied first; otherwise reasons from a
        // previously bound product would stay and new ones would pile up below them.
        llProductAbnormal.removeAllViews();
        List<AbnormalDeliveryDetail> abnormalDetailList = p.getAbnormalDetail();
        // Example: reason quantities 0 and 2 show the divider and both reasons; 0 and 0 leave the
        // container empty.
        if (hasAbnormalQuantity(abnormalDetailList)) {
            LayoutInflater li = LayoutInflater.from(llProductAbnormal.getContext());
            // A height of 1 pixel makes the inflated view a full-width thin divider above the
            // reasons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            View View = li.inflate(R.layout.line_horizontal, null);
            llProductAbnormal.addView(View, layoutParams);
            for (AbnormalDeliveryDetail detail : abnormalDetailList) {
                View abnormalView = li.inflate(R.layout.item_abnormal_delivery_abnormal_list, null);
                TextView tvAbnormalName = (TextView) abnormalView.findViewById(R.id.tv_abnormal_name);
                TextView tvAbnormalQuantity = (TextView) abnormalView.findViewById(R.id.tv_abnormal_quantity);
                tvAbnormalName.setText(detail.getAbnormalName());
                int abnormalQuantity = detail.getAbnormalQuantity();
                // Positive quantities get the danger color; zero or negative ones get light gray.
                if (abnormalQuantity > 0) {
                    tvAbnormalQuantity.setTextColor(ContextCompat.getColor(llProductAbnormal.getContext(), R.color.brand_danger));
                } else {
                    tvAbnormalQuantity.setTextColor(ContextCompat.getColor(llProductAbnormal.getContext(), R.color.brand_text_light_gray));
                }
                // The unit suffix comes from the product, not the reason, so a quantity of 2 with
                // unit U reads "2U".
                tvAbnormalQuantity.setText(abnormalQuantity + p.getProductQuantityUom());
                llProductAbnormal.addView(abnormalView);
            }
        }
    }

    /**
     * Returns true at the first reason with a quantity above zero, and false for an empty list;
     * the list must not be null, since it is iterated directly.
     */
    private boolean hasAbnormalQuantity(List<AbnormalDeliveryDetail> abnormalDetailList) {
        for (AbnormalDeliveryDetail detail : abnormalDetailList) {
            if (detail.getAbnormalQuantity() > 0) {
                return true;
            }
        }
        return false;
    }
}
