/*
 * Binds the tips dialog layout, rooted in a frame layout, to its close image and its title,
 * content, left and right texts. inflate creates the tree from the dialog layout and passes it to
 * bind. bind checks five ids in a fixed order and returns only when all are present. The class
 * sets no text or listeners itself; callers do that through the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class NoAllowUserTipsBinding {
  public final ImageView closeImage;

  public final AppCompatTextView contentText;

  public final AppCompatTextView leftText;

  public final AppCompatTextView rightText;

  public final AppCompatTextView titleText;

  public final FrameLayout root;

  public NoAllowUserTipsBinding(FrameLayout root, ImageView closeImage,
      AppCompatTextView contentText, AppCompatTextView leftText, AppCompatTextView rightText,
      AppCompatTextView titleText) {
    this.root = root;
    this.closeImage = closeImage;
    this.contentText = contentText;
    this.leftText = leftText;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static NoAllowUserTipsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; adding the view happens after inflation, so bind
    // always gets the dialog root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_no_allow_user_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoAllowUserTipsBinding bind(View rootView) {
    int id;
    // Lookups run in the order iv_close, tv_content, tv_left, tv_right, tv_title. If both tv_left
    // and tv_right were missing, the error would name only tv_left, because the first failed
    // lookup breaks out before the rest run.
    missingId: {
      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_left;
      AppCompatTextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      AppCompatTextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout fails here with ClassCastException, and only
      // after all five views have been found.
      return new NoAllowUserTipsBinding((FrameLayout) rootView, closeImage, contentText, leftText,
          rightText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
