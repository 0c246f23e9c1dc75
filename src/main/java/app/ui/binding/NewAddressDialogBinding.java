/*
 * Gives a dialog layout with a top banner image, a main title and close and confirm text buttons a
 * typed holder. Callers either go through one of the two inflate overloads, which both end in
 * bind, or pass an already inflated root to bind directly. bind resolves every child by ID in a
 * fixed order. It stops at the first missing child and reports that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velvafen.mobile.delivery.R;

public final class NewAddressDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final AppCompatImageView imgTopBanner;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvMainTitle;

  public NewAddressDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnConfirm, @NonNull AppCompatImageView imgTopBanner,
      @NonNull LinearLayout layout, @NonNull TextView tvMainTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.imgTopBanner = imgTopBanner;
    this.layout = layout;
    this.tvMainTitle = tvMainTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAddressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAddressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attaching is requested. A non-null parent still
    // supplies layout params, and the explicit addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_cking_new_address_dialog_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAddressDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_top_banner;
      AppCompatImageView imgTopBanner = rootView.findViewById(id);
      if (imgTopBanner == null) {
        break missingId;
      }

      // Cast of the root itself, so it needs no lookup and cannot take the missing-view path.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_main_title;
      TextView tvMainTitle = rootView.findViewById(id);
      if (tvMainTitle == null) {
        break missingId;
      }

      return new NewAddressDialogBinding((LinearLayout) rootView, btnClose, btnConfirm, imgTopBanner,
          layout, tvMainTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
