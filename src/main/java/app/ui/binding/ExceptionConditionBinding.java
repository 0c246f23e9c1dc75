/*
 * Wraps an already inflated LinearLayout that holds a status ImageView and an
 * ExceptionReportTimeTextView. There is no inflate here, so the caller supplies the view and bind
 * finds both children by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.ExceptionReportTimeTextView;

public final class ExceptionConditionBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivConditionStatus;

    @NonNull
    public final ExceptionReportTimeTextView tvConditionDesc;

    public ExceptionConditionBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivConditionStatus,
            @NonNull ExceptionReportTimeTextView tvConditionDesc) {
        this.rootView = rootView;
        this.ivConditionStatus = ivConditionStatus;
        this.tvConditionDesc = tvConditionDesc;
    }

    @NonNull
    public static ExceptionConditionBinding bind(@NonNull View view) {
        int id;
        // iv_condition_status is checked before tv_condition_desc. The first id that returns null
        // stays in id and is turned into a resource name for the NullPointerException message.
        missingId: {
            id = R.id.iv_condition_status;
            ImageView ivConditionStatus = (ImageView) view.findViewById(id);
            if (ivConditionStatus != null) {
                id = R.id.tv_condition_desc;
                ExceptionReportTimeTextView tvConditionDesc = (ExceptionReportTimeTextView) view.findViewById(id);
                if (tvConditionDesc != null) {
                    // A root that is not a LinearLayout throws ClassCastException here, after both
                    // lookups have succeeded.
                    return new ExceptionConditionBinding((LinearLayout) view, ivConditionStatus,
                            tvConditionDesc);
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
