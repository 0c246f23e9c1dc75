/*
 * Supplies the tab strip above the order-card pager, with one tab per assignment. Each tab is
 * labelled with its earnings and styled as selected when its index matches the pager's current
 * item. Tapping a tab moves the pager to that tab's position, and removeCardById drops an
 * assignment and animates its tab away. The labelling rules in use are fixed when the adapter is
 * created, from a grayscale flag. Because selection styling is decided at bind time, a tab's
 * highlight changes only when it is rebound.
 */
package app.order.alert.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;

import app.core.click.ClickGuard;

import app.util3.DistanceFormatter;

import java.math.BigDecimal;
import java.util.List;

public class OrderTabAdapter extends RecyclerTabLayout.b<OrderTabAdapter.TabViewHolder> {

    public Context context;
    /**
     * Assignments in tab order; a tap passes the tab index straight to setCurrentItem, so tab i
     * selects pager page i.
     */
    public List<TaskSystemAssign> assigns;
    /**
     * Read once per adapter instance, so a later change to the grayscale setting applies only to a
     * new adapter.
     */
    public boolean grayscaleEnabled = GrayscaleUtil.isOrderDetailListV2Gray(true);

    public OrderTabAdapter(Context context, ViewPager viewPager, List<TaskSystemAssign> assigns) {
        super(viewPager);
        this.context = context;
        this.assigns = assigns;
    }
    
    public final TaskSystemAssign getAssignAt(int position) {
        return assigns.get(position);
    }

    public int indexOfCardId(long cardId) {
        for (int i = 0; i < assigns.size(); i++) {
            if (assigns.get(i).getUniqueCardId() == cardId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return assigns.size();
    }

    @Override
    public void onBindViewHolder(final TabViewHolder holder, final int position) {
        TaskSystemAssign assign = getAssignAt(position);
        int pos = position;
        // The current page's tab gets a bold 18sp label on one of two filled backgrounds, chosen
        // by isUniqueOrder. Other tabs get a normal 16sp label on a bordered transparent
        // background.
        if (pos == getPager().getCurrentItem()) {
            holder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white_ffffff));
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (assign.isUniqueOrder()) {
                holder.titleView.setBackgroundResource(R.drawable.shape_bg_ff6600_corner_100dp);
            } else {
                holder.titleView.setBackgroundResource(R.drawable.shape_bg_008cff_corner_100dp);
            }
        } else {
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_8a9399));
            holder.titleView.setBackgroundResource(R.drawable.shape_bg_transparent_border_8a9399_corner_100dp);
        }

        Order order = assign.obtainFirstOrder();
        // With the grayscale flag on, the label shows "***" if income is hidden for the current
        // transporter or if the earning string for the order's kind is empty. Otherwise unique
        // orders show the VIP assign earning string and other orders show the total earnings, each
        // after "¥ ".
        if (grayscaleEnabled) {

            boolean hideIncome = Transporter.get() != null
                    && Transporter.get().needHideIncome();
            if (hideIncome || (assign.isUniqueOrder() && TextUtils.isEmpty(order.getVipAssignEarningStr())) ||
                    (!assign.isUniqueOrder() && TextUtils.isEmpty(order.getTotalEarnings()))) {
                holder.titleView.setText("***");
            } else {
                if (assign.isUniqueOrder()) {
                    holder.titleView.setText("¥ " + order.getVipAssignEarningStr());
                } else {
                    holder.titleView.setText("¥ " + order.getTotalEarnings());
                }
            }
        } else {
            // Without the flag, price hiding can also come from the assignment or from the first
            // order, and in that case the label becomes "¥ **".
            boolean hideIncome = (Transporter.get() != null && Transporter.get().needHideIncome())
                    || assign.isHidePrice()
                    || (order != null && order.isHidePrice());

            SpannableString costSpan;
            if (assign.isUniqueOrder()) {
                // Unique orders show the BigDecimal VIP earning in its string form; other orders
                // format their double earnings through DistanceFormatter.formatNumber.
                BigDecimal cost = order.getVipAssignEarning();
                costSpan = new SpannableString("¥" + (hideIncome ? " **" : String.valueOf(cost)));
            } else {
                double cost = order.getEarnings();
                costSpan = new SpannableString("¥" + (hideIncome ? " **" : DistanceFormatter.formatNumber(cost)));
            }
            // Only the first character, the ¥ sign, is set in monospace.
            costSpan.setSpan(new TypefaceSpan("monospace"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(costSpan);
        }
        // A new listener is set on every bind and replaces the previous one on the reused view.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                // Uses the holder's current adapter position, so taps stay correct after removals.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                getPager().setCurrentItem(current);
            }
        });
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_order_alert, parent, false);
        return new TabViewHolder(itemView);
    }

    /**
     * Unknown ids are ignored. Only the first assignment with the id is removed, and
     * notifyItemRemoved animates that single tab away instead of rebinding the whole list.
     */
    public void removeCardById(long uniqueCardId) {
        int position = indexOfCardId(uniqueCardId);
        if (position < 0) {
            return;
        }
        assigns.remove(position);
        notifyItemRemoved(position);
    }


    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            // The label view inflated from tab_order_alert; all text and styling changes in
            // onBindViewHolder go to it.
            titleView = ((TextView) itemView.findViewById(R.id.tab_title));
        }
    }

}
