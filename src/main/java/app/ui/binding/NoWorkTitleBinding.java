/*
 * Binds an already inflated title row, whose root must be a linear layout, to its single title
 * text. Only bind is offered, so the layout is inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class NoWorkTitleBinding {
  public final LinearLayout root;

  public final TextView noWorkTitleText;

  public NoWorkTitleBinding(LinearLayout root, TextView noWorkTitleText) {
    this.root = root;
    this.noWorkTitleText = noWorkTitleText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static NoWorkTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_no_work_title;
      TextView noWorkTitleText = rootView.findViewById(id);
      if (noWorkTitleText == null) {
        break missingId;
      }

      return new NoWorkTitleBinding((LinearLayout) rootView, noWorkTitleText);
    }
    // This line is reached only when the title text is absent; id still holds tv_no_work_title,
    // whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
