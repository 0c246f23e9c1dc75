/*
 * Binds the views of FragmentTaskDetail's layout to the fragment's fields and wires five click
 * handlers back to its methods. inject looks up each view in source through the Finder, casts it
 * to the field's type and stores it on target. Where a view also has a handler, one lookup result
 * is both stored and given a listener that calls the matching method on target. reset clears the
 * stored fields again, so inject must run before any field is read, and reset undoes only the
 * field assignments, not the listeners.
 */
package com.velvafen.mobile.android.fragment.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentTaskDetail$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, which throws with the quoted description naming the field
   * or method that needed the view. Lookups run in order, so a failure part way leaves the earlier
   * fields already set.
   */
  public static void inject(Finder finder, final FragmentTaskDetail target, Object source) {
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
    // Reused for each view that needs both a field and a click listener, so a single lookup serves
    // both purposes.
    View view;
    view = finder.findRequiredView(source, 2131231029, "field 'receiverRouteTV' and method 'receiverRoute'");
    target.receiverRouteTV = (TextView) view;
    // target is final so the anonymous listener can capture it; each click forwards to
    // receiverRoute and ignores the clicked view passed in.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.receiverRoute();
        }
      });
    target.dispatchDescTV = (TextView) finder.findRequiredView(source, 2131230982, "field 'dispatchDescTV'");
    target.dispatchDescTipTV = (TextView) finder.findRequiredView(source, 2131230983, "field 'dispatchDescTipTV'");
    target.idTV = (TextView) finder.findRequiredView(source, 2131231032, "field 'idTV'");
    target.timeTV = (TextView) finder.findRequiredView(source, 2131231033, "field 'timeTV'");
    // Clicks on grabBtn go to grabOrder, which asks for confirmation before accepting the task.
    view = finder.findRequiredView(source, 2131230958, "field 'grabBtn' and method 'grabOrder'");
    target.grabBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.grabOrder();
        }
      });
    target.paperLL = (LinearLayout) finder.findRequiredView(source, 2131230934, "field 'paperLL'");
    // paperMainLL starts the receipt photo flow through clickPaperLL.
    view = finder.findRequiredView(source, 2131231030, "field 'paperMainLL' and method 'clickPaperLL'");
    target.paperMainLL = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickPaperLL();
        }
      });
    target.paperImageLL = (LinearLayout) finder.findRequiredView(source, 2131231031, "field 'paperImageLL'");
    // Tapping the receipt image opens it full size through clickPaperIV.
    view = finder.findRequiredView(source, 2131230932, "field 'paperIV' and method 'clickPaperIV'");
    target.paperIV = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickPaperIV();
        }
      });
    // Only a listener is attached here; no field holds this view, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, 2131231026, "method 'supplierRoute'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.supplierRoute();
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned, dropping the fragment's references to the view tree.
   * The click listeners stay attached to the views themselves.
   */
  public static void reset(FragmentTaskDetail target) {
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
  }
}
