/*
 * Binds the test location screen's views to TestCustomLocationActivity: five EditTexts, two
 * SwitchCompat toggles and a search button. The latitude and longitude fields both forward focus
 * changes to the target's single onFocusChange method, passing the view that changed. The search
 * button calls search() through a debounced click listener. unbind nulls the seven view fields,
 * removes the three listeners, and throws if run twice.
 */
package com.velvafen.mobile.delivery.home.debug;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestCustomLocationActivity_ViewBinding implements Unbinder {
  public TestCustomLocationActivity target;

  public View viewLatEt;

  public View viewLngEt;

  public View viewSearchBtn;

  public TestCustomLocationActivity_ViewBinding(final TestCustomLocationActivity target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View first so the focus listener can go on it; castView then checks that it
    // is an EditText and throws, naming the field, if it is not.
    view = Utils.findRequiredView(source, R.id.lat_et, "field 'latET' and method 'onFocusChange'");
    target.latET = Utils.castView(view, R.id.lat_et, "field 'latET'", EditText.class);
    viewLatEt = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Both fields share this target method and pass the view that changed, which is how the
        // latitude and longitude cases can be told apart.
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.lng_et, "field 'lngET' and method 'onFocusChange'");
    target.lngET = Utils.castView(view, R.id.lng_et, "field 'lngET'", EditText.class);
    viewLngEt = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", EditText.class);
    target.cityET = Utils.findRequiredViewAsType(source, R.id.search_city_et, "field 'cityET'", EditText.class);
    target.cityIdET = Utils.findRequiredViewAsType(source, R.id.cityId_et, "field 'cityIdET'", EditText.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sc_custom_locate, "field 'switchCompat'", SwitchCompat.class);
    target.scSyncNavi = Utils.findRequiredViewAsType(source, R.id.sc_sync_navi, "field 'scSyncNavi'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'search'");
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the target into a local and nulling the field first makes a second unbind hit the
    // check and throw instead of repeating the clearing.
    TestCustomLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.latET = null;
    target.lngET = null;
    target.searchET = null;
    target.cityET = null;
    target.cityIdET = null;
    target.switchCompat = null;
    target.scSyncNavi = null;

    // The listeners are removed through the binding's own view references because the target's
    // fields were nulled just above.
    viewLatEt.setOnFocusChangeListener(null);
    viewLatEt = null;
    viewLngEt.setOnFocusChangeListener(null);
    viewLngEt = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
