package lib.app.delivery.biz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A plain dialog for a push shown inside ActivityAlert: the caller sets its content view; onShow
 * runs each time it is shown, onDismiss each time it is dismissed.
 */
public class PushDialog extends Dialog {

    /** Kept as the caller passes it; nothing here reads it. */
    public final int level;

    public PushDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, int level,
                      final Function0<Unit> onShow, final Function0<Unit> onDismiss) {
        super(activity);
        this.level = level;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // The content view draws its own card, so the window itself stays see-through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setOnShowListener(dialog -> {
            if (onShow != null) {
                onShow.invoke();
            }
        });
        setOnDismissListener(dialog -> {
            if (onDismiss != null) {
                onDismiss.invoke();
            }
        });
    }
}
