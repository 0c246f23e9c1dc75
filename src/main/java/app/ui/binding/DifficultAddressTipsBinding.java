/*
 * Typed view holder for a small layout: bind checks four child ids in a fixed order and throws
 * naming the first one missing, and inflate builds the layout and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class DifficultAddressTipsBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final LinearLayout llBkg;

    @NonNull
    public final AppCompatTextView tvDifficultClose;

    @NonNull
    public final AppCompatTextView tvDifficultContent;

    public DifficultAddressTipsBinding(@NonNull LinearLayout root,
            @NonNull AppCompatImageView ivArrow, @NonNull LinearLayout llBkg,
            @NonNull AppCompatTextView tvDifficultClose,
            @NonNull AppCompatTextView tvDifficultContent) {
        this.root = root;
        this.ivArrow = ivArrow;
        this.llBkg = llBkg;
        this.tvDifficultClose = tvDifficultClose;
        this.tvDifficultContent = tvDifficultContent;
    }

    @NonNull
    public static DifficultAddressTipsBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the failure message names the missing view.
        int id;
        missingId: {
            id = R.id.iv_arrow;
            AppCompatImageView ivArrow = rootView.findViewById(id);
            if (ivArrow != null) {
                id = R.id.ll_bkg;
                LinearLayout llBkg = rootView.findViewById(id);
                if (llBkg != null) {
                    id = R.id.tv_difficult_close;
                    AppCompatTextView tvDifficultClose = rootView.findViewById(id);
                    if (tvDifficultClose != null) {
                        id = R.id.tv_difficult_content;
                        AppCompatTextView tvDifficultContent = rootView.findViewById(id);
                        if (tvDifficultContent != null) {
                            // The root must itself be a LinearLayout; the cast runs only after all
                            // four lookups succeed.
                            return new DifficultAddressTipsBinding((LinearLayout) rootView, ivArrow, llBkg, tvDifficultClose, tvDifficultContent);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Every failed lookup ends here, whatever its depth in the nested checks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DifficultAddressTipsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent provides the layout params but is not changed
        // yet.
        View root = inflater.inflate(R.layout.layout_difficult_address_tips_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view throws with the root already added
        // to the parent.
        return bind(root);
    }
}
