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
 * View holder for the self-finish order (shelf) layout. Every field is a required view.
 */
public final class LayoutSelfFinishOrderViewBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageView ivSiteIcon;

    @NonNull
    public final TextView tvSiteName;

    @NonNull
    public final LinearLayout llDeliveryStatus;

    @NonNull
    public final TextView tvDeliveryStatus;

    public LayoutSelfFinishOrderViewBinding(@NonNull View root, @NonNull ImageView ivSiteIcon,
            @NonNull TextView tvSiteName, @NonNull LinearLayout llDeliveryStatus,
            @NonNull TextView tvDeliveryStatus) {
        this.root = root;
        this.ivSiteIcon = ivSiteIcon;
        this.tvSiteName = tvSiteName;
        this.llDeliveryStatus = llDeliveryStatus;
        this.tvDeliveryStatus = tvDeliveryStatus;
    }

    @NonNull
    public static LayoutSelfFinishOrderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_self_finish_order_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSelfFinishOrderViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_site_icon;
            ImageView ivSiteIcon = rootView.findViewById(id);
            if (ivSiteIcon == null) break missingId;
            id = R.id.tv_site_name;
            TextView tvSiteName = rootView.findViewById(id);
            if (tvSiteName == null) break missingId;
            id = R.id.ll_delivery_status;
            LinearLayout llDeliveryStatus = rootView.findViewById(id);
            if (llDeliveryStatus == null) break missingId;
            id = R.id.tv_delivery_status;
            TextView tvDeliveryStatus = rootView.findViewById(id);
            if (tvDeliveryStatus == null) break missingId;
            return new LayoutSelfFinishOrderViewBinding(rootView, ivSiteIcon, tvSiteName, llDeliveryStatus, tvDeliveryStatus);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
