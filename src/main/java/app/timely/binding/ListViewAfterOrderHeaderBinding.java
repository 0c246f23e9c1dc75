/*
 * Binds the after-order header layout, whose LinearLayout root must contain one
 * FullTimeKnightSchedulingView. inflate creates the layout and passes it to bind, which looks that
 * view up and throws, naming the id, if it is absent.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.view.FullTimeKnightSchedulingView;

public final class ListViewAfterOrderHeaderBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FullTimeKnightSchedulingView fullTimeKnightScheduling;

  public ListViewAfterOrderHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FullTimeKnightSchedulingView fullTimeKnightScheduling) {
    this.rootView = rootView;
    this.fullTimeKnightScheduling = fullTimeKnightScheduling;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewAfterOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent only for layout params; attachment happens explicitly below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_listview_after_order_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewAfterOrderHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, the block breaks only when that single lookup fails.
    missingId: {
      id = R.id.full_time_knight_scheduling;
      FullTimeKnightSchedulingView fullTimeKnightScheduling = rootView.findViewById(id);
      if (fullTimeKnightScheduling == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws before the binding is created.
      return new ListViewAfterOrderHeaderBinding((LinearLayout) rootView,
          fullTimeKnightScheduling);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
