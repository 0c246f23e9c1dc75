/*
 * Butter Knife binding for ActivityAddAlipay. It looks up the three required views and forwards
 * each text change of the account field to onAlipayAccountChanged through a TextWatcher. Debounced
 * clicks on the confirm button go to addAlipayAccount. unbind clears the activity's fields,
 * removes both listeners and throws if called a second time.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAddAlipay_ViewBinding implements Unbinder {
  private ActivityAddAlipay target;

  /**
   * The raw views and the watcher are held here because unbind nulls the activity's fields before
   * it detaches the listeners.
   */
  private View alipayET;

  private TextWatcher alipayETTextWatcher;

  private View okBtn;

  @UiThread
  public ActivityAddAlipay_ViewBinding(final ActivityAddAlipay target, View source) {
    this.target = target;

    View view;
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alipay_et, "field 'alipayET' and method 'onAlipayAccountChanged'");
    target.alipayET = Utils.castView(view, R.id.alipay_et, "field 'alipayET'", EditText.class);
    alipayET = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    alipayETTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAlipayAccountChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(alipayETTextWatcher);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'addAlipayAccount'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAlipayAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAddAlipay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameET = null;
    target.alipayET = null;
    target.okBtn = null;

    ((TextView) alipayET).removeTextChangedListener(alipayETTextWatcher);
    // The watcher is removed from the view before its reference is dropped; otherwise the field
    // would keep calling into the unbound activity.
    alipayETTextWatcher = null;
    alipayET = null;
    okBtn.setOnClickListener(null);
    okBtn = null;
  }
}
