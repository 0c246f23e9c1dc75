/*
 * Binds the photo-source dialog, a linear layout holding three texts for taking a photo, picking
 * one, and cancelling. inflate creates the dialog layout and passes its root to bind. bind looks
 * up tv_cancel, tv_pick_photo and tv_take_photo in that order and throws for the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class PhotoSourceSelectBinding {
  public final TextView cancelText;

  public final TextView pickPhotoText;

  public final TextView takePhotoText;

  public final LinearLayout root;

  public PhotoSourceSelectBinding(LinearLayout root, TextView cancelText, TextView pickPhotoText,
      TextView takePhotoText) {
    this.root = root;
    this.cancelText = cancelText;
    this.pickPhotoText = pickPhotoText;
    this.takePhotoText = takePhotoText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static PhotoSourceSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives the dialog's own root; with attach set
    // to true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.photo_source_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoSourceSelectBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_pick_photo;
      TextView pickPhotoText = rootView.findViewById(id);
      if (pickPhotoText == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView takePhotoText = rootView.findViewById(id);
      if (takePhotoText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three texts are found; any other root type
      // throws ClassCastException here.
      return new PhotoSourceSelectBinding((LinearLayout) rootView, cancelText, pickPhotoText,
          takePhotoText);
    }
    // The message carries the resource name of the first missing text, for example one ending in
    // id/tv_pick_photo when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
