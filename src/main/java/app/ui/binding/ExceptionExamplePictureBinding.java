/*
 * Binds the views of one inflated dialog layout to typed, final fields and fails fast if any
 * required child is absent. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up each child by id in a fixed order and passes all of them to the
 * constructor. The layout root must be a ConstraintLayout, and that single object is stored twice,
 * as rootView and as rootContainer.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ExceptionExamplePictureBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDialogClose;

  @NonNull
  public final ShapeableImageView imgPic;

  /**
   * This is the same object as rootView, because bind passes the one root view for both
   * parameters.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvIKnow;

  public ExceptionExamplePictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDialogClose, @NonNull ShapeableImageView imgPic,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvIKnow) {
    this.rootView = rootView;
    this.imgDialogClose = imgDialogClose;
    this.imgPic = imgPic;
    this.rootContainer = rootContainer;
    this.tvDialogTitle = tvDialogTitle;
    this.tvIKnow = tvIKnow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionExamplePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root element's layout attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExceptionExamplePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_exception_example_picture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionExamplePictureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_dialog_close;
      ImageView imgDialogClose = rootView.findViewById(id);
      if (imgDialogClose == null) {
        break missingId;
      }

      id = R.id.img_pic;
      ShapeableImageView imgPic = rootView.findViewById(id);
      if (imgPic == null) {
        break missingId;
      }

      // No lookup is made here because this is the root itself. If the root is another type, the
      // cast throws ClassCastException instead of the missing-view exception.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      TextView tvIKnow = rootView.findViewById(id);
      if (tvIKnow == null) {
        break missingId;
      }

      return new ExceptionExamplePictureBinding((ConstraintLayout) rootView, imgDialogClose, imgPic,
          rootContainer, tvDialogTitle, tvIKnow);
    }
    // Reached only by a break. At that point id holds the first id, in lookup order, whose view
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
