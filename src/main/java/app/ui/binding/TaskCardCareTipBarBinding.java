/*
 * Binds a care tip bar whose layout is inflated straight into a parent the caller supplies, so the
 * parent itself, typed as a plain View, becomes the binding's root. bind finds the close frame,
 * close and icon images, countdown text and content text by ID. It throws, naming the first one
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

import java.util.Objects;

public final class TaskCardCareTipBarBinding {
  /**
   * A plain View because the root is whatever view bind receives; no cast is made on it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout flCareClose;

  @NonNull
  public final ImageView ivCareClose;

  @NonNull
  public final ImageView ivCareIcon;

  @NonNull
  public final AppCompatTextView tvCareCloseCountdown;

  @NonNull
  public final AppCompatTextView tvCareContent;

  public TaskCardCareTipBarBinding(@NonNull View rootView, @NonNull FrameLayout flCareClose,
      @NonNull ImageView ivCareClose, @NonNull ImageView ivCareIcon,
      @NonNull AppCompatTextView tvCareCloseCountdown, @NonNull AppCompatTextView tvCareContent) {
    this.rootView = rootView;
    this.flCareClose = flCareClose;
    this.ivCareClose = ivCareClose;
    this.ivCareIcon = ivCareIcon;
    this.tvCareCloseCountdown = tvCareCloseCountdown;
    this.tvCareContent = tvCareContent;
  }

  @NonNull
  public static TaskCardCareTipBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException carrying the message "parent", before anything is
    // inflated into it.
    Objects.requireNonNull(parent, "parent");
    // Inflates directly into the parent and binds the parent as root.
    inflater.inflate(R.layout.layout_task_card_care_tip_bar, parent);
    // bind searches the whole parent, so if the parent already holds views with these IDs, for
    // example from an earlier call, findViewById may return those instead of the newly inflated
    // ones.
    return bind(parent);
  }

  @NonNull
  public static TaskCardCareTipBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_care_close;
      FrameLayout flCareClose = rootView.findViewById(id);
      if (flCareClose == null) {
        break missingId;
      }

      id = R.id.iv_care_close;
      ImageView ivCareClose = rootView.findViewById(id);
      if (ivCareClose == null) {
        break missingId;
      }

      id = R.id.iv_care_icon;
      ImageView ivCareIcon = rootView.findViewById(id);
      if (ivCareIcon == null) {
        break missingId;
      }

      id = R.id.tv_care_close_countdown;
      AppCompatTextView tvCareCloseCountdown = rootView.findViewById(id);
      if (tvCareCloseCountdown == null) {
        break missingId;
      }

      id = R.id.tv_care_content;
      AppCompatTextView tvCareContent = rootView.findViewById(id);
      if (tvCareContent == null) {
        break missingId;
      }

      // rootView goes in uncast, so a root of any View type is accepted.
      return new TaskCardCareTipBarBinding(rootView, flCareClose, ivCareClose, ivCareIcon,
          tvCareCloseCountdown, tvCareContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
