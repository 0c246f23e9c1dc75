package app.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Builds and shows one Toast: either a custom view or plain text, at the given gravity (centred
 * vertically with no offset). Nothing is shown without a context or without both a view and text.
 */
public final class ToastBuilder {
    private final Context context;
    private View view;
    private CharSequence text;
    private int gravity = Gravity.BOTTOM;

    private ToastBuilder(Context context) {
        this.context = context;
    }

    public static ToastBuilder with(Context context) {
        return new ToastBuilder(context);
    }

    public ToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public ToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void show() {
        if (context == null) {
            return;
        }
        Toast toast;
        if (view != null) {
            toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else if (text != null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            return;
        }
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
