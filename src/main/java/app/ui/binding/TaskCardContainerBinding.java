/*
 * Binds the layout_task_card_container layout: a FrameLayout root holding a
 * SameItemHeightLinearLayout, an AssginScrollView and a BasicTaskCardOrderView. inflate creates
 * the layout and calls bind. bind finds the three children by ID and returns the holder, or throws
 * naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.android.view.AssginScrollView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.SameItemHeightLinearLayout;

public final class TaskCardContainerBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SameItemHeightLinearLayout basicOrderList;

  @NonNull
  public final AssginScrollView horizontalScroll;

  @NonNull
  public final BasicTaskCardOrderView singleOrderView;

  public TaskCardContainerBinding(@NonNull FrameLayout rootView,
      @NonNull SameItemHeightLinearLayout basicOrderList,
      @NonNull AssginScrollView horizontalScroll,
      @NonNull BasicTaskCardOrderView singleOrderView) {
    this.rootView = rootView;
    this.basicOrderList = basicOrderList;
    this.horizontalScroll = horizontalScroll;
    this.singleOrderView = singleOrderView;
  }

  @NonNull
  public static TaskCardContainerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go basic_order_list, then horizontal_scroll, then single_order_view. Each null check
    // breaks with id still naming that view, so the exception reports the earliest missing one in
    // this order.
    missingId: {
      id = R.id.basic_order_list;
      SameItemHeightLinearLayout basicOrderList = rootView.findViewById(id);
      if (basicOrderList == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll;
      // findViewById is generic, so the result is cast to AssginScrollView by assignment. A view
      // of another class under this ID fails with a ClassCastException, not the missing-view
      // error.
      AssginScrollView horizontalScroll = rootView.findViewById(id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.single_order_view;
      BasicTaskCardOrderView singleOrderView = rootView.findViewById(id);
      if (singleOrderView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, since it is cast here without a check.
      return new TaskCardContainerBinding((FrameLayout) rootView, basicOrderList, horizontalScroll,
          singleOrderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TaskCardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
