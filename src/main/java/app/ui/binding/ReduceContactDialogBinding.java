/*
 * Binds a ConstraintLayout dialog holding a back image, a title, and left and right buttons of the
 * CommonButtonLinearLayout type. inflate creates the view tree from its layout resource,
 * optionally adds it to a parent, and hands the root to bind. bind checks the four children in the
 * order back image, left, right, title. The first one not found decides which resource name the
 * exception carries.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class ReduceContactDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final CommonButtonLinearLayout tvLeft;

  @NonNull
  public final CommonButtonLinearLayout tvRight;

  @NonNull
  public final TextView tvTitle;

  public ReduceContactDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBack, @NonNull CommonButtonLinearLayout tvLeft,
      @NonNull CommonButtonLinearLayout tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReduceContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that parent only supplies layout params. The optional addView below
    // attaches the root and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_reduce_contact_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReduceContactDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tv_left;
      CommonButtonLinearLayout tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      CommonButtonLinearLayout tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, after every child was found. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new ReduceContactDialogBinding((ConstraintLayout) rootView, imgBack, tvLeft, tvRight,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
