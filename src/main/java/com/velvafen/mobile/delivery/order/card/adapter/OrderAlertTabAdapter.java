/*
 * Shows one tab per TaskSystemAssign in a strip tied to a ViewPager, kept in step with the pager's
 * current item. Each bind highlights the tab that matches the pager's current page, picks
 * drawables by whether the order is unique, and sets an earnings title. Tapping a tab moves the
 * pager to that tab's position. The assign list is held by reference, so removeByCardId also
 * changes the caller's list.
 */
package com.velvafen.mobile.delivery.order.card.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import app.util3.DistanceFormatter;

import java.util.List;

public class OrderAlertTabAdapter extends RecyclerTabLayout.b {
    private Context context;
    private List<TaskSystemAssign> assigns;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createTabViewHolder.
        bindTabViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int position) {
        // The int RecyclerView passes here is the view type, and createTabViewHolder ignores it.
        return createTabViewHolder(container, position);
    }

    public OrderAlertTabAdapter(Context context, ViewPager viewPager, List<TaskSystemAssign> assigns) {
        super(viewPager);
        this.context = context;
        this.assigns = assigns;
    }

    public ViewHolder createTabViewHolder(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_order_alert, container, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public void bindTabViewHolder(ViewHolder holder, final int position) {
        TaskSystemAssign assign = getAssign(position);
        // Selection is read from the pager on each bind, so a tab changes look only when it is
        // rebound.
        if (position == getPager().getCurrentItem()) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            holder.indicatorView.setVisibility(View.VISIBLE);
            // Unique orders use the assign drawables, and all others use the listen drawables.
            if (assign.isUniqueOrder()) {
                holder.titleView.setBackgroundResource(R.drawable.assign_select_bg);
                holder.indicatorView.setImageResource(R.drawable.assign_select_triangle);
            } else {
                holder.titleView.setBackgroundResource(R.drawable.listen_select_bg);
                holder.indicatorView.setImageResource(R.drawable.listen_select_triangle);
            }
        } else {
            // INVISIBLE keeps the indicator's space, so selected and unselected tabs keep the same
            // size.
            holder.indicatorView.setVisibility(View.INVISIBLE);
            if (assign.isUniqueOrder()) {
                holder.titleView.setBackgroundResource(R.drawable.assign_default_bg);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.assign_order_tab_default));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.listen_default_bg);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.listen_order_tab_default));
            }
        }
        Order order = assign.obtainFirstOrder();
        double earnings = order.getEarnings();
        double earningsTotal = earnings;
        // The allowance is added only for unique orders with a positive allowance. Earnings 12.5
        // with allowance 3 gives 15.5, while a non-unique order shows 12.5.
        if (assign.isUniqueOrder() && order.getExtra_allowance() > 0) {
            earningsTotal = earnings + order.getExtra_allowance();
        }
        // With no transporter, income is shown.
        boolean noncontractment = Transporter.get() == null ? false : Transporter.get().needHideIncome();
        SpannableString tabTitle;
        // A hidden income shows "¥ **" in place of the formatted total.
        tabTitle = new SpannableString("¥" +(noncontractment ? " **" : DistanceFormatter.formatPrice(earningsTotal)));
        // The span covers index 0 to 1, so only the "¥" sign is set in monospace.
        tabTitle.setSpan(new TypefaceSpan("monospace"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.titleView.setText(tabTitle);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current adapter position is read, so it stays correct after a
                // removal without a rebind.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION)
                    getPager().setCurrentItem(current);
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

    // 删除某个卡片
    public void removeByCardId(long uniqueCardId) {
        // An id that is not present leaves the list and the tabs untouched.
        int index = indexOfCardId(uniqueCardId);
        if (index < 0) {
            return;
        }
        assigns.remove(index);
        // Only the removed row is notified; the click listeners read the current position.
        notifyItemRemoved(index);
    }

    // 查找cardId的index
    public int indexOfCardId(long uniqueCardId) {
        for (int i = 0; i < assigns.size(); i++) {
            TaskSystemAssign assign = assigns.get(i);
            if (assign.getUniqueCardId() == uniqueCardId) {
                return i;
            }
        }
        return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView indicatorView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every rebind.
            titleView = (TextView) itemView.findViewById(R.id.tab_title);
            indicatorView = (ImageView) itemView.findViewById(R.id.tab_indicator);
        }

    }


}
