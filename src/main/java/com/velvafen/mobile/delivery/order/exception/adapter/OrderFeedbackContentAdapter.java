/*
 * Lists second-level feedback entries and highlights the row at selectedPosition with blue text
 * and a blue-outlined background, while other rows get dark text and a gray outline. The position
 * starts at -1, so no row is highlighted until setSelectedPosition is called.
 */
package com.velvafen.mobile.delivery.order.exception.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;

import androidx.core.content.ContextCompat;

import java.util.List;

public class OrderFeedbackContentAdapter extends EasyQuickAdapter<FeedbackSecondCategory> {
    public int selectedPosition = -1;

    public OrderFeedbackContentAdapter(List<FeedbackSecondCategory> data) {
        super(R.layout.item_order_feedback_content, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FeedbackSecondCategory item) {
        // Colour and background are set on every bind in either case, so a recycled row never
        // keeps the highlight of its previous position.
        helper.setText(R.id.tv_item_feedback_content, item.getName())
                .setTextColor(R.id.tv_item_feedback_content, selectedPosition == helper.getAdapterPosition() ? ContextCompat.getColor(mContext, R.color.blue_1c89ea) : ContextCompat.getColor(mContext, R.color.black_333333))
                .setBackgroundRes(R.id.tv_item_feedback_content, selectedPosition == helper.getAdapterPosition() ? R.drawable.bg_round_blue_line_white : R.drawable.bg_round_gray_line_white);
    }

    public FeedbackSecondCategory getSelectedItem() {
        // With nothing selected, this passes -1 to getItem.
        return getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // All rows are rebound so the old row loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }
}
