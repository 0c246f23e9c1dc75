/*
 * Connects an ActivityTaskDetail to the views of its layout and later detaches it. inject looks up
 * each view in source through the Finder by numeric id. It casts the view to the field's declared
 * type and assigns it. The quoted description names the field or method that needs the view and
 * goes into ButterKnife's error if the view is absent. Six of the views also get a click listener
 * that forwards to a method on the target. reset nulls every field that inject assigns but leaves
 * the listeners on the views.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import org.apmem.tools.layouts.FlowLayout;

public class ActivityTaskDetail$$ViewInjector {
  /**
   * target is final because each anonymous listener below captures it. Lookups run in order, so a
   * missing view or a failed cast stops injection there: earlier fields stay assigned and later
   * ones stay null. inject has to finish before target reads any of these fields.
   */
  public static void inject(Finder finder, final com.velvafen.mobile.android.activity.task.ActivityTaskDetail target, Object source) {
    target.blankView = finder.findRequiredView(source, 2131230953, "field 'blankView'");
    target.bottomLL = (LinearLayout) finder.findRequiredView(source, 2131230954, "field 'bottomLL'");
    target.flowLayout = (FlowLayout) finder.findRequiredView(source, 2131231021, "field 'flowLayout'");
    target.earningsTV = (TextView) finder.findRequiredView(source, 2131230987, "field 'earningsTV'");
    target.distanceBetweenYouTV = (TextView) finder.findRequiredView(source, 2131231022, "field 'distanceBetweenYouTV'");
    target.expectGetTimeTV = (TextView) finder.findRequiredView(source, 2131231023, "field 'expectGetTimeTV'");
    target.supplierNameTV = (TextView) finder.findRequiredView(source, 2131230939, "field 'supplierNameTV'");
    target.supplierPhoneTV = (TextView) finder.findRequiredView(source, 2131230940, "field 'supplierPhoneTV'");
    target.supplierCellPhoneTV = (TextView) finder.findRequiredView(source, 2131230991, "field 'supplierCellPhoneTV'");
    target.distanceBetweenTV = (TextView) finder.findRequiredView(source, 2131231028, "field 'distanceBetweenTV'");
    target.distanceBetweenLL = (LinearLayout) finder.findRequiredView(source, 2131231027, "field 'distanceBetweenLL'");
    target.receiverNameTV = (TextView) finder.findRequiredView(source, 2131230947, "field 'receiverNameTV'");
    target.receiverPhoneTV = (TextView) finder.findRequiredView(source, 2131230948, "field 'receiverPhoneTV'");
    // One local is reused for every view that needs both a field and a listener, so the listener
    // goes on the same object that was stored in the field.
    View view;
    view = finder.findRequiredView(source, 2131231029, "field 'receiverRouteTV' and method 'receiverRoute'");
    target.receiverRouteTV = (TextView) view;
    // The listener ignores the clicked view and calls receiverRoute on target, so overriding that
    // method changes what this click does.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.receiverRoute();
        }
      });
    target.dispatchDescTV = (TextView) finder.findRequiredView(source, 2131230982, "field 'dispatchDescTV'");
    target.dispatchDescTipTV = (TextView) finder.findRequiredView(source, 2131230983, "field 'dispatchDescTipTV'");
    target.idTV = (TextView) finder.findRequiredView(source, 2131231032, "field 'idTV'");
    target.timeTV = (TextView) finder.findRequiredView(source, 2131231033, "field 'timeTV'");
    // The same button either accepts the task or calls the receiver; the choice is made inside
    // grabOrderOrCallPhone, not here.
    view = finder.findRequiredView(source, 2131230958, "field 'grabBtn' and method 'grabOrderOrCallPhone'");
    target.grabBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.grabOrderOrCallPhone();
        }
      });
    target.paperLL = (LinearLayout) finder.findRequiredView(source, 2131230934, "field 'paperLL'");
    view = finder.findRequiredView(source, 2131231030, "field 'paperMainLL' and method 'clickPaperLL'");
    target.paperMainLL = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickPaperLL();
        }
      });
    target.paperImageLL = (LinearLayout) finder.findRequiredView(source, 2131231031, "field 'paperImageLL'");
    view = finder.findRequiredView(source, 2131230932, "field 'paperIV' and method 'clickPaperIV'");
    target.paperIV = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickPaperIV();
        }
      });
    target.pictureLL = (LinearLayout) finder.findRequiredView(source, 2131231088, "field 'pictureLL'");
    view = finder.findRequiredView(source, 2131231089, "field 'downloadTV' and method 'downloadOrderPic'");
    target.downloadTV = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.downloadOrderPic();
        }
      });
    target.pictureIV = (ImageView) finder.findRequiredView(source, 2131231090, "field 'pictureIV'");
    // This view is looked up only to receive a click listener; no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, 2131231026, "method 'supplierRoute'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.supplierRoute();
        }
      });
  }

  /**
   * Releases the 26 view references assigned in inject; the six click listeners stay attached to
   * their views and still capture target.
   */
  public static void reset(com.velvafen.mobile.android.activity.task.ActivityTaskDetail target) {
    target.blankView = null;
    target.bottomLL = null;
    target.flowLayout = null;
    target.earningsTV = null;
    target.distanceBetweenYouTV = null;
    target.expectGetTimeTV = null;
    target.supplierNameTV = null;
    target.supplierPhoneTV = null;
    target.supplierCellPhoneTV = null;
    target.distanceBetweenTV = null;
    target.distanceBetweenLL = null;
    target.receiverNameTV = null;
    target.receiverPhoneTV = null;
    target.receiverRouteTV = null;
    target.dispatchDescTV = null;
    target.dispatchDescTipTV = null;
    target.idTV = null;
    target.timeTV = null;
    target.grabBtn = null;
    target.paperLL = null;
    target.paperMainLL = null;
    target.paperImageLL = null;
    target.paperIV = null;
    target.pictureLL = null;
    target.downloadTV = null;
    target.pictureIV = null;
  }
}
