/*
 * Adapter that renders each CheckMission row. Every row gets its icon and title. The state then
 * chooses the description colour and which one of four sub-layouts is visible: ll_checking for 1
 * and 2, ll_check_success for 3, ll_check_failed for 4, ll_white_list_set for 5 and 6. Any other
 * state sets only icon and title, so a recycled holder keeps its previous visibility.
 */
package com.velvafen.mobile.android.activity.checknetwork;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import app.core.delivery.common.widget.LoadingDrawable;

import java.util.List;

public class CheckNetworkAdapter extends EasyQuickAdapter {

    /**
     * Used only to resolve colour resources during binding.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items are cast to CheckMission, so any other item type throws ClassCastException here.
        bindMissionItem(holder, (CheckMission) item);
    }

    public CheckNetworkAdapter(Context context, @Nullable List<CheckMission> missions) {
        super(R.layout.rv_item_check_network, missions);
        this.context = context;
    }

    protected void bindMissionItem(BaseViewHolder helper, CheckMission item) {
        helper.setImageResource(R.id.iv_check, item.getIconRes()).setText(R.id.tv_check_title, item.getTitle());
        switch (item.getState()) {
            case 1:
                // Pending state: shows the waiting label, uses the grey description colour and
                // hides the spinner image.
                helper.setText(R.id.tv_check_desc, item.getDescription())
                        .setText(R.id.tv_checking, "待检测")
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.color_value_9))
                        .setGone(R.id.ll_checking, true)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.iv_checking, false);
                break;
            case 2:
                // A new LoadingDrawable with fixed 20x20 bounds is created each time a checking
                // row binds.
                LoadingDrawable drawable = new LoadingDrawable(4);
                drawable.setBounds(0, 0, 20, 20);
                drawable.setColor(context.getResources().getColor(R.color.text_gray));
                helper.setText(R.id.tv_check_desc, item.getDescription())
                        .setText(R.id.tv_checking, "正在检测")
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.color_value_9))
                        .setGone(R.id.ll_checking, true)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.iv_checking, true)
                        .setImageDrawable(R.id.iv_checking, drawable);
                // Started after it is set on iv_checking, so the spinner animates inside that
                // image view.
                drawable.start();
                break;
            case 3:
                // Success state: success colour, and only the success sub-layout is shown.
                helper.setText(R.id.tv_check_desc, item.getDescription())
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_success))
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, true)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_check_failed, false);
                break;
            case 4:
                // Failure state: danger colour, and only the failed sub-layout is shown.
                helper.setText(R.id.tv_check_desc, item.getDescription())
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_danger))
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_check_failed, true);
                break;
            case 5:
            case 6:
                // States 5 and 6 share the whitelist-setting layout and differ only in colour: 5
                // uses the success colour, 6 the danger colour.
                if (item.getState() == 5)
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_success));
                else
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_danger));
                helper.setText(R.id.tv_check_desc, item.getDescription())
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, true);
                break;
        }
    }
}
