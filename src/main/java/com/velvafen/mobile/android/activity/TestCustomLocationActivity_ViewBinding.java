/*
 * Binds a TestCustomLocationActivity to its inflated layout by looking up each required view by id
 * and storing it in the activity's fields. Both coordinate fields send focus changes to the same
 * activity method, onFocusChange, and the search button sends debounced clicks to search(). The
 * views that received listeners are kept here so that unbind can detach those listeners again.
 * unbind clears every field and listener it set and works only once: a second call throws.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class TestCustomLocationActivity_ViewBinding implements Unbinder {
   /**
    * Non-null only while bound; unbind uses a null value here to detect that it was already
    * called.
    */
   private TestCustomLocationActivity target;
   /**
    * Kept only so unbind can remove the focus listener that was attached to this view.
    */
   private View latEtView;
   private View lngEtView;
   private View searchBtnView;

   @UiThread
   public TestCustomLocationActivity_ViewBinding(final TestCustomLocationActivity target, View source) {
      this.target = target;
      // If the id is missing from the layout, Butter Knife puts this description string into the
      // exception it throws, so a layout without lat_et fails here rather than later.
      View view = Utils.findRequiredView(source, R.id.lat_et, "field 'latET' and method 'onFocusChange'");
      target.latET = Utils.castView(view, R.id.lat_et, "field 'latET'", EditText.class);
      this.latEtView = view;
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View p0, boolean p1) {
            target.onFocusChange(p0, p1);
         }
      });
      view = Utils.findRequiredView(source, R.id.lng_et, "field 'lngET' and method 'onFocusChange'");
      target.lngET = Utils.castView(view, R.id.lng_et, "field 'lngET'", EditText.class);
      this.lngEtView = view;
      // Same handler as the latitude field, so the activity must tell the two fields apart by the
      // View argument it receives.
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View p0, boolean p1) {
            target.onFocusChange(p0, p1);
         }
      });
      // These views only fill fields and get no listeners, so no extra reference to them is kept
      // for unbind.
      target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", EditText.class);
      target.cityET = Utils.findRequiredViewAsType(source, R.id.search_city_et, "field 'cityET'", EditText.class);
      target.cityIdET = Utils.findRequiredViewAsType(source, R.id.cityId_et, "field 'cityIdET'", EditText.class);
      target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sc_custom_locate, "field 'switchCompat'", SwitchCompat.class);
      // The search button is bound only for its click and is not stored in any activity field.
      view = Utils.findRequiredView(source, R.id.search_btn, "method 'search'");
      this.searchBtnView = view;
      // The debouncing listener drops a click that arrives right after an earlier one, so rapid
      // taps do not call search() several times.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.search();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      TestCustomLocationActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target is cleared first, so even though the rest of the teardown follows, any later
         // unbind call takes the throwing branch.
         this.target = null;
         target.latET = null;
         target.lngET = null;
         target.searchET = null;
         target.cityET = null;
         target.cityIdET = null;
         target.switchCompat = null;
         // Removing the listeners keeps the views, which may outlive the activity, from calling
         // back into it after it is unbound.
         this.latEtView.setOnFocusChangeListener(null);
         this.latEtView = null;
         this.lngEtView.setOnFocusChangeListener(null);
         this.lngEtView = null;
         this.searchBtnView.setOnClickListener(null);
         this.searchBtnView = null;
      }
   }
}
