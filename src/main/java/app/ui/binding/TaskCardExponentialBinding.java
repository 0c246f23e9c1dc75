/*
 * Binds a task-card layout whose CardView root also serves as its cardView field, with an icon, a
 * countdown text and a title text as children. inflate creates the card detached and optionally
 * attaches it, then bind checks the three children by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class TaskCardExponentialBinding {
  public final CardView rootView;

  public final CardView cardView;

  public final AppCompatImageView ivExponentialIcon;

  public final AppCompatTextView tvCountdown;

  public final AppCompatTextView tvTitle;

  public TaskCardExponentialBinding(CardView rootView, CardView cardView,
      AppCompatImageView ivExponentialIcon, AppCompatTextView tvCountdown,
      AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivExponentialIcon = ivExponentialIcon;
    this.tvCountdown = tvCountdown;
    this.tvTitle = tvTitle;
  }

  public static TaskCardExponentialBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false defers attachment to the addView below.
    View root = inflater.inflate(R.layout.layout_task_card_order_exponential_fraction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskCardExponentialBinding bind(View rootView) {
    int id;
    missingId: {
      // The root cast comes first, before any lookup, so a root of another type throws
      // ClassCastException even when children are missing; cardView and rootView then refer to one
      // object.
      CardView cardView = (CardView) rootView;

      id = R.id.iv_exponential_icon;
      AppCompatImageView ivExponentialIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivExponentialIcon == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      AppCompatTextView tvCountdown = (AppCompatTextView) rootView.findViewById(id);
      if (tvCountdown == null) {
        break missingId;
      }

      // tv_title is checked last, so a missing title is reported only after the icon and countdown
      // were both found.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TaskCardExponentialBinding((CardView) rootView, cardView, ivExponentialIcon,
          tvCountdown, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
