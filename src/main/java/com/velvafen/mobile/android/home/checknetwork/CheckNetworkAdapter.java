/*
 * Binds one row of the network self-check list, with one CheckMission per row, driven by the
 * mission's numeric state. Every bind first sets the icon and title, then the switch picks which
 * of the row's panels (checking, success, failed, white-list) is visible and colors the
 * description. Each known state sets the visibility of all four panels, so a recycled row never
 * keeps panels left over from its previous item.
 */
package com.velvafen.mobile.android.home.checknetwork;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.checknetwork.CheckMission;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import app.core.delivery.common.widget.LoadingDrawable;

import java.util.List;

/**
 * Binds CheckMission rows by status code: 1 waiting, 2 checking, 3 success, 4 failed, 5 and 6
 * white-list rows. Any other status only sets icon and title, leaving the rest of a recycled row
 * unchanged.
 */
public class CheckNetworkAdapter extends EasyQuickAdapter {

  /**
   * Used only to resolve color resources while binding.
   */
  private Context context;

  public CheckNetworkAdapter(Context context, @Nullable List<CheckMission> data) {
    // Every row is inflated from the same layout, and the states differ only in which of its child
    // views are visible.
    super(R.layout.rv_item_check_network, data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    // Every item in this adapter's data must be a CheckMission, or this cast throws
    // ClassCastException.
    updateCheckItem(helper, (CheckMission) item);
  }

  protected void updateCheckItem(final BaseViewHolder helper, CheckMission item) {
    // Set before the switch, so a row with an unknown state still shows its own icon and title.
    helper.setImageResource(R.id.iv_check, item.getIconRes());
    helper.setText(R.id.tv_check_title, item.getTitle());

    switch (item.getState()) {
      // waiting to be checked
      case 1:
        // Shows the checking panel with the waiting label but hides the spinner image, which a
        // previous bind in state 2 may have made visible.
        helper.setText(R.id.tv_check_desc, item.getDescription())
            .setText(R.id.tv_checking, "待检测")
            .setTextColor(R.id.tv_check_desc, context.getResources().getColor(R.color.color_value_9))
            .setGone(R.id.ll_checking, true)
            .setGone(R.id.ll_check_success, false)
            .setGone(R.id.ll_check_failed, false)
            .setGone(R.id.ll_white_list_set, false)
            .setGone(R.id.iv_checking, false);
        break;
      // checking in progress
      case 2:
        // A new spinner drawable is built on every bind in this state, sized to a fixed 20 by 20
        // pixel box and tinted gray.
        LoadingDrawable spinnerDrawable = new LoadingDrawable(4);
        spinnerDrawable.setBounds(0, 0, 20, 20);
        spinnerDrawable.setColor(context.getResources().getColor(R.color.text_gray));
        helper.setText(R.id.tv_check_desc, item.getDescription()).setText(R.id.tv_checking, "正在检测")
            .setTextColor(R.id.tv_check_desc, context.getResources()
                .getColor(R.color.color_value_9))
            .setGone(R.id.ll_checking, true)
            .setGone(R.id.ll_check_success, false)
            .setGone(R.id.ll_check_failed, false)
            .setGone(R.id.ll_white_list_set, false)
            .setGone(R.id.iv_checking, true)
            .setImageDrawable(R.id.iv_checking, spinnerDrawable);
        // Started only after it is attached to the image view, so the animation runs on the
        // drawable that is shown.
        spinnerDrawable.start();
        break;
      // check succeeded
      case 3:
        // Hides the checking panel and shows the success panel, and the description turns the
        // success color. tv_checking and iv_checking are left as they were.
        helper.setText(R.id.tv_check_desc, item.getDescription()).setTextColor(R.id.tv_check_desc,
            context.getResources().getColor(R.color.brand_success))
            .setGone(R.id.ll_checking, false)
            .setGone(R.id.ll_check_success, true)
            .setGone(R.id.ll_white_list_set, false)
            .setGone(R.id.ll_check_failed, false);
        break;
      // check failed
      case 4:
        // Same layout switch as state 3, but it shows the failed panel and uses the danger color.
        helper.setText(R.id.tv_check_desc, item.getDescription()).setTextColor(R.id.tv_check_desc,
            context.getResources().getColor(R.color.brand_danger))
            .setGone(R.id.ll_checking, false)
            .setGone(R.id.ll_check_success, false)
            .setGone(R.id.ll_white_list_set, false)
            .setGone(R.id.ll_check_failed, true);
        break;

      // white list setting rows: 5 succeeded, 6 failed
      case 5:
      case 6:
        // The two white-list states share the panel logic and differ only in color: 5 uses the
        // success color and 6 uses the danger color.
        if (item.getState() == 5) {
          helper.setTextColor(R.id.tv_check_desc,
              context.getResources().getColor(R.color.brand_success));
        } else {
          helper.setTextColor(R.id.tv_check_desc,
              context.getResources().getColor(R.color.brand_danger));
        }
        // Only the white-list panel stays visible, and the description text is set after its color
        // was chosen above.
        helper.setText(R.id.tv_check_desc, item.getDescription()).setGone(R.id.ll_checking, false)
            .setGone(R.id.ll_check_success, false)
            .setGone(R.id.ll_check_failed, false)
            .setGone(R.id.ll_white_list_set, true);
        break;
    }
  }
}
