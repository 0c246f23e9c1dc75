/*
 * Holds typed references to the views of a ConstraintLayout-rooted row with an arrow image, a
 * cancel label and a bottom divider, so callers read fields instead of repeating findViewById. The
 * static bind method walks the given root once and collects each child by resource ID. It either
 * builds the immutable holder or throws, naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class ArrowCancelViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root into both fields.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View viewDividerBottom;

  public ArrowCancelViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imgArrow, @NonNull TextView tvCancel,
      @NonNull View viewDividerBottom) {
    this.rootView = rootView;
    this.layout = layout;
    this.imgArrow = imgArrow;
    this.tvCancel = tvCancel;
    this.viewDividerBottom = viewDividerBottom;
  }

  @NonNull
  public static ArrowCancelViewBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the ID of the first view that was
    // not found.
    int id;
    missingId: {
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.img_arrow;
      ImageView imgArrow = rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.view_divider_bottom;
      View viewDividerBottom = rootView.findViewById(id);
      if (viewDividerBottom == null) {
        break missingId;
      }

      return new ArrowCancelViewBinding((ConstraintLayout) rootView, layout, imgArrow, tvCancel,
          viewDividerBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
