/*
 * Binds a CardView-rooted warning layout with one text view, tv_change_fee. inflate builds
 * R.layout.layout_order_detail_change_warning_view and passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailChangeWarningBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final AppCompatTextView tvChangeFee;

    public OrderDetailChangeWarningBinding(@NonNull CardView rootView,
            @NonNull AppCompatTextView tvChangeFee) {
        this.rootView = rootView;
        this.tvChangeFee = tvChangeFee;
    }

    @NonNull
    public static OrderDetailChangeWarningBinding bind(@NonNull View view) {
        int id;
        // There is only one lookup, so the error path can only report tv_change_fee. A root that
        // is not a CardView throws ClassCastException instead.
        missingId: {
            id = R.id.tv_change_fee;
            AppCompatTextView tvChangeFee = (AppCompatTextView) view.findViewById(id);
            if (tvChangeFee != null) {
                return new OrderDetailChangeWarningBinding((CardView) view, tvChangeFee);
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OrderDetailChangeWarningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends only layout params here. The attaching happens through addView, which needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_order_detail_change_warning_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
