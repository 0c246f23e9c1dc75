/*
 * Binds a store location description component under a LinearLayout root: an AppCompatEditText for
 * the text and a count TextView. inflate builds it from the layout resource, and bind resolves
 * both IDs, throwing for the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.velvafen.mobile.delivery.R;

public final class StoreLocationDescBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText cetStoreLocationDesc;

  @NonNull
  public final TextView tvCount;

  public StoreLocationDescBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText cetStoreLocationDesc, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.cetStoreLocationDesc = cetStoreLocationDesc;
    this.tvCount = tvCount;
  }

  @NonNull
  public static StoreLocationDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; attaching happens via addView below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_find_store_location_desc_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreLocationDescBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress; if cet_store_location_desc is missing, tv_count
    // is never looked up and the message names the edit text's ID.
    int id;
    missingId: {
      id = R.id.cet_store_location_desc;
      AppCompatEditText cetStoreLocationDesc = rootView.findViewById(id);
      if (cetStoreLocationDesc == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      return new StoreLocationDescBinding((LinearLayout) rootView, cetStoreLocationDesc, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
