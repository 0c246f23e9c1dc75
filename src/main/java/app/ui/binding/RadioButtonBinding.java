/*
 * Binds R.layout.item_single_radio_btn_with_orange_gray_selector, whose root is itself the single
 * RadioButton. inflate creates it, and bind wraps it without any id lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

public final class RadioButtonBinding {
    /**
     * rootButton and radioButton are the same object, because bind casts the one root view into
     * both.
     */
    @NonNull
    public final RadioButton rootButton;

    @NonNull
    public final RadioButton radioButton;

    public RadioButtonBinding(@NonNull RadioButton rootButton, @NonNull RadioButton radioButton) {
        this.rootButton = rootButton;
        this.radioButton = radioButton;
    }

    @NonNull
    public RadioButton getRoot() {
        return rootButton;
    }

    @NonNull
    public static RadioButtonBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_single_radio_btn_with_orange_gray_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioButtonBinding bind(@NonNull View rootView) {
        // The only check is for a null root, which throws a NullPointerException with the message
        // rootView. A root that is not a RadioButton fails the cast below with ClassCastException
        // instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RadioButton radioButton = (RadioButton) rootView;

        return new RadioButtonBinding((RadioButton) rootView, radioButton);
    }

}
