/*
 * Connects the photo screen's layout to its public view fields and sends clicks on the bottom
 * button, debounced, to onBottomClick. Each lookup is required, so a missing or wrongly typed view
 * fails while binding. unbind nulls every field and detaches the click listener, and it can run
 * only once per binding.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.DadaIconView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class ActivityTakePhoto_ViewBinding implements Unbinder {
  public ActivityTakePhoto target;

  /**
   * The button view is kept so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  public View fetchButtonView;

  public ActivityTakePhoto_ViewBinding(final ActivityTakePhoto target, View source) {
    this.target = target;

    View takePhoto = Utils.findRequiredView(source, R.id.cbll_fetch_operation, "field 'cbllFetchPperation' and method 'onBottomClick'");
    target.cbllFetchPperation = Utils.castView(takePhoto, R.id.cbll_fetch_operation, "field 'cbllFetchPperation'", CommonButtonLinearLayout.class);
    fetchButtonView = takePhoto;
    // DebouncingOnClickListener drops a click that closely follows another one, so rapid taps
    // cannot start photographing twice.
    takePhoto.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick();
      }
    });
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    target.layoutFetchCode = Utils.findRequiredViewAsType(source, R.id.layout_fetch_code, "field 'layoutFetchCode'", LinearLayout.class);
    target.llIceProductDesc = Utils.findRequiredViewAsType(source, R.id.ll_ice_product_desc, "field 'llIceProductDesc'", LinearLayout.class);
    target.tvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'", TextView.class);
    target.tvTipButton = Utils.findRequiredViewAsType(source, R.id.tv_tip_button, "field 'tvTipButton'", TextView.class);
    target.tvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code, "field 'tvFetchCode'", TextView.class);
    target.tvFetchCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code_tip, "field 'tvFetchCodeTip'", TextView.class);
    target.fetchCodeIconView = Utils.findRequiredViewAsType(source, R.id.iv_fetch_good_code, "field 'fetchCodeIconView'", DadaIconView.class);
  }

  @Override
  public void unbind() {
    ActivityTakePhoto target = this.target;
    // target is nulled right after this check, so a second unbind on the same binding throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbllFetchPperation = null;
    target.rvPhotos = null;
    target.layoutFetchCode = null;
    target.llIceProductDesc = null;
    target.tvTipContent = null;
    target.tvTipButton = null;
    target.tvFetchCode = null;
    target.tvFetchCodeTip = null;
    target.fetchCodeIconView = null;

    fetchButtonView.setOnClickListener(null);
    fetchButtonView = null;
  }
}
