/*
 * Binds an operation row with a LinearLayout root that holds one button view, jdButton. inflate
 * builds the row and optionally attaches it before calling bind. bind throws if the button is
 * missing.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class JdOrderOperationBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonButtonLinearLayout jdButton;

  public JdOrderOperationBinding(@NonNull LinearLayout rootView,
      @NonNull CommonButtonLinearLayout jdButton) {
    this.rootView = rootView;
    this.jdButton = jdButton;
  }

  @NonNull
  public static JdOrderOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Requires a non-null parent when attachToParent is true. The parent otherwise serves only to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.layout_jdl_order_list_operation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JdOrderOperationBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain if replaces the labeled block the other bind methods
    // use, and id still feeds the error message.
    int id = R.id.jd_button;
    CommonButtonLinearLayout jdButton = rootView.findViewById(id);
    if (jdButton == null) {
      // The message gives the full resource name for jd_button, read from the root view's
      // resources.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a LinearLayout, or this cast throws after the button was found.
    return new JdOrderOperationBinding((LinearLayout) rootView, jdButton);
  }
}
