package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.velvafen.mobile.delivery.R;

/**
 * Holds one step of the arrive delivery guide upload: its title, its text input and its photo grid.
 */
public final class UploadStepBinding {
    public final LinearLayout root;

    public final TextView tvStepTitle;

    public final EditText etStepText;

    public final GridLayout llPhotos;

    public UploadStepBinding(LinearLayout root, TextView tvStepTitle, EditText etStepText,
                             GridLayout llPhotos) {
        this.root = root;
        this.tvStepTitle = tvStepTitle;
        this.etStepText = etStepText;
        this.llPhotos = llPhotos;
    }

    public static UploadStepBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tv_step_title;
            TextView tvStepTitle = rootView.findViewById(id);
            if (tvStepTitle == null) {
                break missingId;
            }

            id = R.id.et_step_text;
            EditText etStepText = rootView.findViewById(id);
            if (etStepText == null) {
                break missingId;
            }

            id = R.id.ll_photos;
            GridLayout llPhotos = rootView.findViewById(id);
            if (llPhotos == null) {
                break missingId;
            }

            return new UploadStepBinding((LinearLayout) rootView, tvStepTitle, etStepText, llPhotos);
        }
        // Reached only on a break; the ID names the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static UploadStepBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_arrive_delivery_guide_upload_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
