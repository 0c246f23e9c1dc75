/*
 * Binds a dialog layout rooted at a ConstraintLayout and exposes ten child views as public final
 * fields. The inflate overloads produce the view tree and pass it to bind, which resolves the
 * children by ID in a fixed order and returns only when every one is present. Apart from two
 * text-view fields, it looks up the same IDs as DialogSelectMultipleOrdersBinding, but it uses
 * plain ImageView and TextView types.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the views of layout dialog_select_multiple_orders_delivery.
 */
public final class DialogSelectMultipleOrdersDeliveryBinding {

  public final ConstraintLayout rootView;

  public final Barrier barrierTop;

  public final ImageView imgTop;

  public final LinearLayout llBottom;

  public final RecyclerView rcvSelectOrder;

  public final TextView tvCurrentOrderDelivery;

  public final TextView tvDeliveryMultipleOrders;

  public final TextView tvTips;

  public final TextView tvTitle;

  public final View viewBottomBg;

  public final View viewTopBg;

  /**
   * Performs no validation; a binding built here rather than through bind may carry nulls.
   */
  public DialogSelectMultipleOrdersDeliveryBinding(final ConstraintLayout rootView,
      final Barrier barrierTop, final ImageView imgTop, final LinearLayout llBottom,
      final RecyclerView rcvSelectOrder, final TextView tvCurrentOrderDelivery,
      final TextView tvDeliveryMultipleOrders, final TextView tvTips, final TextView tvTitle,
      final View viewBottomBg, final View viewTopBg) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.imgTop = imgTop;
    this.llBottom = llBottom;
    this.rcvSelectOrder = rcvSelectOrder;
    this.tvCurrentOrderDelivery = tvCurrentOrderDelivery;
    this.tvDeliveryMultipleOrders = tvDeliveryMultipleOrders;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewBottomBg = viewBottomBg;
    this.viewTopBg = viewTopBg;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): nothing is attached, and the caller is
   * responsible for placing the root.
   */
  public static DialogSelectMultipleOrdersDeliveryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSelectMultipleOrdersDeliveryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attaching, when requested, happens through addView, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_select_multiple_orders_delivery, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSelectMultipleOrdersDeliveryBinding bind(View rootView) {
    int id;
    // Lookups run top to bottom, and the first null ends the block early. For example, if tv_tips
    // is missing, tv_title and the two background views are never searched and the error names
    // tv_tips.
    missingId: {
      id = R.id.barrier_top;
      Barrier barrierTop = (Barrier) rootView.findViewById(id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.img_top;
      // Cast to ImageView, so an AppCompatImageView or any other ImageView subclass under img_top
      // also satisfies it.
      ImageView imgTop = (ImageView) rootView.findViewById(id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = (LinearLayout) rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rcv_select_order;
      RecyclerView rcvSelectOrder = (RecyclerView) rootView.findViewById(id);
      if (rcvSelectOrder == null) {
        break missingId;
      }

      id = R.id.tv_current_order_delivery;
      TextView tvCurrentOrderDelivery = (TextView) rootView.findViewById(id);
      if (tvCurrentOrderDelivery == null) {
        break missingId;
      }

      id = R.id.tv_delivery_multiple_orders;
      TextView tvDeliveryMultipleOrders = (TextView) rootView.findViewById(id);
      if (tvDeliveryMultipleOrders == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_bg;
      View viewBottomBg = rootView.findViewById(id);
      if (viewBottomBg == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = rootView.findViewById(id);
      if (viewTopBg == null) {
        break missingId;
      }

      return new DialogSelectMultipleOrdersDeliveryBinding((ConstraintLayout) rootView, barrierTop,
          imgTop, llBottom, rcvSelectOrder, tvCurrentOrderDelivery, tvDeliveryMultipleOrders,
          tvTips, tvTitle, viewBottomBg, viewTopBg);
    }
    // Reached only through a break, so id always names a view that findViewById could not find
    // under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
