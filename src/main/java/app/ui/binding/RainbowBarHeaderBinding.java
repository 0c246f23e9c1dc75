/*
 * Binds a task-card header item whose LinearLayout root doubles as its content layout, with a time
 * card and two text views as children. inflate creates it detached and optionally appends it, and
 * getRoot returns the same root that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class RainbowBarHeaderBinding {
  public final LinearLayout rootView;

  public final CardView cvTime;

  public final LinearLayout contentLayout;

  public final AppCompatTextView tvContent;

  public final AppCompatTextView tvTime;

  public RainbowBarHeaderBinding(LinearLayout rootView, CardView cvTime,
      LinearLayout contentLayout, AppCompatTextView tvContent,
      AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.cvTime = cvTime;
    this.contentLayout = contentLayout;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RainbowBarHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_task_card_header_rainbow_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RainbowBarHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cv_time;
      CardView cvTime = (CardView) rootView.findViewById(id);
      if (cvTime == null) {
        break missingId;
      }

      // contentLayout is the root itself, cast after cv_time is found; a root of another type
      // fails with NullPointerException if cv_time is missing and with ClassCastException
      // otherwise.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tv_content;
      AppCompatTextView tvContent = (AppCompatTextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = (AppCompatTextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // contentLayout is passed twice, so rootView and contentLayout reference one object.
      return new RainbowBarHeaderBinding(contentLayout, cvTime, contentLayout, tvContent,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
