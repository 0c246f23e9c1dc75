/*
 * Connects ActivityZoneExpressDetails to its inflated layout: the constructor looks up each
 * required view by id, stores it in the matching activity field, and attaches listener objects to
 * the search box, clear icon, confirm button and close icon. Those four views and the search box's
 * TextWatcher are kept in fields so unbind can detach exactly what was attached. unbind clears the
 * activity's view fields and listeners, and can run only once per binding.
 */
package com.velvafen.mobile.android.samecity.zone.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;

public class ActivityZoneExpressDetails_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null in unbind, which marks this binding as cleared.
   */
  private ActivityZoneExpressDetails target;

  /**
   * Views that received listeners, kept only so unbind can remove those listeners.
   */
  private View etView;
  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher textWatcher;
  private View clearView;
  private View confirmView;
  private View closeView;

  @UiThread
  public ActivityZoneExpressDetails_ViewBinding(ActivityZoneExpressDetails target, View source) {
    this.target = target;

    View view;
    target.tvZoneExpressDetailsStatus = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_status, "field 'tvZoneExpressDetailsStatus'", TextView.class);
    target.tvZoneExpressDetailsTime = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_time, "field 'tvZoneExpressDetailsTime'", TextView.class);
    target.tvZoneExpressDetailsSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_supplier_name, "field 'tvZoneExpressDetailsSupplierName'", TextView.class);
    target.vSupplierAddress = Utils.findRequiredView(source, R.id.ll_zone_express_details_supplier_address, "field 'vSupplierAddress'");
    target.tvZoneExpressDetailsSupplierDistance = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_supplier_distance, "field 'tvZoneExpressDetailsSupplierDistance'", TextView.class);
    target.tvZoneExpressDetailsSupplierAddress = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_supplier_address, "field 'tvZoneExpressDetailsSupplierAddress'", TextView.class);
    target.tvZoneExpressDetailsReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_receiver_name, "field 'tvZoneExpressDetailsReceiverName'", EllipsizeTextView.class);
    target.tvZoneExpressDetailsReceiverDistance = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_receiver_distance, "field 'tvZoneExpressDetailsReceiverDistance'", TextView.class);
    target.tvZoneExpressDetailsReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_receiver_address, "field 'tvZoneExpressDetailsReceiverAddress'", EllipsizeTextView.class);
    target.ablZoneExpressDetails = Utils.findRequiredViewAsType(source, R.id.abl_zone_express_details, "field 'ablZoneExpressDetails'", AppBarLayout.class);
    // The search box is looked up once and given both a click listener and a text watcher,
    // matching its two annotated methods in the activity.
    view = Utils.findRequiredView(source, R.id.et_zone_express_details, "field 'etZoneExpressDetails', method 'expendAppBarLayout', and method 'afterInputChanged'");
    target.etZoneExpressDetails = Utils.castView(view, R.id.et_zone_express_details, "field 'etZoneExpressDetails'", EditText.class);
    etView = view;
    view.setOnClickListener(new EditClickListener(this, target));
    textWatcher = new EditTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(textWatcher);
    // The clear icon is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_zone_express_details_clear, "field 'ivZoneExpressDetailsClear' and method 'onEditClearClick'");
    target.ivZoneExpressDetailsClear = Utils.castView(view, R.id.iv_zone_express_details_clear, "field 'ivZoneExpressDetailsClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new ClearClickListener(this, target));
    target.rlZoneExpressDetails = Utils.findRequiredViewAsType(source, R.id.rl_zone_express_details, "field 'rlZoneExpressDetails'", RelativeLayout.class);
    target.rcvZoneExpressDetails = Utils.findRequiredViewAsType(source, R.id.rcv_zone_express_details, "field 'rcvZoneExpressDetails'", RecyclerView.class);
    // The confirm button is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_zone_express_details_confirm, "field 'tvZoneExpressDetailsConfirm' and method 'onBottomClick'");
    target.tvZoneExpressDetailsConfirm = Utils.castView(view, R.id.tv_zone_express_details_confirm, "field 'tvZoneExpressDetailsConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new ConfirmClickListener(this, target));
    target.tvZoneExpressDetailsCount = Utils.findRequiredViewAsType(source, R.id.tv_zone_express_details_count, "field 'tvZoneExpressDetailsCount'", TextView.class);
    target.vBottomOperation = Utils.findRequiredView(source, R.id.ll_zone_express_details_confirm, "field 'vBottomOperation'");
    // The close icon has no field in the activity, only a click listener, so closeView is its sole
    // reference.
    view = Utils.findRequiredView(source, R.id.iv_zone_express_details_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new CloseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityZoneExpressDetails target = this.target;
    // target is cleared before anything else, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views.
    target.tvZoneExpressDetailsStatus = null;
    target.tvZoneExpressDetailsTime = null;
    target.tvZoneExpressDetailsSupplierName = null;
    target.vSupplierAddress = null;
    target.tvZoneExpressDetailsSupplierDistance = null;
    target.tvZoneExpressDetailsSupplierAddress = null;
    target.tvZoneExpressDetailsReceiverName = null;
    target.tvZoneExpressDetailsReceiverDistance = null;
    target.tvZoneExpressDetailsReceiverAddress = null;
    target.ablZoneExpressDetails = null;
    target.etZoneExpressDetails = null;
    target.ivZoneExpressDetailsClear = null;
    target.rlZoneExpressDetails = null;
    target.rcvZoneExpressDetails = null;
    target.tvZoneExpressDetailsConfirm = null;
    target.tvZoneExpressDetailsCount = null;
    target.vBottomOperation = null;

    // Listeners come off the kept views first, then the references to those views and to the
    // watcher are dropped.
    etView.setOnClickListener(null);
    ((TextView) etView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    etView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
