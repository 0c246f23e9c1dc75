/*
 * Holds typed references to the root and the two title TextViews of the
 * item_rcv_exception_report_direct_cancel_head_title layout. Callers can call inflate, which
 * creates that layout and then calls bind, or they can pass an already inflated root straight to
 * bind. bind looks up each child by ID and builds the holder only when all of them are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class ExceptionReportCancelHeadBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitleBottom;

  @NonNull
  public final TextView tvTitleTop;

  public ExceptionReportCancelHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTitleBottom, @NonNull TextView tvTitleTop) {
    this.rootView = rootView;
    this.tvTitleBottom = tvTitleBottom;
    this.tvTitleTop = tvTitleTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionReportCancelHeadBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the success path. Each lookup stores its ID in id first, so a break
    // leaves id naming the first view not found, and the code after the block turns that ID into
    // the error.
    missingId: {
      id = R.id.tv_title_bottom;
      TextView tvTitleBottom = rootView.findViewById(id);
      if (tvTitleBottom == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      TextView tvTitleTop = rootView.findViewById(id);
      if (tvTitleTop == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a view whose class is ConstraintLayout.
      return new ExceptionReportCancelHeadBinding((ConstraintLayout) rootView, tvTitleBottom,
          tvTitleTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExceptionReportCancelHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExceptionReportCancelHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rcv_exception_report_direct_cancel_head_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
