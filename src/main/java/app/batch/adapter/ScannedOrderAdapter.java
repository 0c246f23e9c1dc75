/*
 * Adapts a list of merchant order items to a RecyclerView with a single row type: each row
 * inflates the batch collect order layout into a ScannedOrderItemViewHolder and is filled by that
 * holder's bindData.
 */
package app.batch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.collect.batch.scanned.adapter.ScannedOrderItemViewHolder;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

import app.util3.CollectionUtils;
import land.order.item.holder.BaseViewHolder2;

public class ScannedOrderAdapter extends RecyclerView.Adapter<BaseViewHolder2<MerchantOrderItemInfo>> {
    public List<MerchantOrderItemInfo> orderItems;

    public ScannedOrderAdapter(List<MerchantOrderItemInfo> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2<MerchantOrderItemInfo> holder, int position) {
        // The list is not checked for null here because getItemCount reports 0 for a null or empty
        // list, so no position is bound then.
        MerchantOrderItemInfo itemInfo = this.orderItems.get(position);
        holder.bindData(itemInfo);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(this.orderItems) ? 0 : this.orderItems.size();
    }

    @NonNull
    @Override
    public BaseViewHolder2<MerchantOrderItemInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View orderItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_collect_order_info_list, parent, false);
        return new ScannedOrderItemViewHolder(orderItemView);
    }
}
