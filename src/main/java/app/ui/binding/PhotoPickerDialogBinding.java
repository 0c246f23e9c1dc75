/*
 * Binds the view_photo_picker_dialog layout: a LinearLayout root holding three TextViews with the
 * IDs btCancel, btTakeFromGallery and btTakePhoto. inflate creates the view tree and passes its
 * root to bind. bind resolves the three views and exposes them together with the root, which
 * getRoot returns.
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

public final class PhotoPickerDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btTakeFromGallery;

  @NonNull
  public final TextView btTakePhoto;

  public PhotoPickerDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btCancel,
      @NonNull TextView btTakeFromGallery, @NonNull TextView btTakePhoto) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btTakeFromGallery = btTakeFromGallery;
    this.btTakePhoto = btTakePhoto;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup reassigns id before its null check, so after a break id always holds the ID
    // that came back null, and the message built after the block names it.
    missingId: {
      id = R.id.btCancel;
      TextView btCancel = rootView.findViewById(id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btTakeFromGallery;
      TextView btTakeFromGallery = rootView.findViewById(id);
      if (btTakeFromGallery == null) {
        break missingId;
      }

      id = R.id.btTakePhoto;
      TextView btTakePhoto = rootView.findViewById(id);
      if (btTakePhoto == null) {
        break missingId;
      }

      // The root must be a LinearLayout, since it is cast without a check.
      return new PhotoPickerDialogBinding((LinearLayout) rootView, btCancel, btTakeFromGallery,
          btTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PhotoPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_photo_picker_dialog, parent, false);
    // With attachToParent true, the caller must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
