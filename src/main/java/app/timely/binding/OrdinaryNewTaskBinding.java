/*
 * Binds a FrameLayout root that holds a single OrdinaryNewTaskCardView. bind finds the card by id
 * and throws naming that id if it is absent.
 */
package app.timely.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.home.alignment.view.OrdinaryNewTaskCardView;

public final class OrdinaryNewTaskBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final OrdinaryNewTaskCardView ordinaryNewTaskView;

  public OrdinaryNewTaskBinding(@NonNull FrameLayout rootView,
      @NonNull OrdinaryNewTaskCardView ordinaryNewTaskView) {
    this.rootView = rootView;
    this.ordinaryNewTaskView = ordinaryNewTaskView;
  }

  @NonNull
  public static OrdinaryNewTaskBinding bind(@NonNull View rootView) {
    // Only one view is required, so one null check replaces the labeled block used in the larger
    // bindings.
    int id = R.id.ordinary_new_task_view;
    OrdinaryNewTaskCardView ordinaryNewTaskView = rootView.findViewById(id);
    if (ordinaryNewTaskView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout, or this cast throws after the card was found.
    return new OrdinaryNewTaskBinding((FrameLayout) rootView, ordinaryNewTaskView);
  }
}
