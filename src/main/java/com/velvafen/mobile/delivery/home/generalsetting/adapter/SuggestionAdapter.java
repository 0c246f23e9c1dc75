package com.velvafen.mobile.delivery.home.generalsetting.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.SuggestionBean;

/**
 * Renders each suggestion's text with a selected or unselected icon based on isSelected.
 */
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
     * Layout id 0 is passed, so the row layout has to come from elsewhere for convert's view ids
     * to resolve.
     */
    protected SuggestionAdapter() {
        super(0);
    }
}
