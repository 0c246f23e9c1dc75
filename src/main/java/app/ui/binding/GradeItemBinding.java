/*
 * Binds an existing item view rooted at a ConstraintLayout to its selection image and text. There
 * is no inflate method, so callers inflate the layout themselves and pass the root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the views of a grade item whose root is a ConstraintLayout.
 */
public final class GradeItemBinding {

  public final ConstraintLayout rootView;

  /**
   * Set by bind to the root view itself, so container and rootView are the same object.
   */
  public final ConstraintLayout container;

  public final ImageView imgSelected;

  public final TextView tvGrade;

  public GradeItemBinding(final ConstraintLayout rootView, final ConstraintLayout container,
      final ImageView imgSelected, final TextView tvGrade) {
    this.rootView = rootView;
    this.container = container;
    this.imgSelected = imgSelected;
    this.tvGrade = tvGrade;
  }

  public static GradeItemBinding bind(View rootView) {
    int id;
    // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even if both child IDs exist.
    ConstraintLayout container = (ConstraintLayout) rootView;

    missingId: {
      id = R.id.img_selected;
      ImageView imgSelected = (ImageView) rootView.findViewById(id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = (TextView) rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      return new GradeItemBinding((ConstraintLayout) rootView, container, imgSelected, tvGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
