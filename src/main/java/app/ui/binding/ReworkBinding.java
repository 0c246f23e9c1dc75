/*
 * Binds an already inflated rework notice, rooted in a linear layout, to its title, subtitle and
 * content texts. Only bind is offered, so inflation happens elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class ReworkBinding {
  public final LinearLayout root;

  public final TextView reworkContentText;

  public final TextView reworkSubTitleText;

  public final TextView reworkTitleText;

  public ReworkBinding(LinearLayout root, TextView reworkContentText, TextView reworkSubTitleText,
      TextView reworkTitleText) {
    this.root = root;
    this.reworkContentText = reworkContentText;
    this.reworkSubTitleText = reworkSubTitleText;
    this.reworkTitleText = reworkTitleText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ReworkBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run content, subtitle, then title, which is alphabetical by id and matches the
      // constructor's parameter order. A missing content view is reported even if the title is
      // missing too.
      id = R.id.tv_rework_content;
      TextView reworkContentText = rootView.findViewById(id);
      if (reworkContentText == null) {
        break missingId;
      }

      id = R.id.tv_rework_sub_title;
      TextView reworkSubTitleText = rootView.findViewById(id);
      if (reworkSubTitleText == null) {
        break missingId;
      }

      id = R.id.tv_rework_title;
      TextView reworkTitleText = rootView.findViewById(id);
      if (reworkTitleText == null) {
        break missingId;
      }

      return new ReworkBinding((LinearLayout) rootView, reworkContentText, reworkSubTitleText,
          reworkTitleText);
    }
    // The message uses the resource name rather than the integer; for example, it ends in
    // id/tv_rework_title when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
