/*
 * Builds one price tab per assignment in a shared list and keeps the tabs' look in step with the
 * pager's current page. Each bind styles a tab as selected or not by comparing its position with
 * the pager's current item. It picks assign or listen drawables and colours by isUniqueOrder and
 * shows the first order's fee. Tapping a tab moves the pager to that tab, and removeByCardId
 * deletes an assignment by its unique card id.
 */
package com.velvafen.mobile.android.order.card.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.pelbeza.commons.tools.MoneyFormatter;

import java.util.List;

public class OrderAlertTabAdapter extends RecyclerTabLayout.Adapter {
    /**
     * This is the caller's list, not a copy, so removals here change the caller's list too.
     */
    private List<TaskSystemAssign> assigns;
    private Context context;

    public OrderAlertTabAdapter(Context context, ViewPager viewPager, List<TaskSystemAssign> assigns) {
        super(viewPager);
        this.context = context;
        this.assigns = assigns;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView indicatorView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tab_title);
            indicatorView = (ImageView) itemView.findViewById(R.id.tab_indicator);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        updateTab((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself. The layout must
     * contain tab_title and tab_indicator, which ViewHolder looks up.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_order_alert, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    //更新Tab的显示效果
    public void updateTab(final ViewHolder holder, final int position) {
        TaskSystemAssign assign = getAssign(position);
        // Selection is decided at bind time, so the styling moves only when tabs are rebound. The
        // page-change listener rebinds them once scrolling goes idle.
        if (position == getViewPager().getCurrentItem()) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            holder.indicatorView.setVisibility(View.VISIBLE);
            if (assign.isUniqueOrder()) {
                holder.titleView.setBackgroundResource(R.drawable.assign_select_bg);
                holder.indicatorView.setImageResource(R.drawable.assign_select_triangle);
            } else {
                holder.titleView.setBackgroundResource(R.drawable.listen_select_bg);
                holder.indicatorView.setImageResource(R.drawable.listen_select_triangle);
            }
        } else {
            holder.indicatorView.setVisibility(View.INVISIBLE);
            if (assign.isUniqueOrder()) {
                holder.titleView.setBackgroundResource(R.drawable.assign_default_bg);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.assign_order_tab_default));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.listen_default_bg);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.listen_order_tab_default));
            }
        }

        Order firstOrder = assign.getFirstOrder();
        // With earnings 8.5 and an extra allowance of 2, a unique-order tab shows 10.5 and any
        // other tab shows 8.5. A zero or negative allowance is never added.
        double fee = firstOrder.getEarnings();
        if (assign.isUniqueOrder() && firstOrder.getExtra_allowance() > 0)
            fee += firstOrder.getExtra_allowance();

        // When Transporter.get() is non-null and needHideIncome() is true, the tab reads "¥ **"
        // instead of the amount. A null Transporter counts as not hiding.
        boolean hideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
        SpannableString fee_tab = new SpannableString("¥" + (hideIncome ? " **" : MoneyFormatter.format(fee)));
        // Only the first character, the currency sign, gets the monospace span.
        fee_tab.setSpan(new TypefaceSpan("monospace"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(fee_tab);
        // Each bind replaces the listener, so a recycled holder never keeps one from its previous
        // position.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current adapter position, which stays correct after a
                // removal that only calls notifyItemRemoved.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION)
                    getViewPager().setCurrentItem(current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assigns.size();
    }

    private TaskSystemAssign getAssign(int position) {
        return assigns.get(position);
    }

    /**
     * Only the tab list changes here; the pager adapter has its own list and its own
     * removeByCardId. notifyItemRemoved rebinds no other tab, so tabs after the removed one keep
     * their old bound position until rebound.
     */
    public void removeByCardId(long uniqueId) {
        int index = indexOfCardId(uniqueId);
        if (index < 0)
            return;

        assigns.remove(index);
        notifyItemRemoved(index);
    }

    public int indexOfCardId(long uniqueId) {
        for (int i = 0; i < assigns.size(); i++) {
            if (assigns.get(i).getUniqueCardId() == uniqueId)
                return i;
        }
        return -1;
    }
}
