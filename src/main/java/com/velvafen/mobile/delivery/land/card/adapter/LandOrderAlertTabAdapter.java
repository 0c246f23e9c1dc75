/*
 * Fills a LandRecycleTabLayout strip with one tab per order, from a list shared with the caller.
 * Each tab is labelled with the order's expected income. The tab matching the ViewPager's current
 * page is styled as selected. Tapping a tab moves the pager to that tab's current position.
 * removeCard deletes the matching order and notifies only that single removal. The other holders
 * therefore keep their bound state until they are rebound.
 */
package com.velvafen.mobile.delivery.land.card.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.card.view.LandRecycleTabLayout;
import com.velvafen.mobile.delivery.pojo.landorderalert.LandAlertOrderInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import app.util3.DistanceFormatter;

import java.util.List;

public class LandOrderAlertTabAdapter extends LandRecycleTabLayout.TabAdapter {

    private List<LandAlertOrderInfo> orderInfos;
    private Context context;

    public LandOrderAlertTabAdapter(Context context, ViewPager viewPager, List<LandAlertOrderInfo> orderInfos) {
        super(viewPager);
        this.context = context;
        this.orderInfos = orderInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to createTab, whose concrete holder type bindTab later casts back to.
        return createTab(parent, viewType);
    }

    public ViewHolder createTab(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView itself adds the row to the
        // parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_order_alert, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTab((ViewHolder)holder, position);
    }

    public void bindTab(ViewHolder holder, int position) {
        final LandAlertOrderInfo orderInfo = getOrderInfo(position);
        // Selection is decided only at bind time. A page change shows in a tab only once that tab
        // is rebound.
        if (position == this.getViewPager().getCurrentItem()) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.brand_white));
            holder.titleView.setBackgroundResource(R.drawable.listen_select_bg);
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorView.setVisibility(View.INVISIBLE);
            holder.titleView.setBackgroundResource(R.drawable.listen_default_bg);
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.listen_order_tab_default));
        }

         double income = orderInfo.getExpect_income();

        // Income is hidden only when a Transporter exists and asks for it. Example: in that case
        // the label reads "¥ **"; otherwise the currency sign is followed by the formatted
        // expected income.
        boolean needHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
        SpannableString text = new SpannableString("¥" + (needHideIncome ? " **" : DistanceFormatter.formatMoney(income)));
        TypefaceSpan tf = new TypefaceSpan("monospace");
        // The span covers only index 0, the currency sign, which is drawn in a monospace face.
        text.setSpan(tf, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(text);
        // The listener reads the holder's current adapter position, so a click after
        // notifyItemRemoved without a rebind still selects the right page.
        holder.titleView.setOnClickListener((view -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION)
                onTabClick(current, holder.titleView);
        }));
    }

    private void onTabClick(int index, View v) {
        getViewPager().setCurrentItem(index);
    }

    @Override
    public int getItemCount() {
        return orderInfos.size();
    }

    private LandAlertOrderInfo getOrderInfo(int index) {
        return orderInfos.get(index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView indicatorView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_title);
            indicatorView = itemView.findViewById(R.id.tab_indicator);
        }
    }

    public void removeCard(long logId) {
        // Looks up by unique card id and does nothing when the id is absent. Example: with ids [3,
        // 5, 8], removeCard(5) removes index 1 and notifies a removal at 1.
        int index = this.indexOfCard(logId);
        if (index < 0) {
            return;
        }
        orderInfos.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Linear scan that returns the first matching position, or -1 when none matches.
     */
    public int indexOfCard(long cardId) {
        for (int i = 0; i < orderInfos.size(); i++) {
            if (orderInfos.get(i).getUniqueCardId() == cardId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Looks up by position, not by card id. It returns -1 only for a null entry; an out-of-range
     * position throws.
     */
    public long getLogId(int position) {
        LandAlertOrderInfo info = orderInfos.get(position);
        if (info != null){
            return info.getLogId();
        } else {
            return -1;
        }
    }
}
