/*
 * RecyclerView adapter that shows coupon discount entries in a dialog, each bound by a
 * DialogDiscountViewHolder.
 */
package land.batchcollect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.collect.batch.batchcollect.adapter.DialogDiscountViewHolder;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

import land.order.item.holder.BaseViewHolder2;

import org.jetbrains.annotations.NotNull;

public final class CouponDiscountAdapter extends RecyclerView.Adapter<BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper>> {

    @NotNull
    public final List<MerchantOrderItemInfo.CouponDiscountWrapper> discounts;

    public CouponDiscountAdapter(@NotNull List<? extends MerchantOrderItemInfo.CouponDiscountWrapper> discounts) {
        // A cast, not a copy, so the adapter reads the caller's list object directly.
        this.discounts = (List<MerchantOrderItemInfo.CouponDiscountWrapper>) discounts;
    }

    public void onBindViewHolder(@NotNull BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper> holder, int position) {
        // Every position maps directly to a list entry, with no header or footer rows.
        holder.bindData(this.discounts.get(position));
    }

    public int getItemCount() {
        return discounts.size();
    }

    @NotNull
    public BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper> onCreateViewHolder(
            @NotNull ViewGroup parent, int viewType) {
        // Inflates a new item view for each holder with the parent passed in but not attached, as
        // RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.land_dialog_discount_item,
                parent, false);
        return new DialogDiscountViewHolder(view);
    }
}
