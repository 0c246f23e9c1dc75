/*
 * RecyclerView adapter that shows one row per order and, when a footer view is set, one extra row
 * at the end for it. View type 0 is an order row and view type 1 is the footer. It renders the
 * list object it was given, so the presenter must send a notify call after each change to that
 * list.
 */
package land.batchcollect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.collect.batch.batchcollect.adapter.BatchCollectOrderItemViewHolder;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

import app.util3.CollectionUtils;
import land.order.item.holder.BaseViewHolder2;
import land.order.item.holder.MerchantOrderItemViewHolder;

/**
 * 批量揽件的Adapter
 */
public class BatchCollectOrderAdapter extends RecyclerView.Adapter<BaseViewHolder2<MerchantOrderItemInfo>> {

    public List<MerchantOrderItemInfo> orders;
    public View footerView;

    public BatchCollectOrderAdapter(List<MerchantOrderItemInfo> orders) {
        this.orders = orders;
    }

    @NonNull
    @Override
    public BaseViewHolder2<MerchantOrderItemInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 wraps the shared footer view instead of inflating a new one.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_batch_collect_order_info_with_select_icon, parent, false);
            return new BatchCollectOrderItemViewHolder(view);
        }
        return new MerchantOrderItemViewHolder(footerView);
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView != null) {
            // When a footer is set, the last position is the footer. Example: 4 orders plus a
            // footer give 5 items, and position 4 is the footer.
            if (position == getItemCount() - 1) return 1;
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2<MerchantOrderItemInfo> holder, int position) {
        // The footer row is skipped because there is no order at that position to bind.
        if (getItemViewType(position) == 0) {
            holder.bindData(orders.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still leaves room for the footer.
        int count = CollectionUtils.isEmpty(orders) ? 0 : orders.size();
        if (footerView != null)
            count++;
        return count;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }
}
