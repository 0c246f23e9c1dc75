/*
 * Wraps the views of an upload-step item. inflate builds the layout detached, optionally appends
 * it to the parent and passes it to bind. bind looks up the three required children by id and
 * either returns a binding or throws with the name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.velvafen.mobile.delivery.R;

public final class ArriveDeliveryStepItemBinding {
  public final LinearLayout rootView;

  public final EditText etStepText;

  public final GridLayout llPhotos;

  public final TextView tvStepTitle;

  public ArriveDeliveryStepItemBinding(LinearLayout rootView,
      EditText etStepText, GridLayout llPhotos, TextView tvStepTitle) {
    this.rootView = rootView;
    this.etStepText = etStepText;
    this.llPhotos = llPhotos;
    this.tvStepTitle = tvStepTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ArriveDeliveryStepItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view, so the addView below attaches it only once.
    View root = inflater.inflate(R.layout.item_arrive_delivery_guide_upload_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArriveDeliveryStepItemBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so on an early break it still holds the missing view's
    // id; with tv_step_title absent, the message names that id.
    missingId: {
      id = R.id.et_step_text;
      EditText etStepText = (EditText) rootView.findViewById(id);
      if (etStepText == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      GridLayout llPhotos = (GridLayout) rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView tvStepTitle = (TextView) rootView.findViewById(id);
      if (tvStepTitle == null) {
        break missingId;
      }

      return new ArriveDeliveryStepItemBinding((LinearLayout) rootView, etStepText, llPhotos,
          tvStepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
