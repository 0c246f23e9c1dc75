/*
 * Holds typed references to the views of the layout_middle_confirm_accept_view layout: a
 * FrameLayout root, a LinearLayout list, a CustomHorizontalScrollView and a
 * ConfirmAcceptTaskCardOrderView. inflate builds the view tree and hands its root to bind. bind
 * looks up each child by id and either returns a filled binding or throws, naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.scroll.CustomHorizontalScrollView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.ConfirmAcceptTaskCardOrderView;

public final class ConfirmAcceptOrderBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout basicOrderList;

  @NonNull
  public final CustomHorizontalScrollView horizontalScroll;

  @NonNull
  public final ConfirmAcceptTaskCardOrderView singleOrderView;

  public ConfirmAcceptOrderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout basicOrderList,
      @NonNull CustomHorizontalScrollView horizontalScroll,
      @NonNull ConfirmAcceptTaskCardOrderView singleOrderView) {
    this.rootView = rootView;
    this.basicOrderList = basicOrderList;
    this.horizontalScroll = horizontalScroll;
    this.singleOrderView = singleOrderView;
  }

  @NonNull
  public static ConfirmAcceptOrderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent,
    // and bind needs that root to cast it to FrameLayout. parent still supplies matching
    // LayoutParams, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_middle_confirm_accept_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmAcceptOrderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id, so a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null breaks out with id still set to it, so only
    // that one id is reported even if later views are missing too.
    missingId: {
      id = R.id.basicOrderList;
      LinearLayout basicOrderList = rootView.findViewById(id);
      if (basicOrderList == null) {
        break missingId;
      }

      id = R.id.horizontalScroll;
      CustomHorizontalScrollView horizontalScroll = rootView.findViewById(id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.singleOrderView;
      ConfirmAcceptTaskCardOrderView singleOrderView = rootView.findViewById(id);
      if (singleOrderView == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view error.
      return new ConfirmAcceptOrderBinding((FrameLayout) rootView, basicOrderList, horizontalScroll,
          singleOrderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
