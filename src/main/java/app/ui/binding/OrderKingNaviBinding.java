/*
 * Binds a layout whose root is a SingleTagView holding one icon and two text views. inflate
 * creates the layout detached, optionally adds it to the parent, and passes the new root to bind,
 * which finds the three child views by ID and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.SingleTagView;

public final class OrderKingNaviBinding {
  /**
   * rootView and tagView refer to the same SingleTagView object, both taken from the root given to
   * bind.
   */
  @NonNull
  public final SingleTagView rootView;

  @NonNull
  public final AppCompatImageView typeIcon;

  @NonNull
  public final SingleTagView tagView;

  @NonNull
  public final AppCompatTextView desText;

  @NonNull
  public final AppCompatTextView typeNameText;

  public OrderKingNaviBinding(@NonNull SingleTagView rootView,
      @NonNull AppCompatImageView typeIcon, @NonNull SingleTagView tagView,
      @NonNull AppCompatTextView desText, @NonNull AppCompatTextView typeNameText) {
    this.rootView = rootView;
    this.typeIcon = typeIcon;
    this.tagView = tagView;
    this.desText = desText;
    this.typeNameText = typeNameText;
  }

  @NonNull
  public static OrderKingNaviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout's own root is returned; a given parent still sets its
    // layout parameters, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_king_navi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderKingNaviBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ic_delivering_navi_type;
      AppCompatImageView typeIcon = rootView.findViewById(id);
      if (typeIcon == null) {
        break missingId;
      }

      // The root itself serves as the tag view, so no ID lookup is done for it; if typeIcon is
      // missing the NullPointerException comes first, otherwise a root of another type throws
      // ClassCastException here.
      SingleTagView tagView = (SingleTagView) rootView;

      id = R.id.tv_delivering_navi_des_name;
      AppCompatTextView desText = rootView.findViewById(id);
      if (desText == null) {
        break missingId;
      }

      id = R.id.tv_delivering_navi_type_name;
      AppCompatTextView typeNameText = rootView.findViewById(id);
      if (typeNameText == null) {
        break missingId;
      }

      return new OrderKingNaviBinding((SingleTagView) rootView, typeIcon, tagView, desText,
          typeNameText);
    }
    // The message ends in the entry name of the first missing ID, for example
    // id/tv_delivering_navi_des_name when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
