/*
 * Wraps a layout that consists of one TextView, so bind stores the same view as both rootView and
 * contentView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import java.util.Objects;

/**
 * Holds a layout whose root is a single TextView.
 */
public final class SimpleTextBinding {

  public final TextView rootView;

  public final TextView contentView;

  public SimpleTextBinding(final TextView rootView, final TextView contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  public static SimpleTextBinding bind(View rootView) {
    // A null view throws here with the message rootView; any view that is not a TextView throws
    // ClassCastException on the cast.
    Objects.requireNonNull(rootView, "rootView");
    TextView textView = (TextView) rootView;
    return new SimpleTextBinding(textView, textView);
  }
}
