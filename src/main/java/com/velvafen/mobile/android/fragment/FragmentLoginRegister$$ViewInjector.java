/*
 * Binds FragmentLoginRegister's button and text view by resource ID, sending button clicks to its
 * register method.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FragmentLoginRegister$$ViewInjector
{
  public static void inject(final butterknife.ButterKnife.Finder finder, final FragmentLoginRegister target, Object source)
  {
    // findRequiredView is given a description naming the field and method, for its message when
    // the view is absent.
    View view = (View)finder.findRequiredView(source, 2131230877, "field 'registerBtn' and method 'register'");
    target.registerBtn = ((Button)view);
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramView) {
        target.register();
      }
    });
    target.loginTV = ((TextView)finder.findRequiredView(source, 2131231011, "field 'loginTV'"));
  }

  /**
   * Clears both view fields so the fragment keeps no views after they are released.
   */
  public static void reset(FragmentLoginRegister target)
  {
    target.registerBtn = null;
    target.loginTV = null;
  }
}
