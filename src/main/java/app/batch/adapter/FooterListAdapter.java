/*
 * Shows merchant order rows in a RecyclerView, optionally followed by one extra row that displays
 * a caller-supplied view. getItemCount adds a slot for that view when it is set, and
 * getItemViewType marks the last position as type 1 in that case. onCreateViewHolder and
 * onBindViewHolder branch on that type, so only type 0 rows receive order data.
 */
package app.batch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.collect.batch.scanned.adapter.LackOfPackageViewHolder;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

import app.util3.CollectionUtils;
import land.order.item.holder.BaseViewHolder2;
import land.order.item.holder.MerchantOrderItemViewHolder;

public class FooterListAdapter extends RecyclerView.Adapter<BaseViewHolder2<MerchantOrderItemInfo>> {
    public List<MerchantOrderItemInfo> orderItems;

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public View footerView;

    public FooterListAdapter(List<MerchantOrderItemInfo> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2<MerchantOrderItemInfo> holder, int position) {
        if (this.orderItems == null) {
            return;
        }
        // The footer row is skipped here, so it keeps whatever content the supplied view already
        // has.
        if (getItemViewType(position) == 0) {
            MerchantOrderItemInfo itemInfo = this.orderItems.get(position);
            holder.bindData(itemInfo);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = CollectionUtils.isEmpty(this.orderItems) ? 0 : this.orderItems.size();
        if(footerView != null){
            itemCount ++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is an order row, 1 the footer row
        int type = 0;
        // The footer always takes the last slot: with 3 orders and a footer the count is 4, and
        // position 3 returns 1.
        if (footerView != null && position == getItemCount() - 1) {
            return 1;
        }
        return type;
    }

    @NonNull
    @Override
    public BaseViewHolder2<MerchantOrderItemInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder2<MerchantOrderItemInfo> orderItemHolder;
        if (viewType == 0) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lack_of_package_info_list, parent, false);
            orderItemHolder = new LackOfPackageViewHolder(footerView);
        } else {
            // Type 1 wraps the same footer view object instead of inflating a layout.
            orderItemHolder = new MerchantOrderItemViewHolder(this.footerView);
        }
        return orderItemHolder;
    }
}
