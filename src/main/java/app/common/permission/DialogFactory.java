/*
 * Maps string codes to preset DialogBtn settings and shows a confirm-and-cancel alert built with
 * MultiDialogView.
 */
package app.common.permission;

import android.content.Context;

import com.velvafen.mobile.delivery.pojo.DialogBtn;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import app.dialog.callback2.BaseDialogHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DialogFactory {
    /**
     * The codes "1" to "5" each map to a fixed pair of labels and a number; "1" and "4" give the
     * same result, and "3" and "5" have an empty first label. Any other string, or null, returns
     * null. The hashCode cases are the char codes 49 to 53 of those one-digit strings, and equals
     * confirms each match.
     */
    @Nullable
    public static final DialogBtn createDialogBtn(@Nullable String str) {
        if (str != null) {
            switch (str.hashCode()) {
                case 49:
                    if (str.equals("1")) {
                        return new DialogBtn("拨打电话", "立即申请", 5);
                    }
                    return null;
                case 50:
                    if (str.equals("2")) {
                        return new DialogBtn("拨打电话", "我知道了", 4);
                    }
                    return null;
                case 51:
                    if (str.equals("3")) {
                        return new DialogBtn("", "我知道了", 5);
                    }
                    return null;
                case 52:
                    if (str.equals("4")) {
                        return new DialogBtn("拨打电话", "立即申请", 5);
                    }
                    return null;
                case 53:
                    if (str.equals("5")) {
                        return new DialogBtn("", "我知道了", 4);
                    }
                    return null;
            }
        }
        return null;
    }

    /**
     * Shows an alert with the given title and a centred message (gravity 17 is Gravity.CENTER),
     * one confirm button and a cancel text. It cannot be closed by touching outside, and the
     * callback receives the item clicks.
     */
    public static final void showLandFetchRepeatDialog(@NotNull Context context, @NotNull String title, @NotNull String content, @NotNull BaseDialogHelper callback) {
        MultiDialogView.Builder titledBuilder = new MultiDialogView.Builder(context).setStyle(MultiDialogView.Style.Alert).setIconType(2).setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL).setTag("LandFetchBScanRepeatDialog").setTitle(title);
        MultiDialogView.Builder gravityBuilder = titledBuilder.setMessageGravity(17);
        MultiDialogView.Builder buttonsBuilder = gravityBuilder.setOtherButtons("确认").setCancelText("取消");
        MultiDialogView.Builder callbackBuilder = buttonsBuilder.setItemClickListener(callback);
        callbackBuilder.setMessage(content).create().setTouchOutsideCancel(false).show();
    }
}
