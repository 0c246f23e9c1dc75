package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

/**
 * Binds the failed-request layout, a LinearLayout holding an image and a text view. inflate
 * creates it detached and passes it to bind. bind looks up both children by ID and throws, naming
 * the first missing one, so a returned binding always has both.
 */
public final class ExceptionRequestFailedBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final TextView emptyText;

    public ExceptionRequestFailedBinding(@NonNull LinearLayout rootLayout,
            @NonNull ImageView emptyImage, @NonNull TextView emptyText) {
        this.rootLayout = rootLayout;
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ExceptionRequestFailedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the new root as the return value. Attaching to parent
        // is done separately below.
        View root = inflater.inflate(R.layout.layout_new_exception_request_list_failed, parent, false);
        if (attachToParent) {
            // parent is dereferenced only on this path and must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExceptionRequestFailedBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // img_empty is checked before tv_empty, so if both are missing the message names
        // img_empty.
        missingId: {
            id = R.id.img_empty;
            ImageView emptyImage = rootView.findViewById(id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, or a ClassCastException is thrown.
            return new ExceptionRequestFailedBinding((LinearLayout) rootView, emptyImage,
                    emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
