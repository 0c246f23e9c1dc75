/*
 * Binds a feedback layout holding a close image and two choice text views beneath a LinearLayout
 * root. inflate creates the root without attaching it, appends it when attachToParent is true, and
 * passes it to bind. bind resolves the three children in a fixed order and returns a binding only
 * when every one is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class NaviFeedbackBinding {
  public final LinearLayout rootView;

  /**
   * Holds an AppCompatImageView, found under the close id.
   */
  public final AppCompatImageView tvOrderKingNaviFeedbackClose;

  public final AppCompatTextView tvOrderKingNaviFeedbackNo;

  public final AppCompatTextView tvOrderKingNaviFeedbackYes;

  public NaviFeedbackBinding(LinearLayout rootView,
      AppCompatImageView tvOrderKingNaviFeedbackClose,
      AppCompatTextView tvOrderKingNaviFeedbackNo,
      AppCompatTextView tvOrderKingNaviFeedbackYes) {
    this.rootView = rootView;
    this.tvOrderKingNaviFeedbackClose = tvOrderKingNaviFeedbackClose;
    this.tvOrderKingNaviFeedbackNo = tvOrderKingNaviFeedbackNo;
    this.tvOrderKingNaviFeedbackYes = tvOrderKingNaviFeedbackYes;
  }

  public static NaviFeedbackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_order_king_navi_feedback_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NaviFeedbackBinding bind(View rootView) {
    int id;
    // The order is close, no, yes; the first null ends the block with id set to that view's id, so
    // a missing tv_order_king_navi_feedback_no stops the search before the yes id is looked up and
    // is the one named in the message.
    missingId: {
      id = R.id.tv_order_king_navi_feedback_close;
      AppCompatImageView tvOrderKingNaviFeedbackClose = (AppCompatImageView) rootView.findViewById(id);
      if (tvOrderKingNaviFeedbackClose == null) {
        break missingId;
      }

      id = R.id.tv_order_king_navi_feedback_no;
      AppCompatTextView tvOrderKingNaviFeedbackNo = (AppCompatTextView) rootView.findViewById(id);
      if (tvOrderKingNaviFeedbackNo == null) {
        break missingId;
      }

      id = R.id.tv_order_king_navi_feedback_yes;
      AppCompatTextView tvOrderKingNaviFeedbackYes = (AppCompatTextView) rootView.findViewById(id);
      if (tvOrderKingNaviFeedbackYes == null) {
        break missingId;
      }

      return new NaviFeedbackBinding((LinearLayout) rootView, tvOrderKingNaviFeedbackClose,
          tvOrderKingNaviFeedbackNo, tvOrderKingNaviFeedbackYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
