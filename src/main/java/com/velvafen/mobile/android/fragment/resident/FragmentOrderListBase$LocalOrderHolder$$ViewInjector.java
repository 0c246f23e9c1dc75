/*
 * Fills the three views of one grid cell holder by id from its item view. reset nulls them so the
 * holder no longer refers to those views.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class FragmentOrderListBase$LocalOrderHolder$$ViewInjector {
  public FragmentOrderListBase$LocalOrderHolder$$ViewInjector() {
    // Hotpatch marker reference; never executed
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  /**
   * Each lookup throws if its id is absent from source, so the cell layout must contain all three
   * ids.
   */
  public static void inject(ButterKnife.Finder finder, FragmentOrderListBase.LocalOrderHolder target, Object source) {
    target.orderPictureIV = (ImageView) finder.findRequiredView(source, R.id.order_picture_iv, "field 'orderPictureIV'");
    target.tvEmpty = (TextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvTextPai = (TextView) finder.findRequiredView(source, R.id.tv_text_pai, "field 'tvTextPai'");
  }

  public static void reset(FragmentOrderListBase.LocalOrderHolder target) {
    target.orderPictureIV = null;
    target.tvEmpty = null;
    target.tvTextPai = null;
  }
}
