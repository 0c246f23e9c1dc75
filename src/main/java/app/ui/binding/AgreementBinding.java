/*
 * Holds typed references to one layout's views, built by bind from a root that is already inflated
 * and must be a LinearLayout. bind looks up six child ids in a fixed order and stops at the first
 * one that is missing. This class has no inflate, so callers inflate the layout themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class AgreementBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llSteps;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final CommonButtonLinearLayout tvSubmit;

    /**
     * Stores the references as given; the NonNull annotations are not checked here.
     */
    public AgreementBinding(@NonNull LinearLayout root, @NonNull CheckBox cbAgreement,
            @NonNull ImageView ivClose, @NonNull LinearLayout llSteps,
            @NonNull LinearLayout contentLayout, @NonNull TextView tvAddress,
            @NonNull TextView tvAgreement, @NonNull CommonButtonLinearLayout tvSubmit) {
        this.root = root;
        this.cbAgreement = cbAgreement;
        this.ivClose = ivClose;
        this.llSteps = llSteps;
        this.contentLayout = contentLayout;
        this.tvAddress = tvAddress;
        this.tvAgreement = tvAgreement;
        this.tvSubmit = tvSubmit;
    }

    @NonNull
    public static AgreementBinding bind(@NonNull View rootView) {
        // id always holds the most recently tried id, so when a lookup fails it names the view
        // that was missing.
        int id;
        // Any failed check falls out of the nested ifs to the break, which leads to the single
        // error path below.
        missingId: {
            id = R.id.cb_agreement;
            CheckBox cbAgreement = rootView.findViewById(id);
            if (cbAgreement != null) {
                id = R.id.iv_close;
                ImageView ivClose = rootView.findViewById(id);
                if (ivClose != null) {
                    id = R.id.ll_steps;
                    LinearLayout llSteps = rootView.findViewById(id);
                    if (llSteps != null) {
                        // contentLayout is the root itself, not a child found by id, so root and
                        // contentLayout are the same view; the cast throws ClassCastException if
                        // the root is not a LinearLayout.
                        LinearLayout contentLayout = (LinearLayout) rootView;
                        id = R.id.tv_address;
                        TextView tvAddress = rootView.findViewById(id);
                        if (tvAddress != null) {
                            id = R.id.tv_agreement;
                            TextView tvAgreement = rootView.findViewById(id);
                            if (tvAgreement != null) {
                                id = R.id.tv_submit;
                                CommonButtonLinearLayout tvSubmit = rootView.findViewById(id);
                                if (tvSubmit != null) {
                                    // Reached only when all six lookups found a view.
                                    return new AgreementBinding((LinearLayout) rootView, cbAgreement, ivClose, llSteps, contentLayout, tvAddress, tvAgreement, tvSubmit);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so a caller never gets a
        // partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
