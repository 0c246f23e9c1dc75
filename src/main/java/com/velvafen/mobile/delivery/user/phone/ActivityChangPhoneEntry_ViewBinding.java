/*
 * Connects ActivityChangPhoneEntry to its layout. The constructor looks up the two text views and
 * the change button in source, stores the text views on the activity and routes button clicks to
 * onChangePhoneClick. unbind reverses each of these steps.
 */
package com.velvafen.mobile.delivery.user.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityChangPhoneEntry_ViewBinding implements Unbinder {
  public ActivityChangPhoneEntry target;

  public View viewBtnChangePhone;

  public ActivityChangPhoneEntry_ViewBinding(final ActivityChangPhoneEntry target, View source) {
    this.target = target;

    View view;
    target.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
    target.txtChangePhoneNotice = Utils.findRequiredViewAsType(source, R.id.txtChangePhoneNotice, "field 'txtChangePhoneNotice'", TextView.class);
    // The button is looked up only to attach the listener, so it is kept in a field for unbind. A
    // missing id throws instead of leaving a null.
    view = Utils.findRequiredView(source, R.id.btnChangePhone, "method 'onChangePhoneClick'");
    viewBtnChangePhone = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityChangPhoneEntry target = this.target;
    // Calling unbind a second time fails loudly instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCurPhone = null;
    target.txtChangePhoneNotice = null;

    viewBtnChangePhone.setOnClickListener(null);
    viewBtnChangePhone = null;
  }
}
