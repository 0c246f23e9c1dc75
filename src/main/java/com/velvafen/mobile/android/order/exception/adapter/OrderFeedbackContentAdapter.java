/*
 * Lists second-level feedback categories with at most one highlighted choice. setSelectedPosition
 * stores the choice and redraws every row. bindCategory compares each holder's adapter position
 * with the choice to pick the text color and the border background.
 */
package com.velvafen.mobile.android.order.exception.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;

import java.util.List;

public class OrderFeedbackContentAdapter extends EasyQuickAdapter<FeedbackSecondCategory> {
    /**
     * -1 means nothing is chosen. No row matches it, and getSelectedCategory then passes -1 to
     * getItem.
     */
    private int selectedPosition = -1;

    public OrderFeedbackContentAdapter(@Nullable List<FeedbackSecondCategory> data) {
        super(R.layout.item_order_feedback_content, data);
    }


    protected void bindCategory(BaseViewHolder baseViewHolder, FeedbackSecondCategory feedbackSecondCategory) {

        // The same comparison drives both the color and the background, so a row is either fully
        // highlighted or fully plain.
        baseViewHolder.setText(R.id.tv_item_feedback_content, feedbackSecondCategory.getName())
                .setTextColor(R.id.tv_item_feedback_content, selectedPosition == baseViewHolder.getAdapterPosition() ?
                        ContextCompat.getColor(mContext, R.color.CP0)
                        : ContextCompat.getColor(mContext, R.color.brand_text_black))
                .setBackgroundRes(R.id.tv_item_feedback_content, selectedPosition == baseViewHolder.getAdapterPosition() ?
                        R.drawable.bg_round_blue_line_white : R.drawable.bg_round_gray_line_white);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FeedbackSecondCategory feedbackTwoCategory) {
        bindCategory(baseViewHolder, feedbackTwoCategory);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh clears the old highlight as well as drawing the new one.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public FeedbackSecondCategory getSelectedCategory() {
        return getItem(selectedPosition);
    }
}
