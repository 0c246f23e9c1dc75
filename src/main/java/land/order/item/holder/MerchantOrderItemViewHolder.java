/*
 * Holder for merchant order item rows whose bindData is empty, so binding changes none of the
 * row's views.
 */
package land.order.item.holder;

import android.view.View;

import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

public class MerchantOrderItemViewHolder extends BaseViewHolder2<MerchantOrderItemInfo> {
    public MerchantOrderItemViewHolder(View itemViewLayout) {
        super(itemViewLayout);
    }


    @Override
    public void bindData(MerchantOrderItemInfo merchantOrderItemInfo) {

    }
}
