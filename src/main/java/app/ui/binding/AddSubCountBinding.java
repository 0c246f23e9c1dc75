/*
 * Holds direct references to the six views of a counter layout: a ConstraintLayout root, an
 * AutoAdjustSizeEditText and two FrameLayout and ImageView pairs. inflate builds
 * R.layout.view_add_and_sub_count, optionally attaches it, then hands the root to bind. bind looks
 * up every child by id and throws if any is absent, so a returned instance has all fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.view.AutoAdjustSizeEditText;

public final class AddSubCountBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AutoAdjustSizeEditText edtCount;

    @NonNull
    public final FrameLayout flAdd;

    @NonNull
    public final FrameLayout flSub;

    @NonNull
    public final ImageView imgAdd;

    @NonNull
    public final ImageView imgSub;

    public AddSubCountBinding(@NonNull ConstraintLayout rootView,
            @NonNull AutoAdjustSizeEditText edtCount, @NonNull FrameLayout flAdd,
            @NonNull FrameLayout flSub, @NonNull ImageView imgAdd, @NonNull ImageView imgSub) {
        this.rootView = rootView;
        this.edtCount = edtCount;
        this.flAdd = flAdd;
        this.flSub = flSub;
        this.imgAdd = imgAdd;
        this.imgSub = imgSub;
    }

    @NonNull
    public static AddSubCountBinding bind(@NonNull View view) {
        int id;
        // Each lookup first stores its id in id, so when one returns null, id still holds that id.
        // The break then skips to the error path below.
        missingId: {
            id = R.id.edt_count;
            AutoAdjustSizeEditText edtCount = (AutoAdjustSizeEditText) view.findViewById(id);
            if (edtCount != null) {
                id = R.id.fl_add;
                FrameLayout flAdd = (FrameLayout) view.findViewById(id);
                if (flAdd != null) {
                    id = R.id.fl_sub;
                    FrameLayout flSub = (FrameLayout) view.findViewById(id);
                    if (flSub != null) {
                        id = R.id.img_add;
                        ImageView imgAdd = (ImageView) view.findViewById(id);
                        if (imgAdd != null) {
                            id = R.id.img_sub;
                            ImageView imgSub = (ImageView) view.findViewById(id);
                            if (imgSub != null) {
                                // The root itself is cast, so a root that is not a
                                // ConstraintLayout throws ClassCastException even when every child
                                // is found.
                                return new AddSubCountBinding((ConstraintLayout) view, edtCount,
                                        flAdd, flSub, imgAdd, imgSub);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if edt_count is found but fl_add is not, id is R.id.fl_add here and the message
        // ends with a resource name of the form package:id/fl_add.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AddSubCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets parent supply only layout params, and addView
        // below does the attaching. That call needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.view_add_and_sub_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
