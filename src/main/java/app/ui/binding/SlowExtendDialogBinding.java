/*
 * Binds a dialog layout with an icon, a message, a top title and a tvIKnow text under a
 * LinearLayout root. inflate builds it detached from parent and adds it only on request, while
 * bind resolves the four children in order and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class SlowExtendDialogBinding {
  public final LinearLayout rootView;

  public final ImageView imgIcon;

  public final TextView tvCancelMsg;

  public final TextView tvIKnow;

  public final TextView tvTopTitle;

  public SlowExtendDialogBinding(LinearLayout rootView, ImageView imgIcon,
      TextView tvCancelMsg, TextView tvIKnow, TextView tvTopTitle) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvCancelMsg = tvCancelMsg;
    this.tvIKnow = tvIKnow;
    this.tvTopTitle = tvTopTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SlowExtendDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Since attachToRoot is false, the parent contributes only layout parameters here; a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.dialog_exception_report_food_slow_extend_delivery_time_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SlowExtendDialogBinding bind(View rootView) {
    int id;
    // The first null lookup breaks out with id still set to it; for example, if img_icon exists
    // but tv_cancel_msg does not, the message names tv_cancel_msg and the last two ids are not
    // searched.
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = (ImageView) rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_cancel_msg;
      TextView tvCancelMsg = (TextView) rootView.findViewById(id);
      if (tvCancelMsg == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      TextView tvIKnow = (TextView) rootView.findViewById(id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = (TextView) rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      return new SlowExtendDialogBinding((LinearLayout) rootView, imgIcon, tvCancelMsg, tvIKnow,
          tvTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
