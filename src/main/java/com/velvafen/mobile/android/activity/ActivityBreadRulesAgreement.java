/*
 * Shows a rules web page with a two-button footer pinned to the bottom. The caller passes the url,
 * click listeners and labels to getlaunchIntent. These are stored in static fields and read in
 * onCreate, so the activity sees the values from the most recent getlaunchIntent call.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.Container;

public class ActivityBreadRulesAgreement extends ActivityWebView {
  private View footerView;
  private Button rightBtn;
  private Button leftBtn;
  /**
   * Static fields, shared by every instance, must be set before the activity's onCreate runs.
   */
  private static View.OnClickListener leftListener,
      rightListener;
  private static String leftText, rightText;

  public static Intent getlaunchIntent(Context context, String url, View.OnClickListener leftLis,
      View.OnClickListener rightLis, String left, String right) {
    leftListener = leftLis;
    rightListener = rightLis;
    leftText = left;
    rightText = right;
    return buildIntent(context, ActivityBreadRulesAgreement.class, url, true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The footer is inflated without a parent, then laid over the web content at the bottom
    // through FrameLayout gravity.
    footerView = View.inflate(this, R.layout.view_agreement_bottom, null);

    addContentView(footerView,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

    rightBtn = (Button) findViewById(R.id.agree_btn);
    leftBtn = (Button) findViewById(R.id.disagree_btn);

    // A null listener leaves the button with whatever click behaviour the layout gives it.
    if (leftListener != null) {
      leftBtn.setOnClickListener(leftListener);
    }
    if (rightListener != null) {
      rightBtn.setOnClickListener(rightListener);
    }

    // A null or empty label keeps the layout's own text.
    if (leftText != null && leftText.length() > 0) {
      leftBtn.setText(leftText);
    }
    if (rightText != null && rightText.length() > 0) {
      rightBtn.setText(rightText);
    }
  }

  private void disagreeAction() {//不同意

  }

  private void agreeAction() {//同意
    // commit() writes the preference synchronously on the calling thread.
    Container.getPreference().edit().putBoolean("url", true).commit();
  }
}
