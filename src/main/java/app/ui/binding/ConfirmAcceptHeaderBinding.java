/*
 * Gives typed access to the views of the confirm-accept header layout, two of which are
 * FlowTagView and one ConfirmAcceptIncomeView. inflate builds layout_header_confirm_accept_view
 * unattached, adds it to the parent on request and hands the root to bind. bind finds eight
 * required children by ID in a fixed order and stops at the first absent one. It then throws an
 * exception naming that ID, so a binding is only ever created with every view present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.ConfirmAcceptIncomeView;

public final class ConfirmAcceptHeaderBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FlowTagView activityTagsView;

    @NonNull
    public final TextView orderTypeDesc;

    @NonNull
    public final ConfirmAcceptIncomeView incomeView;

    @NonNull
    public final AppCompatTextView earningDetail;

    @NonNull
    public final FrameLayout orderTypeTagsLayout;

    @NonNull
    public final FlowTagView flowTypeTag;

    @NonNull
    public final ImageView orderTypeIcon;

    @NonNull
    public final TextView timeEfficiencyView;

    /**
     * Arguments follow this signature, not the field order above. Swapping the two FlowTagView or
     * the two TextView parameters would still compile but would wire the wrong views.
     */
    public ConfirmAcceptHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout orderTypeTagsLayout, @NonNull FlowTagView flowTypeTag,
            @NonNull ImageView orderTypeIcon, @NonNull FlowTagView activityTagsView,
            @NonNull ConfirmAcceptIncomeView incomeView, @NonNull TextView timeEfficiencyView,
            @NonNull AppCompatTextView earningDetail, @NonNull TextView orderTypeDesc) {
        this.rootView = rootView;
        this.orderTypeTagsLayout = orderTypeTagsLayout;
        this.flowTypeTag = flowTypeTag;
        this.orderTypeIcon = orderTypeIcon;
        this.activityTagsView = activityTagsView;
        this.incomeView = incomeView;
        this.timeEfficiencyView = timeEfficiencyView;
        this.earningDetail = earningDetail;
        this.orderTypeDesc = orderTypeDesc;
    }

    @NonNull
    public static ConfirmAcceptHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the parent's layout params while still returning the
        // layout's own root. The addView below performs the attach instead.
        View root = inflater.inflate(R.layout.layout_header_confirm_accept_view, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent here, even though the parameter is
            // marked @Nullable.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmAcceptHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks to the error path after this block, with id still holding the
        // failing ID.
        missingId: {
            id = R.id.flOrderTypeTags;
            // findViewById is generic, so the assignment casts to the declared type. A view with
            // this ID but a different class throws ClassCastException rather than breaking to the
            // missing-view path.
            FrameLayout orderTypeTagsLayout = rootView.findViewById(id);
            if (orderTypeTagsLayout == null) {
                break missingId;
            }

            id = R.id.flowTypeTag;
            FlowTagView flowTypeTag = rootView.findViewById(id);
            if (flowTypeTag == null) {
                break missingId;
            }

            id = R.id.ivOrderTypeTags;
            ImageView orderTypeIcon = rootView.findViewById(id);
            if (orderTypeIcon == null) {
                break missingId;
            }

            id = R.id.taskActivityTagsView;
            FlowTagView activityTagsView = rootView.findViewById(id);
            if (activityTagsView == null) {
                break missingId;
            }

            id = R.id.taskIncomeView;
            // The match must be a ConfirmAcceptIncomeView or a subclass; a plain view under this
            // ID fails at the assignment.
            ConfirmAcceptIncomeView incomeView = rootView.findViewById(id);
            if (incomeView == null) {
                break missingId;
            }

            id = R.id.taskTimeEfficiencyView;
            TextView timeEfficiencyView = rootView.findViewById(id);
            if (timeEfficiencyView == null) {
                break missingId;
            }

            id = R.id.tvEarningDetail;
            AppCompatTextView earningDetail = rootView.findViewById(id);
            if (earningDetail == null) {
                break missingId;
            }

            id = R.id.tvOrderTypeDesc;
            TextView orderTypeDesc = rootView.findViewById(id);
            if (orderTypeDesc == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the inflated layout must use that as its
            // top-level element.
            return new ConfirmAcceptHeaderBinding((LinearLayout) rootView, orderTypeTagsLayout,
                    flowTypeTag, orderTypeIcon, activityTagsView, incomeView, timeEfficiencyView,
                    earningDetail, orderTypeDesc);
        }
        // The resource name in the message is the full package:type/entry form, for example naming
        // tvOrderTypeDesc when only the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
