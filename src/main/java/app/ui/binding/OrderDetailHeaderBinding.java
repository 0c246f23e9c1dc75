/*
 * Gives typed access to an order detail header layout: a root FrameLayout and six children, among
 * them frames, an image and a RelativeLayout. inflate creates the tree from the layout resource
 * and forwards it to bind. bind checks the six IDs in a fixed order and either builds the holder
 * or throws, naming the first absent ID. Each field is final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailHeaderBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bgGroup;

  @NonNull
  public final FrameLayout flBackNew;

  @NonNull
  public final ImageView ivAiHelper;

  @NonNull
  public final RelativeLayout rlOrderDetailTopOperationNew;

  @NonNull
  public final FrameLayout tvAoiFeedback;

  @NonNull
  public final TextView tvAttractNewUser;

  public OrderDetailHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bgGroup,
      @NonNull FrameLayout flBackNew, @NonNull ImageView ivAiHelper,
      @NonNull RelativeLayout rlOrderDetailTopOperationNew, @NonNull FrameLayout tvAoiFeedback,
      @NonNull TextView tvAttractNewUser) {
    this.rootView = rootView;
    this.bgGroup = bgGroup;
    this.flBackNew = flBackNew;
    this.ivAiHelper = ivAiHelper;
    this.rlOrderDetailTopOperationNew = rlOrderDetailTopOperationNew;
    this.tvAoiFeedback = tvAoiFeedback;
    this.tvAttractNewUser = tvAttractNewUser;
  }

  @NonNull
  public static OrderDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params; with attachToParent true the view is
    // added by addView, which needs parent non-null.
    View root = inflater.inflate(R.layout.layout_order_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailHeaderBinding bind(@NonNull View rootView) {
    // The ID is overwritten before each lookup, so after a break it names the one that failed;
    // with bg_group and fl_back_new present but iv_ai_helper absent, the exception names
    // iv_ai_helper.
    int id;
    missingId: {
      id = R.id.bg_group;
      FrameLayout bgGroup = rootView.findViewById(id);
      if (bgGroup == null) {
        break missingId;
      }

      id = R.id.fl_back_new;
      FrameLayout flBackNew = rootView.findViewById(id);
      if (flBackNew == null) {
        break missingId;
      }

      id = R.id.iv_ai_helper;
      ImageView ivAiHelper = rootView.findViewById(id);
      if (ivAiHelper == null) {
        break missingId;
      }

      id = R.id.rl_order_detail_top_operation_new;
      RelativeLayout rlOrderDetailTopOperationNew = rootView.findViewById(id);
      if (rlOrderDetailTopOperationNew == null) {
        break missingId;
      }

      id = R.id.tv_aoi_feedback;
      FrameLayout tvAoiFeedback = rootView.findViewById(id);
      if (tvAoiFeedback == null) {
        break missingId;
      }

      id = R.id.tv_attract_new_user;
      TextView tvAttractNewUser = rootView.findViewById(id);
      if (tvAttractNewUser == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all six lookups pass; a root of another
      // type throws ClassCastException at this point.
      return new OrderDetailHeaderBinding((FrameLayout) rootView, bgGroup, flBackNew, ivAiHelper,
          rlOrderDetailTopOperationNew, tvAoiFeedback, tvAttractNewUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
