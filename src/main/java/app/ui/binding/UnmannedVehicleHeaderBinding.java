/*
 * Binds the header section for unmanned-vehicle task cards: cabinet-code and plate-number
 * title/value pairs, a Barrier and a divider. inflate adds the layout's views directly into the
 * required parent, then binds against that parent. The binding's rootView is therefore the
 * container passed in, not a separate inflated root. bind looks up six children in order and
 * throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;

import com.velvafen.mobile.delivery.R;

import java.util.Objects;

public final class UnmannedVehicleHeaderBinding {
    /**
     * Typed as plain View because the root is whatever was passed to bind. Through inflate, that
     * is the parent container, which may also hold views from other layouts.
     */
    @NonNull
    public final View rootView;

    /**
     * A Barrier is a ConstraintLayout helper view. Finding it requires the ConstraintLayout that
     * positions these views to sit below rootView.
     */
    @NonNull
    public final Barrier cabinetCodeBarrier;

    @NonNull
    public final AppCompatTextView cabinetCodeTitle;

    @NonNull
    public final AppCompatTextView cabinetCodeValue;

    @NonNull
    public final AppCompatTextView plateNumberTitle;

    @NonNull
    public final AppCompatTextView plateNumberValue;

    @NonNull
    public final View divider;

    /**
     * Argument order matches the field order. Four parameters are AppCompatTextView, so a swap
     * compiles unnoticed.
     */
    public UnmannedVehicleHeaderBinding(@NonNull View rootView,
            @NonNull Barrier cabinetCodeBarrier, @NonNull AppCompatTextView cabinetCodeTitle,
            @NonNull AppCompatTextView cabinetCodeValue,
            @NonNull AppCompatTextView plateNumberTitle,
            @NonNull AppCompatTextView plateNumberValue, @NonNull View divider) {
        this.rootView = rootView;
        this.cabinetCodeBarrier = cabinetCodeBarrier;
        this.cabinetCodeTitle = cabinetCodeTitle;
        this.cabinetCodeValue = cabinetCodeValue;
        this.plateNumberTitle = plateNumberTitle;
        this.plateNumberValue = plateNumberValue;
        this.divider = divider;
    }

    @NonNull
    public static UnmannedVehicleHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails at once with a NullPointerException whose message is "parent", before any
        // inflation, since this path cannot work without a container.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null parent attaches the inflated content to parent.
        // That is why bind is given parent rather than the value returned here.
        inflater.inflate(R.layout.layout_task_card_header_unmanned_vehicles, parent);
        // Searching the whole parent means that if another child of parent carries one of these
        // IDs earlier in the hierarchy, findViewById returns that view instead.
        return bind(parent);
    }

    @NonNull
    public static UnmannedVehicleHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves the missing ID for the message below.
        missingId: {
            id = R.id.barrier_open_cabinet_code;
            Barrier cabinetCodeBarrier = rootView.findViewById(id);
            if (cabinetCodeBarrier == null) {
                break missingId;
            }

            id = R.id.tv_open_cabinet_code_title;
            AppCompatTextView cabinetCodeTitle = rootView.findViewById(id);
            if (cabinetCodeTitle == null) {
                break missingId;
            }

            id = R.id.tv_open_cabinet_code_value;
            AppCompatTextView cabinetCodeValue = rootView.findViewById(id);
            if (cabinetCodeValue == null) {
                break missingId;
            }

            id = R.id.tv_plateNumber_title;
            AppCompatTextView plateNumberTitle = rootView.findViewById(id);
            if (plateNumberTitle == null) {
                break missingId;
            }

            id = R.id.tv_plateNumber_value;
            AppCompatTextView plateNumberValue = rootView.findViewById(id);
            if (plateNumberValue == null) {
                break missingId;
            }

            id = R.id.view_line;
            // The divider is looked up as a plain View, so any view class under view_line
            // satisfies it; only absence causes a failure.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // No cast is applied to the root, so bind accepts any View. This is unlike the other
            // bindings, whose bind methods demand a specific layout type.
            return new UnmannedVehicleHeaderBinding(rootView, cabinetCodeBarrier, cabinetCodeTitle,
                    cabinetCodeValue, plateNumberTitle, plateNumberValue, divider);
        }
        // The message carries the full resource name of the first missing view, for example
        // tv_plateNumber_value if only that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
