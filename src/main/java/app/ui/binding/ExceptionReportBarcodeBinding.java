/*
 * Binds the barcode entry dialog layout: a LinearLayout root with a close icon, a SafeEditText
 * input and a submit text view. Two inflate overloads lead to bind, which finds the three children
 * by ID in order and throws, naming the first one absent. The resulting object only keeps the
 * views in final fields for callers to wire up.
 */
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
import com.velvafen.mobile.ui.SafeEditText;

public final class ExceptionReportBarcodeBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final SafeEditText qrCodeInput;

    @NonNull
    public final TextView submitButton;

    public ExceptionReportBarcodeBinding(@NonNull LinearLayout rootLayout,
            @NonNull ImageView closeIcon, @NonNull SafeEditText qrCodeInput,
            @NonNull TextView submitButton) {
        this.rootLayout = rootLayout;
        this.closeIcon = closeIcon;
        this.qrCodeInput = qrCodeInput;
        this.submitButton = submitButton;
    }

    /**
     * Returns the LinearLayout that bind cast from its argument.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ExceptionReportBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload for dialogs: no parent is passed, so nothing is attached and the
        // inflater has no parent to build layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExceptionReportBarcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached, so that bind receives the dialog's own root. Attachment
        // happens afterwards, only when requested.
        View root = inflater.inflate(R.layout.dialog_exception_report_simply_process_get_barcode, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExceptionReportBarcodeBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // Lookups stop at the first null. For example, a missing iv_close is reported even if
        // qr_code_input_et is absent too.
        missingId: {
            id = R.id.iv_close;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.qr_code_input_et;
            SafeEditText qrCodeInput = rootView.findViewById(id);
            if (qrCodeInput == null) {
                break missingId;
            }

            id = R.id.submit_btn;
            TextView submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new ExceptionReportBarcodeBinding((LinearLayout) rootView, closeIcon,
                    qrCodeInput, submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
