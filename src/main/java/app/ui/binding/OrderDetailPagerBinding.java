/*
 * Binds an order-detail pager layout under a LinearLayout root. A ceiling header, a nested view
 * pager, a sheet container and a coordinator layout are resolved by id from an already built view,
 * and the first one not found aborts binding with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.CeilingHeaderView;
import com.velvafen.mobile.delivery.view.NestedViewPager;

public final class OrderDetailPagerBinding {
  public final LinearLayout rootView;

  public final CeilingHeaderView ceilingHeaderView;

  public final NestedViewPager ordersViewPager;

  /**
   * Resolved from the sheet_behavior id, not an id named after the field.
   */
  public final LinearLayout sheetLayout;

  public final CoordinatorLayout threeLevelCoordinatorLayout;

  public OrderDetailPagerBinding(LinearLayout rootView,
      CeilingHeaderView ceilingHeaderView, NestedViewPager ordersViewPager,
      LinearLayout sheetLayout,
      CoordinatorLayout threeLevelCoordinatorLayout) {
    this.rootView = rootView;
    this.ceilingHeaderView = ceilingHeaderView;
    this.ordersViewPager = ordersViewPager;
    this.sheetLayout = sheetLayout;
    this.threeLevelCoordinatorLayout = threeLevelCoordinatorLayout;
  }

  public static OrderDetailPagerBinding bind(View rootView) {
    int id;
    // Lookups search the root's whole subtree, so these views may sit at any depth beneath it.
    missingId: {
      id = R.id.ceiling_header_view;
      CeilingHeaderView ceilingHeaderView = (CeilingHeaderView) rootView.findViewById(id);
      if (ceilingHeaderView == null) {
        break missingId;
      }

      id = R.id.orders_view_pager;
      NestedViewPager ordersViewPager = (NestedViewPager) rootView.findViewById(id);
      if (ordersViewPager == null) {
        break missingId;
      }

      id = R.id.sheet_behavior;
      LinearLayout sheetLayout = (LinearLayout) rootView.findViewById(id);
      if (sheetLayout == null) {
        break missingId;
      }

      id = R.id.three_level_coordinator_layout;
      CoordinatorLayout threeLevelCoordinatorLayout = (CoordinatorLayout) rootView.findViewById(id);
      if (threeLevelCoordinatorLayout == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found, so a wrong root type
      // surfaces as ClassCastException, not as a missing-id error.
      return new OrderDetailPagerBinding((LinearLayout) rootView, ceilingHeaderView,
          ordersViewPager, sheetLayout, threeLevelCoordinatorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
