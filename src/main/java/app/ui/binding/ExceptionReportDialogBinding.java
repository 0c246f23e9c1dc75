/*
 * Holds typed references to the four text views of a dialog layout whose root is a LinearLayout.
 * inflate builds the layout and hands its root to bind, which looks up each view by ID and either
 * returns a complete binding or throws naming the first ID it could not find; getRoot then exposes
 * the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

public final class ExceptionReportDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelMsgText;

  @NonNull
  public final TextView knowText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView topTitleText;

  public ExceptionReportDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelMsgText, @NonNull TextView knowText, @NonNull TextView subTitleText,
      @NonNull TextView topTitleText) {
    this.rootView = rootView;
    this.cancelMsgText = cancelMsgText;
    this.knowText = knowText;
    this.subTitleText = subTitleText;
    this.topTitleText = topTitleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a given parent only supplies layout parameters; attachment is decided
    // by attachToParent, and passing true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_exception_report_result_food_slow_extend_delivery_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionReportDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break out of the labeled block, it still holds
    // the ID whose lookup returned null.
    int id;
    missingId: {
      id = R.id.tv_cancel_msg;
      TextView cancelMsgText = rootView.findViewById(id);
      if (cancelMsgText == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      TextView knowText = rootView.findViewById(id);
      if (knowText == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView subTitleText = rootView.findViewById(id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView topTitleText = rootView.findViewById(id);
      if (topTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ExceptionReportDialogBinding((LinearLayout) rootView, cancelMsgText, knowText,
          subTitleText, topTitleText);
    }
    // getResourceName turns the numeric ID into its resource name, so a layout lacking
    // tv_top_title yields a message ending in id/tv_top_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
