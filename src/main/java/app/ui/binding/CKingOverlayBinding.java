/*
 * Wraps the overlay layout's constraint-layout root together with its close view and floating
 * image, so callers hold direct references instead of searching the tree again. Either inflate
 * builds the layout and calls bind, or bind runs on a view inflated elsewhere; both paths end in
 * the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class CKingOverlayBinding {
  public final View btnCloseView;

  public final AppCompatImageView cKingFloatingImage;

  public final ConstraintLayout root;

  public CKingOverlayBinding(ConstraintLayout root, View btnCloseView,
      AppCompatImageView cKingFloatingImage) {
    this.root = root;
    this.btnCloseView = btnCloseView;
    this.cKingFloatingImage = cKingFloatingImage;
  }

  public static CKingOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attaching is left
    // false and done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_order_detail_c_king_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CKingOverlayBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first absent
    // view.
    missingId: {
      id = R.id.btn_close;
      View btnCloseView = rootView.findViewById(id);
      if (btnCloseView == null) {
        break missingId;
      }

      id = R.id.img_c_king_floating;
      AppCompatImageView cKingFloatingImage = rootView.findViewById(id);
      if (cKingFloatingImage == null) {
        break missingId;
      }

      return new CKingOverlayBinding((ConstraintLayout) rootView, btnCloseView, cKingFloatingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
