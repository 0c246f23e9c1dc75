package security.keyboard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * One cell of the security keyboard's six-digit input; subclasses size it.
 */
public class BaseInputItemView extends View {
    public Context context;

    public BaseInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
