/*
 * Binds a ConstraintLayout-rooted popup layout holding a MaxHeightRecyclerView and a text view.
 * inflate builds the tree, optionally attaches it, and then calls bind, which finds both children
 * by id or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.recyclerview.MaxHeightRecyclerView;

public final class PopProductListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView productList;

  @NonNull
  public final AppCompatTextView tvPrivacyDetail;

  public PopProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView productList, @NonNull AppCompatTextView tvPrivacyDetail) {
    this.rootView = rootView;
    this.productList = productList;
    this.tvPrivacyDetail = tvPrivacyDetail;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the explicit addView below is the only step that attaches the root.
    View root = inflater.inflate(R.layout.layout_pop_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopProductListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // If product_list is missing, the block ends there and tv_privacy_detail is never looked up.
    missingId: {
      id = R.id.product_list;
      MaxHeightRecyclerView productList = rootView.findViewById(id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.tv_privacy_detail;
      AppCompatTextView tvPrivacyDetail = rootView.findViewById(id);
      if (tvPrivacyDetail == null) {
        break missingId;
      }

      return new PopProductListBinding((ConstraintLayout) rootView, productList, tvPrivacyDetail);
    }
    // The id left at the break is converted to its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
