/*
 * Binds a list-item layout with a ConstraintLayout root and two AppCompatTextViews, a number and a
 * product name, which bind finds by ID. No inflate method exists, so the caller provides the root.
 * The first missing ID is thrown by name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class ProductNameItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvNum;

  @NonNull
  public final AppCompatTextView tvProductName;

  public ProductNameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvNum, @NonNull AppCompatTextView tvProductName) {
    this.rootView = rootView;
    this.tvNum = tvNum;
    this.tvProductName = tvProductName;
  }

  @NonNull
  public static ProductNameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_num;
      AppCompatTextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      AppCompatTextView tvProductName = rootView.findViewById(id);
      if (tvProductName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups pass; any other root type
      // throws ClassCastException here.
      return new ProductNameItemBinding((ConstraintLayout) rootView, tvNum, tvProductName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
