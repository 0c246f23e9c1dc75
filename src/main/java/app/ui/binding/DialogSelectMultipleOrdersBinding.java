/*
 * Binds one dialog layout, whose root is a ConstraintLayout, to ten typed child references.
 * inflate creates the view tree, optionally attaches it, and delegates to bind. bind looks up each
 * child by ID and either returns a fully populated instance or throws, naming the first absent ID.
 * Beyond getRoot and the public final fields, the instance has no behavior.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the views of layout dialog_select_multiple_orders.
 */
public final class DialogSelectMultipleOrdersBinding {

  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper looked up like any other child; bind fails if the layout omits it.
   */
  public final Barrier barrierTop;

  public final AppCompatImageView imgTop;

  public final LinearLayout llBottom;

  public final RecyclerView rcvSelectOrder;

  public final AppCompatTextView tvEnd;

  public final AppCompatTextView tvStart;

  public final AppCompatTextView tvTips;

  public final AppCompatTextView tvTitle;

  public final View viewBottomBg;

  public final View viewTopBg;

  public DialogSelectMultipleOrdersBinding(final ConstraintLayout rootView,
      final Barrier barrierTop, final AppCompatImageView imgTop, final LinearLayout llBottom,
      final RecyclerView rcvSelectOrder, final AppCompatTextView tvEnd,
      final AppCompatTextView tvStart, final AppCompatTextView tvTips,
      final AppCompatTextView tvTitle, final View viewBottomBg, final View viewTopBg) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.imgTop = imgTop;
    this.llBottom = llBottom;
    this.rcvSelectOrder = rcvSelectOrder;
    this.tvEnd = tvEnd;
    this.tvStart = tvStart;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewBottomBg = viewBottomBg;
    this.viewTopBg = viewTopBg;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root stays detached, and the caller must add it or set it as
   * content.
   */
  public static DialogSelectMultipleOrdersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSelectMultipleOrdersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. Attaching is done by the explicit addView below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_multiple_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSelectMultipleOrdersBinding bind(View rootView) {
    int id;
    // Each null lookup jumps past the return to the throw, with id still set to the failing ID.
    // The first absent view in this order, starting with barrier_top, is the one reported.
    missingId: {
      id = R.id.barrier_top;
      Barrier barrierTop = (Barrier) rootView.findViewById(id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.img_top;
      AppCompatImageView imgTop = (AppCompatImageView) rootView.findViewById(id);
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

      id = R.id.tv_end;
      AppCompatTextView tvEnd = (AppCompatTextView) rootView.findViewById(id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_start;
      AppCompatTextView tvStart = (AppCompatTextView) rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = (AppCompatTextView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_bg;
      // Both background views are fetched as plain View, so no cast can fail for them.
      View viewBottomBg = rootView.findViewById(id);
      if (viewBottomBg == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = rootView.findViewById(id);
      if (viewTopBg == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout can still throw ClassCastException after all ten
      // children are found.
      return new DialogSelectMultipleOrdersBinding((ConstraintLayout) rootView, barrierTop,
          imgTop, llBottom, rcvSelectOrder, tvEnd, tvStart, tvTips, tvTitle, viewBottomBg,
          viewTopBg);
    }
    // Converts the numeric ID back to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
