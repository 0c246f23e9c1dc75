/*
 * Connects the parcel header holder's fields to views inside the inflated header layout. It also
 * wires the category click, the add-materials click and estimate-price text changes to listeners
 * that receive both this binding and the holder. The constructor does every lookup and all wiring
 * at once, and unbind reverses them and may run only once. Views that received a listener are kept
 * in their own fields so unbind can detach exactly those listeners after the holder's fields are
 * nulled.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.DadaEdit;

public class ActivityParcelInfo$ParcelInfoHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private ActivityParcelInfo.ParcelInfoHeaderViewHolder target;

  private View selectCategoryView;

  private View estimatePriceView;

  /**
   * Kept because removeTextChangedListener needs the very watcher instance that was added.
   */
  private TextWatcher estimatePriceWatcher;

  private View addMaterialsView;

  @UiThread
  public ActivityParcelInfo$ParcelInfoHeaderViewHolder_ViewBinding(
      final ActivityParcelInfo.ParcelInfoHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once, quoting its description, when source has no view with
    // that id, so every bound view must exist in the header layout.
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", DadaEdit.class);
    target.etLength = Utils.findRequiredViewAsType(source, R.id.et_length, "field 'etLength'", DadaEdit.class);
    target.etWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'etWidth'", DadaEdit.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", DadaEdit.class);
    // The view is found once and reused for both the typed field and the listener, so the listener
    // sits on the same view the field points to.
    view = Utils.findRequiredView(source, R.id.tv_select_category, "field 'tvSelectCategory' and method 'selectCategory'");
    target.tvSelectCategory = Utils.castView(view, R.id.tv_select_category, "field 'tvSelectCategory'", TextView.class);
    selectCategoryView = view;
    view.setOnClickListener(new SelectCategoryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.et_estimate_price, "field 'etEstimatePrice' and method 'estimatePrice'");
    target.etEstimatePrice = Utils.castView(view, R.id.et_estimate_price, "field 'etEstimatePrice'", TextInputEditText.class);
    estimatePriceView = view;
    estimatePriceWatcher = new EstimatePriceTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(estimatePriceWatcher);
    view = Utils.findRequiredView(source, R.id.tv_add_materials, "field 'tvAddMaterials' and method 'addMaterials'");
    target.tvAddMaterials = Utils.castView(view, R.id.tv_add_materials, "field 'tvAddMaterials'", TextView.class);
    addMaterialsView = view;
    view.setOnClickListener(new AddMaterialsClickListener(this, target));
    target.tvProtectedPrice = Utils.findRequiredViewAsType(source, R.id.tv_protected_price, "field 'tvProtectedPrice'", TextView.class);
    target.vParcel_info_divider = Utils.findRequiredView(source, R.id.v_parcel_info_divider, "field 'vParcel_info_divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityParcelInfo.ParcelInfoHeaderViewHolder target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWeight = null;
    target.etLength = null;
    target.etWidth = null;
    target.etHeight = null;
    target.tvSelectCategory = null;
    target.etEstimatePrice = null;
    target.tvAddMaterials = null;
    target.tvProtectedPrice = null;
    target.vParcel_info_divider = null;

    // Listeners are detached through the saved view fields, since the holder's own fields were
    // nulled above.
    selectCategoryView.setOnClickListener(null);
    selectCategoryView = null;
    ((TextView) estimatePriceView).removeTextChangedListener(estimatePriceWatcher);
    estimatePriceWatcher = null;
    estimatePriceView = null;
    addMaterialsView.setOnClickListener(null);
    addMaterialsView = null;
  }
}
