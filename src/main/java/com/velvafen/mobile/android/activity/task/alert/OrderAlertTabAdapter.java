/*
 * Draws the tab strip above the order pager: one tab per assign, showing the order's income,
 * styled by whether it is the pager's current page and by order kind. A tap moves the pager to
 * that tab. The assigns list must stay in the same order as the pager's pages, because tab
 * positions are used as pager indexes.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.pelbeza.commons.tools.DistanceFormatter;

import java.util.List;

public class OrderAlertTabAdapter extends RecyclerTabLayout.Adapter<OrderAlertTabAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller; removeByCardId removes from it directly.
     */
    private List<TaskSystemAssign> assigns;
    private Context context;

    @Override
    public OrderAlertTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderAlertTabAdapter.ViewHolder holder, int position) {
        updateTab(holder, position);
    }

    @Override
    public int getItemCount() {
        return assigns.size();
    }

    public OrderAlertTabAdapter(Context context, ViewPager viewPager, List<TaskSystemAssign> assigns) {
        super(viewPager);
        this.context = context;
        this.assigns = assigns;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView indicatorView;

        public ViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tab_title);
            indicatorView = (ImageView) v.findViewById(R.id.tab_indicator);
        }
    }

    /**
     * 加载自定义布局
     *
     * @param parent
     * @return
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_order_alert, parent, false);
        return new ViewHolder(v);
    }

    /**
     * 更新Tab
     *
     * @param holder
     * @param position
     */
    public void updateTab(final OrderAlertTabAdapter.ViewHolder holder, final int position) {

        TaskSystemAssign assign = getAssignAt(position);
        // Selection is read from the pager at bind time, so a tab's look changes only when it is
        // rebound. The selected tab shows white text and a visible triangle. Unique orders use the
        // assign drawables; other orders use the listen drawables.
        if (position == this.getViewPager().getCurrentItem()) {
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
            // INVISIBLE rather than GONE keeps the indicator's space, so tabs stay the same height
            // whether or not they are selected.
            holder.indicatorView.setVisibility(View.INVISIBLE);

            if (assign.isUniqueOrder()) {
                holder.titleView.setBackgroundResource(R.drawable.assign_default_bg);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.assign_order_tab_default));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.listen_default_bg);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.listen_order_tab_default));
            }
        }

        // Only the first order of the assign sets the amount shown on the tab.
        Order order = assign.getFirstOrder();
        double allowance = order.getEarnings();
        // Extra allowance is added only for unique orders and only when it is positive. Earnings
        // 8.5 with extra 2 shows 10.5 on a unique order, but 8.5 on any other order.
        if (assign.isUniqueOrder() && order.getExtra_allowance() > 0)
            allowance += order.getExtra_allowance();

        // With no current Transporter, the income is shown; only an explicit hide request masks it
        // as "¥ **".
        boolean needHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
        SpannableString value = new SpannableString("¥" + (needHideIncome ? " **" : DistanceFormatter.formatNumber(allowance)));
        // The span covers index 0 to 1, the currency sign alone, so only that character is drawn
        // in monospace.
        value.setSpan(new
                TypefaceSpan("monospace"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(value);
        // The click listener reads the holder's current adapter position, so it stays correct
        // after an item is removed without a rebind.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION)
                    getViewPager().setCurrentItem(current);
            }
        });
    }


    private TaskSystemAssign getAssignAt(int index) {
        return assigns.get(index);
    }

    /**
     * notifyItemRemoved tells the list about this one removal, so the other tabs are not rebound
     * at once. Their stored selection styling can stay as it was until they are rebound.
     */
    public void removeByCardId(long cardId) {
        int index = indexOfCardId(cardId);
        if (index >= 0) {
            assigns.remove(index);
            notifyItemRemoved(index);
        }
    }

    public int indexOfCardId(long cardId) {
        for (int i=0; i<assigns.size(); i++) {
            TaskSystemAssign assign = assigns.get(i);
            if (assign.getUniqueCardId() == cardId)
                return i;
        }
        return -1;
    }
}
