/*
 * Binds a task list screen under a FrameLayout root: a content layout, a ForbidKnightView, an
 * empty-state image with an included operation section, a MyTaskListView, a tip row, a
 * reward-activities button and a divider. bind looks each child up by id in a fixed order and
 * throws on the first missing one. The included operation section becomes a nested
 * AutoOrderBinding. The root is stored twice, as rootView and as container.
 */
package app.timely.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.binding2.AutoOrderBinding;

import com.velvafen.mobile.delivery.view.MyTaskListView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.view.ForbidKnightView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class TaskListBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both fields.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ForbidKnightView forbidKnightView;

  @NonNull
  public final ImageView ivEmpty;

  /**
   * A nested binding made from the view with id ll_empty_operation, not a view itself.
   */
  @NonNull
  public final AutoOrderBinding emptyOperation;

  @NonNull
  public final MyTaskListView taskPullList;

  @NonNull
  public final CommonButtonLinearLayout tipBtn;

  @NonNull
  public final LinearLayout tipLl;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final CommonButtonLinearLayout goRewardActivities;

  @NonNull
  public final View divider;

  public TaskListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull FrameLayout container, @NonNull ForbidKnightView forbidKnightView,
      @NonNull ImageView ivEmpty, @NonNull AutoOrderBinding emptyOperation,
      @NonNull MyTaskListView taskPullList, @NonNull CommonButtonLinearLayout tipBtn,
      @NonNull LinearLayout tipLl, @NonNull TextView tipTv,
      @NonNull CommonButtonLinearLayout goRewardActivities, @NonNull View divider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.container = container;
    this.forbidKnightView = forbidKnightView;
    this.ivEmpty = ivEmpty;
    this.emptyOperation = emptyOperation;
    this.taskPullList = taskPullList;
    this.tipBtn = tipBtn;
    this.tipLl = tipLl;
    this.tipTv = tipTv;
    this.goRewardActivities = goRewardActivities;
    this.divider = divider;
  }

  /**
   * Returns rootView, which is also the object stored in container.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // container is not looked up by id but is the root itself, so it has no missing-id case. It
      // is cast only after contentLayout was found.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.forbid_knight_view;
      ForbidKnightView forbidKnightView = rootView.findViewById(id);
      if (forbidKnightView == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_empty_operation;
      View emptyOperation = rootView.findViewById(id);
      if (emptyOperation == null) {
        break missingId;
      }
      // The nested bind runs here, before task_pull_list and the tip views are searched.
      AutoOrderBinding binding_emptyOperation = AutoOrderBinding.bind(emptyOperation);

      id = R.id.task_pull_list;
      MyTaskListView taskPullList = rootView.findViewById(id);
      if (taskPullList == null) {
        break missingId;
      }

      id = R.id.tip_btn;
      CommonButtonLinearLayout tipBtn = rootView.findViewById(id);
      if (tipBtn == null) {
        break missingId;
      }

      id = R.id.tip_ll;
      LinearLayout tipLl = rootView.findViewById(id);
      if (tipLl == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      // This field comes from the id tv_go_reward_activities, although it is bound as a
      // CommonButtonLinearLayout.
      id = R.id.tv_go_reward_activities;
      CommonButtonLinearLayout goRewardActivities = rootView.findViewById(id);
      if (goRewardActivities == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // container fills both the rootView and the container parameters, so both fields point to
      // the root passed in.
      return new TaskListBinding(container, contentLayout, container, forbidKnightView,
          ivEmpty, binding_emptyOperation, taskPullList, tipBtn, tipLl, tipTv, goRewardActivities,
          divider);
    }
    // For example, if tip_ll is missing, id holds R.id.tip_ll. The message names that entry, and
    // tip_tv and later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
