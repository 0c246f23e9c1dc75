/*
 * Maps an integer mark to a ShowDeliveryFinishDialogScene and falls back to NORMAL_DELIVERY when
 * no constant matches.
 */
package app.delivery.finish.mapping;

import com.velvafen.mobile.delivery.deliveryfinish.dialog.ShowDeliveryFinishDialogScene;

import org.jetbrains.annotations.NotNull;

public final class DeliveryFinishSceneUtils {
    @NotNull
    public static final ShowDeliveryFinishDialogScene fromMark(int mark) {
        ShowDeliveryFinishDialogScene scene = null;
        // Scans the constants in declaration order and stops at the first whose getMark equals the
        // input, so a duplicated mark resolves to the earlier constant.
        for (ShowDeliveryFinishDialogScene item : ShowDeliveryFinishDialogScene.values()) {
            if (item.getMark() == mark) {
                scene = item;
                break;
            }
        }
        if (scene == null) {
            scene = ShowDeliveryFinishDialogScene.NORMAL_DELIVERY;
        }
        return scene;
    }


}
