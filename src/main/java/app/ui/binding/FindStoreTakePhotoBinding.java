/*
 * Wraps the layout_find_store_take_photo_component layout. bind resolves a ConstraintLayout
 * container, an ImageView, a LinearLayout, a RecyclerView and four TextViews by ID, and inflate
 * creates the layout before handing its root to bind. The resulting object only keeps references
 * and sets no listeners or content, so callers fill the views after binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class FindStoreTakePhotoBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clPhotoContainer;

  @NonNull
  public final ImageView ivExampleBtn;

  @NonNull
  public final LinearLayout llUploadBtn;

  @NonNull
  public final RecyclerView rvPhotoContainer;

  @NonNull
  public final TextView tvHadUpload;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRewardPoint;

  @NonNull
  public final TextView tvTitle;

  public FindStoreTakePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clPhotoContainer, @NonNull ImageView ivExampleBtn,
      @NonNull LinearLayout llUploadBtn, @NonNull RecyclerView rvPhotoContainer,
      @NonNull TextView tvHadUpload, @NonNull TextView tvPosition, @NonNull TextView tvRewardPoint,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clPhotoContainer = clPhotoContainer;
    this.ivExampleBtn = ivExampleBtn;
    this.llUploadBtn = llUploadBtn;
    this.rvPhotoContainer = rvPhotoContainer;
    this.tvHadUpload = tvHadUpload;
    this.tvPosition = tvPosition;
    this.tvRewardPoint = tvRewardPoint;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FindStoreTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. When several views are missing, only the first one checked is
    // named in the exception (cl_photo_container, for example, ahead of tv_title), because the
    // break leaves id at that value.
    missingId: {
      id = R.id.cl_photo_container;
      ConstraintLayout clPhotoContainer = rootView.findViewById(id);
      if (clPhotoContainer == null) {
        break missingId;
      }

      id = R.id.iv_example_btn;
      ImageView ivExampleBtn = rootView.findViewById(id);
      if (ivExampleBtn == null) {
        break missingId;
      }

      id = R.id.ll_upload_btn;
      LinearLayout llUploadBtn = rootView.findViewById(id);
      if (llUploadBtn == null) {
        break missingId;
      }

      id = R.id.rv_photo_container;
      RecyclerView rvPhotoContainer = rootView.findViewById(id);
      if (rvPhotoContainer == null) {
        break missingId;
      }

      id = R.id.tv_had_upload;
      TextView tvHadUpload = rootView.findViewById(id);
      if (tvHadUpload == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_reward_point;
      TextView tvRewardPoint = rootView.findViewById(id);
      if (tvRewardPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all eight children are non-null. The root itself is cast to
      // LinearLayout, so a root of any other class fails here with a ClassCastException rather
      // than the missing-view error.
      return new FindStoreTakePhotoBinding((LinearLayout) rootView, clPhotoContainer, ivExampleBtn,
          llUploadBtn, rvPhotoContainer, tvHadUpload, tvPosition, tvRewardPoint, tvTitle);
    }
    // getResourceName turns the numeric ID back into its package:type/name form, so the message
    // names the view; for example, it ends in id/rv_photo_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FindStoreTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so parent, when given, only supplies layout
    // parameters. Attaching is done separately below, so bind always receives the layout's own
    // root view.
    View root = inflater.inflate(R.layout.layout_find_store_take_photo_component, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
