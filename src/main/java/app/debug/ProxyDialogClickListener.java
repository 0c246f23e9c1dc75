/*
 * Click handler for a proxy dialog in which only position 0 acts: it dismisses the dialog and
 * calls ProxyHelper.resetProxy, and any other position does nothing.
 */
package app.debug;

import android.content.Context;
import android.os.Build;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import app.dialog.callback2.BaseDialogHelper;

public class ProxyDialogClickListener extends BaseDialogHelper {

    public final Context context;
    public final MultiDialogView dialog;

    public ProxyDialogClickListener(Context context, MultiDialogView dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onDialogItemClick(Object item_type, int position) {
        // A null context makes every click a no-op, position 0 included.
        if (context == null) {
            return;
        }
        switch (position) {
            case 0:
                // Below Android M the first item is ignored as well, so the dialog stays open.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                dialog.dismiss();
                ProxyHelper.resetProxy();
                break;
            default:
                break;
        }
    }
}
