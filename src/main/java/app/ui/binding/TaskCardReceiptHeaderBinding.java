/*
 * Binds a receipt header view, a LinearLayout holding a name text and a number text. Only bind is
 * offered: callers pass an existing view, and bind finds both texts by ID. It throws, naming the
 * first missing one, before building the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class TaskCardReceiptHeaderBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView receiptNameText;

    @NonNull
    public final AppCompatTextView receiptNoText;

    public TaskCardReceiptHeaderBinding(@NonNull LinearLayout rootLayout,
            @NonNull AppCompatTextView receiptNameText,
            @NonNull AppCompatTextView receiptNoText) {
        this.rootLayout = rootLayout;
        this.receiptNameText = receiptNameText;
        this.receiptNoText = receiptNoText;
    }

    /**
     * Returns the LinearLayout that bind cast from its argument.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TaskCardReceiptHeaderBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // tv_card_header_receipt_name is checked first, so it is the one named if both texts are
        // missing.
        missingId: {
            id = R.id.tv_card_header_receipt_name;
            AppCompatTextView receiptNameText = rootView.findViewById(id);
            if (receiptNameText == null) {
                break missingId;
            }

            id = R.id.tv_card_header_receipt_no;
            AppCompatTextView receiptNoText = rootView.findViewById(id);
            if (receiptNoText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
            return new TaskCardReceiptHeaderBinding((LinearLayout) rootView, receiptNameText,
                    receiptNoText);
        }
        // The numeric ID still held in id is turned into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
