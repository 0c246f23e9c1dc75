/*
 * Binds suggestion rows, each showing its message and a selected or unselected icon, and keeps a
 * single selection: select marks only the row at the given position and redraws the whole list.
 */
package com.velvafen.mobile.delivery.home.generalsetting.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.SuggestionBean;

import java.util.List;

public class SuggestionAdapter extends EasyQuickAdapter<SuggestionBean> {

    @Override
    public void convert(BaseViewHolder helper, SuggestionBean item) {
        helper.setText(R.id.tv_suggestion, item.getSuggestionMsg());
        if (item.isSelected()) {
            helper.setImageResource(R.id.iv_suggestion, R.drawable.icon_suggestion_selected);
        } else {
            helper.setImageResource(R.id.iv_suggestion, R.drawable.icon_suggestion_unselected);
        }
    }

    /**
     * Passes only a layout id of 0 to the superclass.
     */
    protected SuggestionAdapter() {
        super(0);
    }

    /**
     * Stays at -1 until select is first called; after that it stores whatever position was passed,
     * without any range check.
     */
    private int selectedPosition = -1;

    public SuggestionAdapter(List<SuggestionBean> data) {
        super(R.layout.item_suggestion, data);
    }

    /**
     * Selects the row at the position and clears the others.
     */
    public void select(int position) {
        selectedPosition = position;
        // A negative position, or one past the end, matches no index, so every row ends up
        // unselected; for example, select(-1) clears all rows.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
