/*
 * Binds an already inflated LinearLayout that contains a toolbar FrameLayout, a back ImageView, a
 * toolbar title TextView and a RecyclerView. The root is also exposed as layoutContentView. There
 * is no inflate, so the caller provides the view. bind checks four ids in order and throws on the
 * first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class ToolbarRecyclerBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final ImageView imgBack;

    /**
     * This field is not found by id. bind assigns the root view, so it refers to the same object
     * as rootView.
     */
    @NonNull
    public final LinearLayout layoutContentView;

    @NonNull
    public final RecyclerView rcv;

    @NonNull
    public final TextView tvToolbarTitle;

    public ToolbarRecyclerBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flToolbar, @NonNull ImageView imgBack,
            @NonNull LinearLayout layoutContentView, @NonNull RecyclerView rcv,
            @NonNull TextView tvToolbarTitle) {
        this.rootView = rootView;
        this.flToolbar = flToolbar;
        this.imgBack = imgBack;
        this.layoutContentView = layoutContentView;
        this.rcv = rcv;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @NonNull
    public static ToolbarRecyclerBinding bind(@NonNull View view) {
        int id;
        // Lookups run in the order fl_toolbar, img_back, rcv, tv_toolbar_title. Example: if
        // img_back is missing, id is R.id.img_back at the break, and rcv and tv_toolbar_title are
        // never searched.
        missingId: {
            id = R.id.fl_toolbar;
            FrameLayout flToolbar = (FrameLayout) view.findViewById(id);
            if (flToolbar != null) {
                id = R.id.img_back;
                ImageView imgBack = (ImageView) view.findViewById(id);
                if (imgBack != null) {
                    // This step reuses the root without a lookup, so it cannot fail. id keeps
                    // R.id.img_back until the next assignment.
                    LinearLayout layoutContentView = (LinearLayout) view;
                    id = R.id.rcv;
                    RecyclerView rcv = (RecyclerView) view.findViewById(id);
                    if (rcv != null) {
                        id = R.id.tv_toolbar_title;
                        TextView tvToolbarTitle = (TextView) view.findViewById(id);
                        if (tvToolbarTitle != null) {
                            // The root is passed twice, as rootView and as layoutContentView, both
                            // cast to LinearLayout.
                            return new ToolbarRecyclerBinding((LinearLayout) view, flToolbar,
                                    imgBack, layoutContentView, rcv, tvToolbarTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        // The message carries the full package:id/name form of the id that failed, so the layout
        // entry can be found directly.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
