/*
 * Adapts a one-argument Kotlin callback to OrderDialogs.enableIfNotEmpty for a stored TextView,
 * casting the argument to String.
 */
package app.common.permission;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class TextViewSetter implements Function1 {
    public final TextView textView;

    public TextViewSetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        OrderDialogs.enableIfNotEmpty(this.textView, (String) obj);
        return null;
    }
}
