/*
 * Binds FragmentMyAccountLogin's three text views by resource ID and sends clicks on the invite
 * row to its invite method.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.TextView;

public class FragmentMyAccountLogin$$ViewInjector
{
  public static void inject(final butterknife.ButterKnife.Finder finder, final FragmentMyAccountLogin target, Object source)
  {
    target.tvAccountPhone = ((TextView)finder.findRequiredView(source, 2131230995, "field 'tvAccountPhone'"));
    target.tvCertificateStatus = ((TextView)finder.findRequiredView(source, 2131230997, "field 'tvCertificateStatus'"));
    target.inviteCodeTV = ((TextView)finder.findRequiredView(source, 2131230846, "field 'inviteCodeTV'"));
    // The invite row is not kept in a field; only its click listener is set.
    finder.findRequiredView(source, 2131231001, "method 'invite'").setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramView) {
        target.invite();
      }
    });
  }

  /**
   * Nulls the three view fields; the invite row's listener stays on that view.
   */
  public static void reset(FragmentMyAccountLogin target)
  {
    target.tvAccountPhone = null;
    target.tvCertificateStatus = null;
    target.inviteCodeTV = null;
  }
}
