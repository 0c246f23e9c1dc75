/*
 * Inflates the grab-rights layout straight into a parent and binds its image view, with the parent
 * itself serving as the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvafen.mobile.delivery.R;

import java.util.Objects;

public final class GrabRightsBinding {
  public final View rootView;

  public final ImageView ivGrabRights;

  public GrabRightsBinding(View rootView, ImageView ivGrabRights) {
    this.rootView = rootView;
    this.ivGrabRights = ivGrabRights;
  }

  // The layout's root is merged into the parent, so the parent becomes the root view.
  public static GrabRightsBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent fails here, before inflation, since the merged views need a parent to land in.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_task_card_order_grab_rights, parent);
    return bind(parent);
  }

  public static GrabRightsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_grab_rights;
      // The search covers the whole subtree of rootView, so when bind gets a parent it returns the
      // first matching view found anywhere there.
      ImageView ivGrabRights = (ImageView) rootView.findViewById(id);
      if (ivGrabRights == null) {
        break missingId;
      }

      return new GrabRightsBinding(rootView, ivGrabRights);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
