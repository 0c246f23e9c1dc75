/*
 * Drives the tab strip above the order-alert pager: each tab shows an order's expected income and
 * stands for the pager page at the same index. Binding highlights the tab whose position equals
 * the pager's current item, so the highlight only changes when tabs are rebound; the page listener
 * rebinds all of them when scrolling goes idle. Tapping a tab moves the pager to that index.
 * removeCard drops a card by id and animates only its row.
 */
package land.order.alert.pager;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.card.view.LandRecycleTabLayout;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;

import app.core.click.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class OrderAlertTabAdapter extends LandRecycleTabLayout.TabAdapter<OrderAlertTabAdapter.TabViewHolder> {
    /**
     * Kept separately from the pager adapter's items, so a removal must be applied to both to keep
     * tab i pointing at page i.
     */
    public List<LandAlertOrderInfo> orderInfos;
    public Context context;

    public OrderAlertTabAdapter(Context context, ViewPager viewPager, List<LandAlertOrderInfo> orderInfos) {
        super(viewPager);
        this.context = context;
        this.orderInfos = orderInfos;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.land_tab_order_alert, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TabViewHolder holder, final int position) {
        final LandAlertOrderInfo orderInfo = getItem(position);
        if (position == getViewPager().getCurrentItem()) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
            holder.titleView.setBackgroundResource(R.drawable.listen_select_bg);
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorView.setVisibility(View.INVISIBLE);
            holder.titleView.setBackgroundResource(R.drawable.listen_default_bg);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_8a9399));
        }
        // A null income gives a title of just the currency sign; the span from 0 to 1 sets only
        // that sign in monospace.
        String income = orderInfo.getExpectIncome() != null ? orderInfo.getExpectIncome().toString() : "";
        SpannableString spanStr = new SpannableString("¥" + income);
        spanStr.setSpan(new TypefaceSpan("monospace"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(spanStr);
        // The holder's current position is read at tap time, so taps stay correct after removals.
        holder.titleView.setOnClickListener(view -> onItemClick(holder.getAdapterPosition(), view));
    }

    private void onItemClick(int position, View view) {
        // Repeated fast taps are ignored, as are holders no longer in the adapter (NO_POSITION).
        if (ClickGuard.isFastClick(view) || position == RecyclerView.NO_POSITION) {
            return;
        }

        getViewPager().setCurrentItem(position);
    }

    public final LandAlertOrderInfo getItem(int position) {
        return orderInfos.get(position);
    }

    /**
     * Negative positions and null entries give an empty list; positions past the end throw from
     * List.get.
     */
    public List<Long> getLogIds(int position) {
        if (position < 0) {
            return new ArrayList<>();
        }
        LandAlertOrderInfo orderInfo = orderInfos.get(position);
        return orderInfo != null ? orderInfo.getLogIds() : new ArrayList<>();
    }

    public int indexOfCardId(long cardId) {
        for (int index = 0; index < orderInfos.size(); index++) {
            if (orderInfos.get(index).getUniqueCardId() == cardId) {
                return index;
            }
        }
        return -1;
    }

    // 返回卡片的agreeNo
    public String removeCard(long cardId) {
        // Returns null without touching the list when the id is unknown.
        int index = indexOfCardId(cardId);
        if (index < 0) {
            return null;
        }
        LandAlertOrderInfo item = orderInfos.remove(index);
        // Notifies only this row's removal so RecyclerView can animate it; later tabs move down
        // one index.
        notifyItemRemoved(index);
        return item.getAggreNo();
    }

    @Override
    public int getItemCount() {
        return orderInfos.size();
    }

    /**
     * Looks up the title and indicator views once per inflated row.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView indicatorView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tab_title);
            indicatorView = (ImageView) itemView.findViewById(R.id.tab_indicator);
        }
    }
}
