/*
 * Wires ActivityIdCert's bound fields and click handlers to the views of an inflated layout. The
 * constructor finds each required view by id, casts it to the field's type and stores it in the
 * activity. For each clickable view it also keeps a private reference and installs a debouncing
 * listener that forwards to the activity method. unbind undoes all of this and may run only once.
 */
package com.velvafen.mobile.android.user.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityIdCert_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the guard against a second call.
   */
  private ActivityIdCert target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's fields
   * are cleared.
   */
  private View updateCardIvView;

  private View scanCardView;

  private View nameGcView;

  private View numGcView;

  private View holdPhotoView;

  private View takeHoldView;

  private View takePhotoView;

  private View submitView;

  @UiThread
  public ActivityIdCert_ViewBinding(final ActivityIdCert target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout or the view has another type; the description
    // string names the field in that error.
    target.reasonLl = Utils.findRequiredViewAsType(source, R.id.refuse_reason_ll, "field 'reasonLl'", LinearLayout.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.refuse_reason_tv, "field 'reasonTv'", TextView.class);
    // Found first as a plain View so the same reference can be stored in the field and given a
    // listener; the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.update_id_card_iv, "field 'updateCardIv' and method 'scanCard'");
    target.updateCardIv = Utils.castView(view, R.id.update_id_card_iv, "field 'updateCardIv'", ImageView.class);
    updateCardIvView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap starts one scan instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.scanCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_scan_rl, "field 'scanCardRl' and method 'scanCard'");
    target.scanCardRl = view;
    scanCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.scanCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_gc, "field 'nameGc' and method 'editOnClick'");
    target.nameGc = Utils.castView(view, R.id.name_gc, "field 'nameGc'", GroupCell.class);
    nameGcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        // Forwards the clicked view because editOnClick chooses between the name and number fields
        // by its id.
        target.editOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_num_gc, "field 'numGc' and method 'editOnClick'");
    target.numGc = Utils.castView(view, R.id.id_num_gc, "field 'numGc'", GroupCell.class);
    numGcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.editOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_hold_photo_dada, "field 'holdPhotoIv' and method 'takeHoldPhoto'");
    target.holdPhotoIv = Utils.castView(view, R.id.id_hold_photo_dada, "field 'holdPhotoIv'", ImageView.class);
    holdPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.takeHoldPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_hold_photo_rl, "field 'takeHoldRl' and method 'takeHoldPhoto'");
    target.takeHoldRl = view;
    takeHoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.takeHoldPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_tv, "field 'takePhotoTv' and method 'takeCardPhoto'");
    target.takePhotoTv = Utils.castView(view, R.id.take_photo_tv, "field 'takePhotoTv'", TextView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.takeCardPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitTv' and method 'submit'");
    target.submitTv = Utils.castView(view, R.id.submit_btn, "field 'submitTv'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.submit();
      }
    });
    // The edit fields get no click handler, so no view reference is kept for them.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'nameEt'", EditText.class);
    target.numEt = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'numEt'", EditText.class);
  }

  /**
   * Clears the activity's fields first and then removes every listener, so the views stop pointing
   * at the activity through the listener objects.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityIdCert target = this.target;
    // A second unbind throws, because target and the view references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reasonLl = null;
    target.reasonTv = null;
    target.updateCardIv = null;
    target.scanCardRl = null;
    target.nameGc = null;
    target.numGc = null;
    target.holdPhotoIv = null;
    target.takeHoldRl = null;
    target.takePhotoTv = null;
    target.submitTv = null;
    target.nameEt = null;
    target.numEt = null;

    // Listeners are removed before each reference is dropped, since afterwards there is no
    // reference left to reach the view.
    updateCardIvView.setOnClickListener(null);
    updateCardIvView = null;
    scanCardView.setOnClickListener(null);
    scanCardView = null;
    nameGcView.setOnClickListener(null);
    nameGcView = null;
    numGcView.setOnClickListener(null);
    numGcView = null;
    holdPhotoView.setOnClickListener(null);
    holdPhotoView = null;
    takeHoldView.setOnClickListener(null);
    takeHoldView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
