/*
 * Shows one abnormal-report reason as a row of the item_abnormal_content layout: the reason text
 * plus a selected or unselected icon. update runs on each bind, so the icon follows the item's
 * current selected flag whenever the row is rebound.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.InformReasons;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

@ItemViewId(R.layout.item_abnormal_content)
public class AbnormalContentHolder extends ModelRecyclerAdapter.ModelViewHolder<InformReasons> {

  public AbnormalContentHolder(View view) {
    super(view);
  }

  @BindView(R.id.tv_item_abnormal_content) TextView tvItemAbnormalContent;
  @BindView(R.id.iv_item_abnormal_content) ImageView ivItemAbnormalContent;

  @Override public void update(InformReasons reasons, ModelRecyclerAdapter modelRecyclerAdapter,
      Context context, int i) {
    tvItemAbnormalContent.setText(reasons.getReason_content());
    // Both branches set an image, so a recycled row never keeps the icon of the item it showed
    // before.
    if (reasons.isSelected()) {
      ivItemAbnormalContent.setImageResource(R.drawable.item_selected);
    } else {
      ivItemAbnormalContent.setImageResource(R.drawable.icon_unselected);
    }
  }
}
