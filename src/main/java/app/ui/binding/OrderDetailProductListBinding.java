/*
 * Wraps a product list layout and exposes its root LinearLayout, two inner LinearLayouts, an
 * OrderDetailItemProductView and a title text view as final fields. inflate produces the view
 * tree, and bind resolves each child by id in the order the fields are declared before it builds
 * the holder. Any absent child stops binding with a NullPointerException that names the first
 * missing id, so a half-built holder is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailItemProductView;

public final class OrderDetailProductListBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Every field is assigned once in the constructor and cannot be reassigned, so a binding stays
   * tied to the one view tree it was made from.
   */
  @NonNull
  public final LinearLayout containerProductInfo;

  @NonNull
  public final OrderDetailItemProductView itemProductWeight;

  @NonNull
  public final LinearLayout productItemList;

  @NonNull
  public final AppCompatTextView tvProductTitle;

  public OrderDetailProductListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerProductInfo,
      @NonNull OrderDetailItemProductView itemProductWeight,
      @NonNull LinearLayout productItemList, @NonNull AppCompatTextView tvProductTitle) {
    this.rootView = rootView;
    this.containerProductInfo = containerProductInfo;
    this.itemProductWeight = itemProductWeight;
    this.productItemList = productItemList;
    this.tvProductTitle = tvProductTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_order_detail_product_list_view, parent, false);
    // When attachToParent is true, parent must be non-null, and the root is appended as the
    // parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailProductListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // findViewById searches the root and all of its descendants, so these children may sit at
      // any depth, not only directly under the root.
      id = R.id.container_product_info;
      LinearLayout containerProductInfo = rootView.findViewById(id);
      if (containerProductInfo == null) {
        break missingId;
      }

      id = R.id.item_product_weight;
      OrderDetailItemProductView itemProductWeight = rootView.findViewById(id);
      if (itemProductWeight == null) {
        break missingId;
      }

      id = R.id.product_item_list;
      LinearLayout productItemList = rootView.findViewById(id);
      if (productItemList == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      AppCompatTextView tvProductTitle = rootView.findViewById(id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The cast requires the layout's top
      // element to be a LinearLayout.
      return new OrderDetailProductListBinding((LinearLayout) rootView, containerProductInfo,
          itemProductWeight, productItemList, tvProductTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
