/*
 * Wraps a dialog layout whose root is a MaxWidthOrHeightLinearLayout, collecting two
 * CommonButtonLinearLayout children, two image views and two text views into final fields. inflate
 * builds the tree, optionally adds it to a parent, and then delegates to bind. bind finds each
 * child by id in order and throws on the first one that is absent; otherwise it constructs the
 * binding. The root is stored twice, as rootView and as scanDialogLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class GuobuPhotoExampleDialogBinding {
  @NonNull
  public final MaxWidthOrHeightLinearLayout rootView;

  @NonNull
  public final CommonButtonLinearLayout cblIKnow;

  @NonNull
  public final CommonButtonLinearLayout cblToTakePhoto;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final AppCompatImageView ivGuide;

  @NonNull
  public final MaxWidthOrHeightLinearLayout scanDialogLayout;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvTakePhotoGuideDes;

  /**
   * Keeps the given views as they are; when called through bind, rootView and scanDialogLayout are
   * the same object.
   */
  public GuobuPhotoExampleDialogBinding(@NonNull MaxWidthOrHeightLinearLayout rootView,
      @NonNull CommonButtonLinearLayout cblIKnow,
      @NonNull CommonButtonLinearLayout cblToTakePhoto, @NonNull ImageView ivDialogClose,
      @NonNull AppCompatImageView ivGuide,
      @NonNull MaxWidthOrHeightLinearLayout scanDialogLayout, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvTakePhotoGuideDes) {
    this.rootView = rootView;
    this.cblIKnow = cblIKnow;
    this.cblToTakePhoto = cblToTakePhoto;
    this.ivDialogClose = ivDialogClose;
    this.ivGuide = ivGuide;
    this.scanDialogLayout = scanDialogLayout;
    this.tvDialogTitle = tvDialogTitle;
    this.tvTakePhotoGuideDes = tvTakePhotoGuideDes;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static GuobuPhotoExampleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here; the parent, if given, only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_guobu_photo_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuobuPhotoExampleDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // For example, if both CommonButtonLinearLayout children and the close icon are found but
    // iv_guide is not, id still holds the iv_guide id at the break.
    missingId: {
      id = R.id.cbl_i_know;
      CommonButtonLinearLayout cblIKnow = rootView.findViewById(id);
      if (cblIKnow == null) {
        break missingId;
      }

      id = R.id.cbl_to_take_photo;
      CommonButtonLinearLayout cblToTakePhoto = rootView.findViewById(id);
      if (cblToTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = rootView.findViewById(id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      AppCompatImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      // The root is cast here, after four lookups have passed, so a root of another type throws
      // ClassCastException only once those children exist. No id is looked up for this field.
      MaxWidthOrHeightLinearLayout scanDialogLayout = (MaxWidthOrHeightLinearLayout) rootView;

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_take_photo_guide_des;
      TextView tvTakePhotoGuideDes = rootView.findViewById(id);
      if (tvTakePhotoGuideDes == null) {
        break missingId;
      }

      return new GuobuPhotoExampleDialogBinding((MaxWidthOrHeightLinearLayout) rootView, cblIKnow,
          cblToTakePhoto, ivDialogClose, ivGuide, scanDialogLayout, tvDialogTitle,
          tvTakePhotoGuideDes);
    }
    // The resource name of the failing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
