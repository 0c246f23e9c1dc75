/*
 * A single-choice list of second-level feedback categories. During binding, the stored index is
 * compared with each holder's adapter position to pick the text colour and background.
 * setSelectedPosition redraws every row, and getSelectedCategory reads the item at the stored
 * index.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;

import java.util.List;

public class OrderFeedbackContentAdapter extends EasyQuickAdapter {

    /**
     * -1 marks no selection, since no adapter position equals it.
     */
    private int selectedPosition = -1;

    public OrderFeedbackContentAdapter(@Nullable List<FeedbackSecondCategory> data) {
        super(R.layout.item_order_feedback_content, data);
    }

    @Override protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FeedbackSecondCategory) item);
    }

    protected void bindItem(BaseViewHolder helper, FeedbackSecondCategory item) {
        // The selected row gets CP0 text and a blue outline; every other row gets black text and a
        // gray outline. Both branches always set values, so recycled rows are reset.
        helper.setText(R.id.tv_item_feedback_content, item.getName())
              .setTextColor(R.id.tv_item_feedback_content, selectedPosition == helper.getAdapterPosition() ?
                      ContextCompat.getColor(mContext, R.color.CP0) :
                      ContextCompat.getColor(mContext, R.color.brand_text_black))
              .setBackgroundRes(R.id.tv_item_feedback_content, selectedPosition == helper.getAdapterPosition() ?
                      R.drawable.bg_round_blue_line_white :
                      R.drawable.bg_round_gray_line_white);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This resets the index without a notify call, so rows already drawn keep their highlight
     * until they are next bound. A later getSelectedCategory passes -1 to getItem.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    public FeedbackSecondCategory getSelectedCategory() {
        FeedbackSecondCategory category = (FeedbackSecondCategory) getItem(selectedPosition);
        return category;
    }

}
