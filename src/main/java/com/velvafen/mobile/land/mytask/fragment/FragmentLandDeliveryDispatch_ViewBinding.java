/*
 * Binds the fragment's view fields to layout views by id and wires the search-type label and its
 * icon to changeClick through debouncing click listeners. It keeps references to both clickable
 * views so that unbind can detach their listeners. unbind sets every bound field to null and
 * clears the target, so a second call throws.
 */
package com.velvafen.mobile.land.mytask.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.ordergroup.OrderGroupView;

public class FragmentLandDeliveryDispatch_ViewBinding implements Unbinder {
  public FragmentLandDeliveryDispatch target;

  public View searchTypeTextView;

  public View searchTypeIconView;

  /**
   * Each findRequired lookup fails with an exception if its id is missing from source, so a layout
   * without any of these views cannot be bound.
   */
  public FragmentLandDeliveryDispatch_ViewBinding(final FragmentLandDeliveryDispatch target,
      View source) {
    this.target = target;

    target.refreshableListView = Utils.findRequiredViewAsType(source,R.id.lv_land_delivering_task_list, "field 'refreshableListView'", OverScrollListView.class);
    target.vEmpty = Utils.findRequiredView(source,R.id.ll_empty, "field 'vEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source,R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source,R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.flSearch = Utils.findRequiredViewAsType(source,R.id.fl_land_delivering_search, "field 'flSearch'", FrameLayout.class);
    target.etSearchOrder = Utils.findRequiredViewAsType(source,R.id.et_land_delivering_search_order, "field 'etSearchOrder'", EditText.class);
    target.ivClearSearch = Utils.findRequiredViewAsType(source,R.id.iv_land_delivering_clear_search, "field 'ivClearSearch'", ImageView.class);
    // The same view is cast into the tvSearchType field and given the click handler, and it is
    // kept so unbind can remove that handler.
    View view = Utils.findRequiredView(source,R.id.tv_land_delivering_search_type, "field 'tvSearchType' and method 'changeClick'");
    target.tvSearchType = Utils.castView(view,R.id.tv_land_delivering_search_type, "field 'tvSearchType'", AppCompatTextView.class);
    searchTypeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeClick();
      }
    });
    target.vMaskForEdtSearch = Utils.findRequiredView(source,R.id.vMask_land_delivering_for_edt_search, "field 'vMaskForEdtSearch'");
    target.vMaskForGroupManage = Utils.findRequiredView(source,R.id.vMask_land_delivering_for_group_manage, "field 'vMaskForGroupManage'");
    target.orderGroupView = Utils.findRequiredViewAsType(source,R.id.view_land_delivering_order_group, "field 'orderGroupView'", OrderGroupView.class);
    // The icon has no field in the fragment; it is bound only for its click, which calls the same
    // toggle as the label.
    view = Utils.findRequiredView(source,R.id.iv_land_delivering_search_type, "method 'changeClick'");
    searchTypeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentLandDeliveryDispatch target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshableListView = null;
    target.vEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
    target.flSearch = null;
    target.etSearchOrder = null;
    target.ivClearSearch = null;
    target.tvSearchType = null;
    target.vMaskForEdtSearch = null;
    target.vMaskForGroupManage = null;
    target.orderGroupView = null;

    // Removing the listeners stops a late click from calling changeClick on a fragment whose views
    // are now null.
    searchTypeTextView.setOnClickListener(null);
    searchTypeTextView = null;
    searchTypeIconView.setOnClickListener(null);
    searchTypeIconView = null;
  }
}
