/*
 * Connects ActivityScanResult's bound fields to views in the inflated layout. It also routes
 * clicks on the next button and the two modify labels to goNext, modifyIdCardName and
 * modifyIdCardNum. The constructor does every lookup at once. unbind reverses it by nulling the
 * target's view fields and removing the three click listeners, and it works only once.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityScanResult_ViewBinding implements Unbinder {
   /**
    * Becomes null after unbind, which marks the bindings as cleared.
    */
   private ActivityScanResult target;
   /**
    * These three views are kept only so unbind can remove the click listeners set here.
    */
   private View nextButtonView;
   private View modifyNameView;
   private View modifyNumView;

   public ActivityScanResult_ViewBinding(ActivityScanResult target, View source) {
      this.target = target;
      // findRequiredView throws if the id is missing from the layout; the description string names
      // the field and method in that error.
      View nextView = Utils.findRequiredView(source, R.id.btn_next, "field 'btnCert' and method 'goNext'");
      target.btnCert = Utils.castView(nextView, R.id.btn_next, "field 'btnCert'", Button.class);
      this.nextButtonView = nextView;
      // The debouncing listener ignores clicks that follow too quickly after a previous one, which
      // limits duplicate confirmIdCard calls.
      nextView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.goNext(v);
         }
      });
      target.ivShowIdCard = Utils.findRequiredViewAsType(source, R.id.iv_show_idcard, "field 'ivShowIdCard'", ImageView.class);
      target.clIdCardInfo = Utils.findRequiredViewAsType(source, R.id.cl_idcard_info, "field 'clIdCardInfo'", ConstraintLayout.class);
      target.tvScanTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_tip, "field 'tvScanTip'", TextView.class);
      // Looked up as a plain View without a cast, matching the field's View type.
      target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
      target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_idcard_num, "field 'etIdCardNum'", EditText.class);
      target.etIdCardName = Utils.findRequiredViewAsType(source, R.id.et_idcard_name, "field 'etIdCardName'", EditText.class);
      View nameView = Utils.findRequiredView(source, R.id.tv_modify_name, "field 'tvModifyName' and method 'modifyIdCardName'");
      target.tvModifyName = Utils.castView(nameView, R.id.tv_modify_name, "field 'tvModifyName'", TextView.class);
      this.modifyNameView = nameView;
      nameView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.modifyIdCardName();
         }
      });
      View numView = Utils.findRequiredView(source, R.id.tv_modify_num, "field 'tvModifyNum' and method 'modifyIdCardNum'");
      target.tvModifyNum = Utils.castView(numView, R.id.tv_modify_num, "field 'tvModifyNum'", TextView.class);
      this.modifyNumView = numView;
      numView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.modifyIdCardNum();
         }
      });
   }

   @Override
   public void unbind() {
      ActivityScanResult target = this.target;
      // A second unbind call fails here, because the first call already set target to null.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.btnCert = null;
         target.ivShowIdCard = null;
         target.clIdCardInfo = null;
         target.tvScanTip = null;
         target.lyCertificationStepBar = null;
         target.etIdCardNum = null;
         target.etIdCardName = null;
         target.tvModifyName = null;
         target.tvModifyNum = null;
         // Removing the listeners stops the views from holding anonymous classes that point back
         // at the activity.
         this.nextButtonView.setOnClickListener(null);
         this.nextButtonView = null;
         this.modifyNameView.setOnClickListener(null);
         this.modifyNameView = null;
         this.modifyNumView.setOnClickListener(null);
         this.modifyNumView = null;
      }
   }
}
