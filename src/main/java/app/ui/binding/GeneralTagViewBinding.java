/*
 * Binds a small layout whose LinearLayout root contains an icon container, an icon image and a
 * name text. inflate creates and optionally attaches the tree. bind then finds the three children
 * by ID and, if any is absent, throws with the first missing ID's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the views of layout layout_general_tag_view.
 */
public final class GeneralTagViewBinding {

  public final LinearLayout rootView;

  public final FrameLayout flTagIconContainer;

  public final AppCompatImageView ivTagIcon;

  public final AppCompatTextView tvTagName;

  public GeneralTagViewBinding(final LinearLayout rootView,
      final FrameLayout flTagIconContainer, final AppCompatImageView ivTagIcon,
      final AppCompatTextView tvTagName) {
    this.rootView = rootView;
    this.flTagIconContainer = flTagIconContainer;
    this.ivTagIcon = ivTagIcon;
    this.tvTagName = tvTagName;
  }

  public static GeneralTagViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_general_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GeneralTagViewBinding bind(View rootView) {
    int id;
    // The order is fl_tag_icon_container, iv_tag_icon, tv_tag_name; a break at any step leaves id
    // on that step's ID for the message below.
    missingId: {
      id = R.id.fl_tag_icon_container;
      FrameLayout flTagIconContainer = (FrameLayout) rootView.findViewById(id);
      if (flTagIconContainer == null) {
        break missingId;
      }

      id = R.id.iv_tag_icon;
      AppCompatImageView ivTagIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivTagIcon == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      AppCompatTextView tvTagName = (AppCompatTextView) rootView.findViewById(id);
      if (tvTagName == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs last, so a wrong root type surfaces as
      // ClassCastException only after all three children are found.
      return new GeneralTagViewBinding((LinearLayout) rootView, flTagIconContainer, ivTagIcon,
          tvTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
