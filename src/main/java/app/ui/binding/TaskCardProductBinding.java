/*
 * Binds a product card layout whose root is a CardView holding a product ConstraintLayout, an
 * arrow icon, a detail LinearLayout and detail and title texts. inflate creates the layout
 * detached, optionally adds it to the parent, and hands the root to bind. bind treats the root
 * itself as the card view, then looks up five child views in order and throws naming the first
 * missing ID, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class TaskCardProductBinding {
  /**
   * Same object as cardView; both come from the root passed to bind.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout productLayout;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView titleText;

  public TaskCardProductBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout productLayout, @NonNull AppCompatImageView arrowIcon,
      @NonNull LinearLayout detailLayout, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.productLayout = productLayout;
    this.arrowIcon = arrowIcon;
    this.detailLayout = detailLayout;
    this.detailText = detailText;
    this.titleText = titleText;
  }

  @NonNull
  public static TaskCardProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the card root; attachToParent true calls addView, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.layout_task_card_order_product2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskCardProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CardView throws
      // ClassCastException even when every child ID is present.
      CardView cardView = (CardView) rootView;

      // id is set before each lookup so that a break leaves it naming the missing view; without
      // ll_product_detail, the product layout and arrow are found and discarded and the message
      // ends in id/ll_product_detail.
      id = R.id.cl_product_list_first;
      ConstraintLayout productLayout = rootView.findViewById(id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.iv_product_arrow;
      AppCompatImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.ll_product_detail;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.tv_product_detail;
      AppCompatTextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The second cast repeats the one made for cardView, so rootView and cardView hold the same
      // reference.
      return new TaskCardProductBinding((CardView) rootView, cardView, productLayout, arrowIcon,
          detailLayout, detailText, titleText);
    }
    // getResourceName converts the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
