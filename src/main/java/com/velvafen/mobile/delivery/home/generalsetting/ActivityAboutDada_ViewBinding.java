/*
 * Binds ActivityAboutDada's three view fields and routes clicks on three views to its info,
 * goFilingH5 and platformQualification methods. The clickable views are kept in fields so that
 * unbind can detach their listeners as well as null the activity's fields. unbind may run only
 * once.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.GroupCell;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityAboutDada_ViewBinding implements Unbinder {
  public ActivityAboutDada target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  public View platformFilingView;

  public View dadaIconView;

  public View qualificationView;

  public ActivityAboutDada_ViewBinding(final ActivityAboutDada target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.id_version, "field 'version'", TextView.class);
    target.lyAgreements = Utils.findRequiredViewAsType(source, R.id.ly_agreements, "field 'lyAgreements'", LinearLayout.class);
    View view;
    // One lookup serves both as the field value and as the click source. castView checks that the
    // view is a GroupCell, and the first message names both uses in case the id is missing.
    target.cellDadaAboutPlatformFiling = Utils.castView(
        view = Utils.findRequiredView(
            source,
            R.id.cell_dada_about_platform_filing,
            "field 'cellDadaAboutPlatformFiling' and method 'goFilingH5'"
        ),
        R.id.cell_dada_about_platform_filing,
        "field 'cellDadaAboutPlatformFiling'",
        GroupCell.class
    );
    platformFilingView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.goFilingH5();
          }
        }
    );
    View view1;
    // The icon has no field in the activity, so it is looked up only to attach its listener.
    view = view1 = Utils.findRequiredView(source, R.id.dada_icon_iv, "method 'info'");
    dadaIconView = view1;
    view1.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.info();
          }
        }
    );
    view = view1 = Utils.findRequiredView(source, R.id.cell_dada_about_platform_qualification, "method 'platformQualification'");
    qualificationView = view1;
    view1.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.platformQualification();
          }
        }
    );
  }

  @Override
  public void unbind() {
    ActivityAboutDada target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.lyAgreements = null;
    target.cellDadaAboutPlatformFiling = null;

    // Removing the listeners releases the anonymous listener objects, which reach the activity
    // through the captured target.
    platformFilingView.setOnClickListener(null);
    platformFilingView = null;
    dadaIconView.setOnClickListener(null);
    dadaIconView = null;
    qualificationView.setOnClickListener(null);
    qualificationView = null;
  }
}
