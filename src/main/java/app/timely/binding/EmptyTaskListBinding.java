/*
 * Binds a FrameLayout root that holds an included empty-state section, a ForbidKnightView and an
 * OverScrollListView. The included section is wrapped in its own nested binding rather than kept
 * as a bare view. bind builds that nested binding as soon as the section is found, then looks up
 * the remaining two views, throwing on the first id that is missing.
 */
package app.timely.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ui.binding2.EmptyStateBinding;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.view.ForbidKnightView;

public final class EmptyTaskListBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds a nested binding object for the included layout, not the view itself, so its children
   * are reached through this field.
   */
  @NonNull
  public final EmptyStateBinding empty;

  @NonNull
  public final ForbidKnightView forbidKnightView;

  @NonNull
  public final OverScrollListView taskPullList;

  public EmptyTaskListBinding(@NonNull FrameLayout rootView, @NonNull EmptyStateBinding empty,
      @NonNull ForbidKnightView forbidKnightView,
      @NonNull OverScrollListView taskPullList) {
    this.rootView = rootView;
    this.empty = empty;
    this.forbidKnightView = forbidKnightView;
    this.taskPullList = taskPullList;
  }

  @NonNull
  public static EmptyTaskListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.empty;
      View empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }
      // The nested bind call runs before the other two lookups. Any failure inside it happens
      // before forbidKnightView or task_pull_list are searched.
      EmptyStateBinding binding_empty = EmptyStateBinding.bind(empty);

      id = R.id.forbidKnightView;
      ForbidKnightView forbidKnightView = rootView.findViewById(id);
      if (forbidKnightView == null) {
        break missingId;
      }

      id = R.id.task_pull_list;
      OverScrollListView taskPullList = rootView.findViewById(id);
      if (taskPullList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws once every lookup has passed.
      return new EmptyTaskListBinding((FrameLayout) rootView, binding_empty, forbidKnightView,
          taskPullList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
