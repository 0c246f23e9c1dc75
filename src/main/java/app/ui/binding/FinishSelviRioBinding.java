/*
 * Binds the three finish_timeout_notice views of layout_finish_timeout_weak_notice under a
 * FrameLayout root: a FrameLayout, a TextView and an ImageView. inflate creates the layout and
 * delegates to bind, which resolves the three ids in turn and stops at the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

public final class FinishSelviRioBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under id finish_timeout_notice_close; these field names drop the finish_timeout_ prefix
   * that the ids carry.
   */
  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final ImageView noticeTriangle;

  public FinishSelviRioBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout closeButton, @NonNull TextView noticeText,
      @NonNull ImageView noticeTriangle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.noticeText = noticeText;
    this.noticeTriangle = noticeTriangle;
  }

  @NonNull
  public static FinishSelviRioBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.finish_timeout_notice_close;
      FrameLayout closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.finish_timeout_notice_text;
      TextView noticeText = rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.finish_timeout_notice_triangle;
      ImageView noticeTriangle = rootView.findViewById(id);
      if (noticeTriangle == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass. A root that is not a FrameLayout
      // therefore yields ClassCastException, not the missing-view NullPointerException.
      return new FinishSelviRioBinding((FrameLayout) rootView, closeButton, noticeText,
          noticeTriangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FinishSelviRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and applies attachToParent by hand afterwards; true with a null parent
    // fails inside addView.
    View root = inflater.inflate(R.layout.layout_finish_timeout_weak_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
