/*
 * Lists suggestion texts, each with a selected or unselected icon, for single-choice picking.
 * Selection is stored twice: as an index in selectedPosition and as a flag on each SuggestionBean.
 * Rows are drawn from the flags, so setSelectedPosition is what keeps the two in step.
 */
package com.velvafen.mobile.android.home.feekback;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.SuggestionBean;

import java.util.List;

public class SuggestionAdapter extends EasyQuickAdapter {
    private int selectedPosition = -1;

    public SuggestionAdapter(@Nullable List data) {
        super(R.layout.item_suggestion, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SuggestionBean) item);
    }

    protected void bindItem(BaseViewHolder holder, SuggestionBean bean) {
        holder.setText(R.id.tv_suggestion, bean.getSuggestionMsg());
        if (bean.isSelected()) {
            holder.setImageResource(R.id.iv_suggestion, R.drawable.icon_suggestion_selected);
        } else {
            holder.setImageResource(R.id.iv_suggestion, R.drawable.icon_suggestion_unselected);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every item's flag is rewritten, so at most one stays set. For three items and position 1
        // the flags become false, true, false, and -1 or an out-of-range index leaves all of them
        // false.
        for (int i = 0; i < getData().size(); i++) {
            SuggestionBean bean = (SuggestionBean) getData().get(i);
            if (i == selectedPosition) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
}
