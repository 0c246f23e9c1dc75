/*
 * Shows each SuggestionBean's message with a selected or unselected icon, taken from the bean's
 * own flag. setSelectedPosition provides single selection by rewriting every bean's flag and
 * refreshing the whole list.
 */
package com.velvafen.mobile.android.home.generalsetting.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.SuggestionBean;

import java.util.List;

public class SuggestionAdapter extends EasyQuickAdapter<SuggestionBean> {

    /**
     * -1 means nothing is selected. getSelectedPosition returns this stored value, not one read
     * back from the beans.
     */
    private int selectedPosition = -1;

    public SuggestionAdapter(@Nullable List<SuggestionBean> data) {
        super(R.layout.item_suggestion, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionBean item) {
        bindSuggestion(helper, item);
    }

    protected void bindSuggestion(BaseViewHolder helper, SuggestionBean item) {
        helper.setText(R.id.tv_suggestion, item.getSuggestionMsg());
        if (item.isSelected()) {
            helper.setImageResource(R.id.iv_suggestion, R.drawable.icon_suggestion_selected);
        } else {
            helper.setImageResource(R.id.iv_suggestion, R.drawable.icon_suggestion_unselected);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Exactly the bean at selectedPosition ends up selected; -1 or an out-of-range index
        // clears all of them.
        for (int i = 0; i < getData().size(); i++) {
            SuggestionBean suggestionBean = getData().get(i);
            if (i == selectedPosition) {
                suggestionBean.setSelected(true);
            } else {
                suggestionBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
