/*
 * Connects ActivityUploadIdCard to the views of its layout. inject looks up each view by id, casts
 * it into the matching field and attaches click listeners that call the activity's handlers, and
 * reset nulls the same eight fields again. inject must run after the layout is set, because every
 * lookup is required.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class ActivityUploadIdCard$$ViewInjector {
  public ActivityUploadIdCard$$ViewInjector() {
    // Boolean.FALSE unboxes to false, so the print never runs; only the class reference to
    // AntilazyLoad remains.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.activity.ActivityUploadIdCard target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is absent, so a
    // layout missing any of these ids stops injection at that lookup.
    view = finder.findRequiredView(source, R.id.people_card_iv, "field 'peopleCardIV' and method 'showPeopleCardDialog'");
    target.peopleCardIV = (ImageView) view;
    // The listener captures target, so each tap calls the handler on the same activity instance
    // that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showPeopleCardDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.front_card_iv, "field 'frontCardIV' and method 'showFrontCardDialog'");
    target.frontCardIV = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showFrontCardDialog();
        }
      });
    // These four views only get fields; no click handler is attached to them here.
    target.peopleCardFailedLL = (LinearLayout) finder.findRequiredView(source, R.id.people_card_failed_ll, "field 'peopleCardFailedLL'");
    target.frontCardFailedLL = (LinearLayout) finder.findRequiredView(source, R.id.front_card_failed_ll, "field 'frontCardFailedLL'");
    target.etRealName = (EditText) finder.findRequiredView(source, R.id.id_real_name, "field 'etRealName'");
    target.etRealId = (EditText) finder.findRequiredView(source, R.id.id_real_id, "field 'etRealId'");
    view = finder.findRequiredView(source, R.id.id_upload_finish, "field 'btUploadFinish' and method 'uploadFinish'");
    target.btUploadFinish = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.uploadFinish();
        }
      });
    target.refuseReasonTV = (TextView) finder.findRequiredView(source, R.id.refuse_reason_tv, "field 'refuseReasonTV'");
  }

  /**
   * Nulls exactly the fields inject set, so the activity stops holding its views; the listeners
   * attached in inject are not removed here.
   */
  public static void reset(com.velvafen.mobile.android.activity.ActivityUploadIdCard target) {
    target.peopleCardIV = null;
    target.frontCardIV = null;
    target.peopleCardFailedLL = null;
    target.frontCardFailedLL = null;
    target.etRealName = null;
    target.etRealId = null;
    target.btUploadFinish = null;
    target.refuseReasonTV = null;
  }
}
