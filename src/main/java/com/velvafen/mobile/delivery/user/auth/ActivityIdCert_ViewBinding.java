/*
 * Connects the views of an inflated ID-certification layout to fields of ActivityIdCert and routes
 * their clicks to its handler methods. The constructor looks up each required view by id, casts it
 * when the field has a specific widget type, keeps every clickable view in a field of its own, and
 * installs a debouncing click listener on it. unbind reverses all of this by nulling the target's
 * fields and removing the listeners. It may run only once, because the second call finds target
 * already null and throws.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityIdCert_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null means the bindings are already cleared.
   */
  private ActivityIdCert target;
  
  /**
   * Each view* field keeps a clickable view so unbind can still detach its listener after the
   * matching field on the target has been nulled.
   */
  private View viewUpdateCardIv;
  
  private View viewScanCardRl;
  
  private View viewNameGc;
  
  private View viewNumGc;
  
  private View viewHoldPhotoIv;
  
  private View viewTakeHoldRl;
  
  private View viewTakePhotoTv;
  
  private View viewSubmitTv;
  
  public ActivityIdCert_ViewBinding(final ActivityIdCert target, View source) {
    this.target = target;
    target.reasonLl = Utils.findRequiredViewAsType(source, R.id.refuse_reason_ll, "field 'reasonLl'", LinearLayout.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.refuse_reason_tv, "field 'reasonTv'", TextView.class);
    // The description string names the field and handler, and ButterKnife uses it in the error it
    // raises when the id is missing from the layout.
    View view = Utils.findRequiredView(source, R.id.update_id_card_iv, "field 'updateCardIv' and method 'scanCard'");
    target.updateCardIv = Utils.castView(view, R.id.update_id_card_iv, "field 'updateCardIv'", ImageView.class);
    this.viewUpdateCardIv = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one tap reaches scanCard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.scanCard(v);
          }
        });
    // Both this layout and the image above call scanCard, so the handler gets the clicked view to
    // tell them apart. The field is a plain View and needs no cast.
    view = Utils.findRequiredView(source, R.id.card_scan_rl, "field 'scanCardRl' and method 'scanCard'");
    target.scanCardRl = view;
    this.viewScanCardRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.scanCard(v);
          }
        });
    // nameGc and numGc share editOnClick and are told apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.name_gc, "field 'nameGc' and method 'editOnClick'");
    target.nameGc = Utils.castView(view, R.id.name_gc, "field 'nameGc'", GroupCell.class);
    this.viewNameGc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.editOnClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.id_num_gc, "field 'numGc' and method 'editOnClick'");
    target.numGc = Utils.castView(view, R.id.id_num_gc, "field 'numGc'", GroupCell.class);
    this.viewNumGc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.editOnClick(v);
          }
        });
    // The photo image and the layout below it both lead to takeHoldPhoto.
    view = Utils.findRequiredView(source, R.id.id_hold_photo_dada, "field 'holdPhotoIv' and method 'takeHoldPhoto'");
    target.holdPhotoIv = Utils.castView(view, R.id.id_hold_photo_dada, "field 'holdPhotoIv'", ImageView.class);
    this.viewHoldPhotoIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.takeHoldPhoto(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.take_hold_photo_rl, "field 'takeHoldRl' and method 'takeHoldPhoto'");
    target.takeHoldRl = view;
    this.viewTakeHoldRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.takeHoldPhoto(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.take_photo_tv, "field 'takePhotoTv' and method 'takeCardPhoto'");
    target.takePhotoTv = Utils.castView(view, R.id.take_photo_tv, "field 'takePhotoTv'", TextView.class);
    this.viewTakePhotoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.takeCardPhoto(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitTv' and method 'submit'");
    target.submitTv = Utils.castView(view, R.id.submit_btn, "field 'submitTv'", TextView.class);
    this.viewSubmitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.submit(v);
          }
        });
    // The two text fields get no listeners, so no view field is kept for them.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'nameEt'", EditText.class);
    target.numEt = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'numEt'", EditText.class);
  }
  
  @Override
  public void unbind() {
    ActivityIdCert activityIdCert = this.target;
    // A null target means unbind already ran.
    if (activityIdCert != null) {
      // Target is cleared first so any later call reaches the exception below.
      this.target = null;
      activityIdCert.reasonLl = null;
      activityIdCert.reasonTv = null;
      activityIdCert.updateCardIv = null;
      activityIdCert.scanCardRl = null;
      activityIdCert.nameGc = null;
      activityIdCert.numGc = null;
      activityIdCert.holdPhotoIv = null;
      activityIdCert.takeHoldRl = null;
      activityIdCert.takePhotoTv = null;
      activityIdCert.submitTv = null;
      activityIdCert.nameEt = null;
      activityIdCert.numEt = null;
      // Listeners are removed through the saved views because the target's own fields are null by
      // this point.
      this.viewUpdateCardIv.setOnClickListener(null);
      this.viewUpdateCardIv = null;
      this.viewScanCardRl.setOnClickListener(null);
      this.viewScanCardRl = null;
      this.viewNameGc.setOnClickListener(null);
      this.viewNameGc = null;
      this.viewNumGc.setOnClickListener(null);
      this.viewNumGc = null;
      this.viewHoldPhotoIv.setOnClickListener(null);
      this.viewHoldPhotoIv = null;
      this.viewTakeHoldRl.setOnClickListener(null);
      this.viewTakeHoldRl = null;
      this.viewTakePhotoTv.setOnClickListener(null);
      this.viewTakePhotoTv = null;
      this.viewSubmitTv.setOnClickListener(null);
      this.viewSubmitTv = null;
      return;
    } 
    // A second unbind is an error rather than a silent no-op.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
