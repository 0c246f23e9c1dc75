/*
 * Binds an inflated ConstraintLayout tree holding a RecyclerView, two text views and a plain view
 * into final fields. Only bind is offered; it looks up the four children by id in order and throws
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class SinglePhotoSceneBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvSinglePhotoScene;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarm;

  /**
   * Typed as View, so any view class under this id is accepted.
   */
  @NonNull
  public final View viewTop;

  public SinglePhotoSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvSinglePhotoScene, @NonNull TextView tvTitle,
      @NonNull TextView tvWarm, @NonNull View viewTop) {
    this.rootView = rootView;
    this.rcvSinglePhotoScene = rcvSinglePhotoScene;
    this.tvTitle = tvTitle;
    this.tvWarm = tvWarm;
    this.viewTop = viewTop;
  }

  @NonNull
  public static SinglePhotoSceneBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // For example, if the RecyclerView and the title are found but tv_warm is absent, id keeps the
    // tv_warm id and view_top is not looked up.
    missingId: {
      id = R.id.rcv_single_photo_scene;
      RecyclerView rcvSinglePhotoScene = rootView.findViewById(id);
      if (rcvSinglePhotoScene == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_warm;
      TextView tvWarm = rootView.findViewById(id);
      if (tvWarm == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four children were found.
      return new SinglePhotoSceneBinding((ConstraintLayout) rootView, rcvSinglePhotoScene,
          tvTitle, tvWarm, viewTop);
    }
    // The message uses the resource name of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
