package app.ui.binding;

import android.view.View;

/**
 * Binding for the included start-work layout of the resident home screens. The callers look up
 * no view inside it, so it holds just the root.
 */
public final class LayoutStartWorkBinding {
  public final View root;

  public LayoutStartWorkBinding(View root) {
    this.root = root;
  }

  public View getRoot() {
    return root;
  }

  public static LayoutStartWorkBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutStartWorkBinding(rootView);
  }
}
