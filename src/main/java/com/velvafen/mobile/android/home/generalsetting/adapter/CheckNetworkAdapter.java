/*
 * Renders each CheckMission of a check list into rv_item_check_network. The icon and title are
 * always set, then the mission's integer state picks which of four status containers (ll_checking,
 * ll_check_success, ll_check_failed, ll_white_list_set) is visible and how the description is
 * coloured. The base adapter calls convert for each bound row, which hands off to showCheckState.
 * Rebinding a row after its state changes is therefore what swaps its layout.
 */
package com.velvafen.mobile.android.home.generalsetting.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import app.core.delivery.common.widget.LoadingDrawable;
import com.velvafen.mobile.android.activity.checknetwork.CheckMission;

import java.util.List;

public class CheckNetworkAdapter extends EasyQuickAdapter<CheckMission> {

    /**
     * Kept only to resolve colour resources while a row is bound.
     */
    private Context context;

    public CheckNetworkAdapter(Context context, @Nullable List<CheckMission> data) {
        super(R.layout.rv_item_check_network, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckMission item) {
        showCheckState(helper, item);
    }

    /**
     * Holders are recycled, so each branch sets the visibility of every container it relies on. A
     * state outside 1 to 6 updates only the icon and title, and leaves every other view as the
     * previously bound item left it.
     */
    protected void showCheckState(BaseViewHolder helper, CheckMission checkItem) {
        helper.setImageResource(R.id.iv_check, checkItem.getIconRes())
                .setText(R.id.tv_check_title, checkItem.getTitle());
        switch (checkItem.getState()) {
            // States 1 and 2 share the ll_checking container; they differ only in the tv_checking
            // label and in whether the iv_checking spinner is shown.
            case 1:
                helper.setText(R.id.tv_check_desc, checkItem.getDescription())
                        .setText(R.id.tv_checking, "待检测")
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.color_value_9))
                        .setGone(R.id.ll_checking, true)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.iv_checking, false);
                break;
            case 2:
                // A fresh drawable is built, sized to a 20 by 20 box and started on every bind in
                // state 2, so each rebind animates a new instance.
                final LoadingDrawable loadingDrawable = new LoadingDrawable(4);
                loadingDrawable.setBounds(0, 0, 20, 20);
                loadingDrawable.setColor(context.getResources().getColor(R.color.text_gray));
                helper.setText(R.id.tv_check_desc, checkItem.getDescription())
                        .setText(R.id.tv_checking, "正在检测")
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.color_value_9))
                        .setGone(R.id.ll_checking, true)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.iv_checking, true)
                        .setImageDrawable(R.id.iv_checking, loadingDrawable);
                loadingDrawable.start();
                break;
            // States 3 and 4 hide ll_checking without touching tv_checking or iv_checking; they
            // differ only in the description colour and in which result container is shown.
            case 3:
                helper.setText(R.id.tv_check_desc, checkItem.getDescription())
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_success))
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, true)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_check_failed, false);
                break;
            case 4:
                helper.setText(R.id.tv_check_desc, checkItem.getDescription())
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_danger))
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_check_failed, true);
                break;
            case 5:
            case 6:
                // States 5 and 6 share the ll_white_list_set layout; the only difference is the
                // description colour, brand_success for 5 and brand_danger for 6.
                if (checkItem.getState() == 5) {
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_success));
                } else {
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.brand_danger));
                }
                helper.setText(R.id.tv_check_desc, checkItem.getDescription())
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, true);
                break;
        }
    }

}
