/*
 * Renders one row per OfflineMapEntry in a network check list, driven by the entry's integer
 * state. Every row takes its icon from getProgress and its title from getLabel. The state then
 * picks the description colour and which one of five panel layouts (checking, success, failed,
 * white-list, look-up) is shown. Rows are recycled, so each case sets the visibility of all five
 * panels explicitly instead of relying on what an earlier bind left behind.
 */
package com.velvafen.mobile.delivery.home.generalsetting.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

import app.core.delivery.common.widget.LoadingDrawable;
import app.home.offlinemap.OfflineMapEntry;

public class CheckNetworkAdapter extends EasyQuickAdapter<OfflineMapEntry> {

    /**
     * Used only to read colour resources for the description text.
     */
    public Context context;

    public CheckNetworkAdapter(Context context, List<OfflineMapEntry> entryList) {
        super(R.layout.rv_item_check_network, entryList);
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder helper, OfflineMapEntry item) {
        // getProgress is used as a drawable resource id and is applied on every bind, before the
        // state switch runs.
        helper.setImageResource(R.id.iv_check, item.getProgress())
                .setText(R.id.tv_check_title, item.getLabel());
        // A state outside 1 to 9 matches no case, so only the icon and title change.
        switch (item.getState()) {
            //未检查
            case 1:
                // State 1 shows the checking panel with its pending label, hides the spinner image
                // and colours the description grey.
                helper.setText(R.id.tv_check_desc, item.getDetail())
                        .setText(R.id.tv_checking, "待检测")
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.gray_999999))
                        .setGone(R.id.ll_checking, true)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.iv_checking, false)
                        .setGone(R.id.ll_pdt_look_up, false);
                break;
            //检测中
            case 2:
                // A new animated drawable is built on each bind of state 2. It is given 20 by 20
                // bounds and tinted grey, then started after it is set on iv_checking.
                LoadingDrawable loadingDrawable = new LoadingDrawable(4);
                loadingDrawable.setBounds(0, 0, 20, 20);
                loadingDrawable.setColor(context.getResources().getColor(R.color.gray_666666));
                helper.setText(R.id.tv_check_desc, item.getDetail())
                        .setText(R.id.tv_checking, "正在检测")
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.gray_999999))
                        .setGone(R.id.ll_checking, true)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.iv_checking, true)
                        .setGone(R.id.ll_pdt_look_up, false)
                        .setImageDrawable(R.id.iv_checking, loadingDrawable);
                loadingDrawable.start();
                break;
            //检测成功
            case 3:
                // State 3 shows only the success panel and colours the description green.
                helper.setText(R.id.tv_check_desc, item.getDetail())
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.green_3bbb81))
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, true)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_pdt_look_up, false);
                break;
            //检测失败
            case 4:
                // State 4 follows the same pattern as state 3, but shows the failed panel and uses
                // red text.
                helper.setText(R.id.tv_check_desc, item.getDetail())
                        .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.red_ea413a))
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_check_failed, true)
                        .setGone(R.id.ll_pdt_look_up, false);
                break;
            //白名单设置
            case 5:
            case 6:
                // States 5 and 6 share the white-list panel; 5 colours the description green and 6
                // colours it red.
                if (item.getState() == 5) {
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.green_3bbb81));
                } else {
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.red_ea413a));
                }
                helper.setText(R.id.tv_check_desc, item.getDetail())
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_check_failed, false)
                        .setGone(R.id.ll_white_list_set, true)
                        .setGone(R.id.ll_pdt_look_up, false);
                break;
            case 7:
            case 8:
                // States 7 and 8 share the look-up panel in the same way: 7 is green and 8 is red.
                if (item.getState() == 7) {
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.green_3bbb81));
                } else {
                    helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.red_ea413a));
                }
                helper.setText(R.id.tv_check_desc, item.getDetail())
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_pdt_look_up, true)
                        .setGone(R.id.ll_check_failed, false);
                break;
            case 9:
                // State 9 also shows the look-up panel but with orange text, and sets the colour
                // before the text.
                helper.setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.orange_ff8d0a))
                        .setText(R.id.tv_check_desc, item.getDetail())
                        .setGone(R.id.ll_checking, false)
                        .setGone(R.id.ll_check_success, false)
                        .setGone(R.id.ll_white_list_set, false)
                        .setGone(R.id.ll_pdt_look_up, true)
                        .setGone(R.id.ll_check_failed, false);
                break;

        }

    }

}
