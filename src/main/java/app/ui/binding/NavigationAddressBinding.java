/*
 * Binds an already inflated LinearLayout that holds a navigation LinearLayout and an address
 * TextView. bind finds both by id and throws if either is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;

public final class NavigationAddressBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llNavigation;

    @NonNull
    public final TextView tvAddress;

    public NavigationAddressBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llNavigation, @NonNull TextView tvAddress) {
        this.rootView = rootView;
        this.llNavigation = llNavigation;
        this.tvAddress = tvAddress;
    }

    @NonNull
    public static NavigationAddressBinding bind(@NonNull View view) {
        int id;
        // ll_navigation is checked first, so when both views are missing the message names
        // ll_navigation only.
        missingId: {
            id = R.id.ll_navigation;
            LinearLayout llNavigation = (LinearLayout) view.findViewById(id);
            if (llNavigation != null) {
                id = R.id.tv_address;
                TextView tvAddress = (TextView) view.findViewById(id);
                if (tvAddress != null) {
                    // The root must itself be a LinearLayout, or the cast throws
                    // ClassCastException.
                    return new NavigationAddressBinding((LinearLayout) view, llNavigation,
                            tvAddress);
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
