/*
 * Wraps a layout whose root view is itself the FlowLayout, so bind sets rootView and flowLayout to
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.FlowLayout;

import java.util.Objects;

/**
 * Holds the views of layout layout_flow_tag_view.
 */
public final class FlowTagViewBinding {

  public final FlowLayout rootView;

  public final FlowLayout flowLayout;

  public FlowTagViewBinding(final FlowLayout rootView, final FlowLayout flowLayout) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
  }

  public static FlowTagViewBinding bind(View rootView) {
    // A null view fails here with the message rootView; a view that is not a FlowLayout fails the
    // next cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    FlowLayout layout = (FlowLayout) rootView;
    return new FlowTagViewBinding(layout, layout);
  }

  public static FlowTagViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_flow_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
