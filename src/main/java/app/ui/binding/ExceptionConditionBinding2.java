/*
 * Binds eight children of an already inflated ConstraintLayout: two Barriers, two ImageViews, a
 * RecyclerView, a Space and two TextViews, each found by id under the view given to bind. The
 * result keeps final references to that view and its children, and the fields rootView and root
 * hold the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class ExceptionConditionBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierEnd;

  /**
   * Same object as rootView; bind casts the root view once for this field and again for rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final RecyclerView rcvExceptionCondition;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final TextView tvNotSatisfied;

  @NonNull
  public final TextView tvTitle;

  public ExceptionConditionBinding2(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottom, @NonNull Barrier barrierEnd,
      @NonNull ConstraintLayout root, @NonNull ImageView imgArrowRight,
      @NonNull ImageView imgIcon, @NonNull RecyclerView rcvExceptionCondition,
      @NonNull Space spaceBottom, @NonNull TextView tvNotSatisfied, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.barrierEnd = barrierEnd;
    this.root = root;
    this.imgArrowRight = imgArrowRight;
    this.imgIcon = imgIcon;
    this.rcvExceptionCondition = rcvExceptionCondition;
    this.spaceBottom = spaceBottom;
    this.tvNotSatisfied = tvNotSatisfied;
    this.tvTitle = tvTitle;
  }

  /**
   * Runs the lookups in field order and casts the root to ConstraintLayout between the barrier
   * lookups and the image lookups. A missing barrier_bottom or barrier_end therefore raises
   * NullPointerException before the root's type is checked. If both barriers are found, a root of
   * another type throws ClassCastException before the image and list lookups run.
   */
  @NonNull
  public static ExceptionConditionBinding2 bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.barrier_bottom;
      Barrier barrierBottom = rootView.findViewById(id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.barrier_end;
      Barrier barrierEnd = rootView.findViewById(id);
      if (barrierEnd == null) {
        break missingId;
      }

      // Cast here, in the middle of the block; if it fails, the image, list, space and text
      // lookups never run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.img_arrow_right;
      ImageView imgArrowRight = rootView.findViewById(id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      // bind sets no adapter or layout manager on this RecyclerView; it is stored exactly as
      // found.
      id = R.id.rcv_exception_condition;
      RecyclerView rcvExceptionCondition = rootView.findViewById(id);
      if (rcvExceptionCondition == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tv_not_satisfied;
      TextView tvNotSatisfied = rootView.findViewById(id);
      if (tvNotSatisfied == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ExceptionConditionBinding2((ConstraintLayout) rootView, barrierBottom, barrierEnd,
          root, imgArrowRight, imgIcon, rcvExceptionCondition, spaceBottom, tvNotSatisfied,
          tvTitle);
    }
    // getResourceName resolves the id through the root view's Resources, so the message shows an
    // entry name such as one ending in id/space_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
