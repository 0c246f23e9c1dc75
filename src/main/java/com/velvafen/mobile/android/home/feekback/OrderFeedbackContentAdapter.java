/*
 * Lists second-level feedback categories and highlights one chosen row. The adapter keeps only an
 * index, selectedPosition, where -1 means nothing is chosen. Binding compares that index with each
 * holder's adapter position to pick the text colour and outline, and getSelectedCategory turns the
 * index back into an item.
 */
package com.velvafen.mobile.android.home.feekback;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;

import java.util.List;

public class OrderFeedbackContentAdapter extends EasyQuickAdapter {
    private int selectedPosition = -1;

    public OrderFeedbackContentAdapter(@Nullable List datas) {
        super(R.layout.item_order_feedback_content, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCategory(helper, (FeedbackSecondCategory) item);
    }

    protected void bindCategory(BaseViewHolder holder, FeedbackSecondCategory category) {
        // For example, with selectedPosition 2 the row at position 2 gets colour CP0 and the blue
        // outline, and every other row gets black text and the gray outline.
        holder.setText(R.id.tv_item_feedback_content, category.getName()).setTextColor(R.id.tv_item_feedback_content, this.selectedPosition == holder.getAdapterPosition() ? ContextCompat.getColor(this.mContext, R.color.CP0) : ContextCompat.getColor(this.mContext, R.color.brand_text_black)).setBackgroundRes(R.id.tv_item_feedback_content, this.selectedPosition == holder.getAdapterPosition() ? R.drawable.bg_round_blue_line_white : R.drawable.bg_round_gray_line_white);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row has to be rebound so the previously highlighted row loses its styling, not
        // just so the new one gains it.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void clearSelection() {
        // Only the stored index changes; rows on screen keep their current styling until they are
        // next bound.
        this.selectedPosition = -1;
    }

    public FeedbackSecondCategory getSelectedCategory() {
        return (FeedbackSecondCategory) getItem(this.selectedPosition);
    }
}
