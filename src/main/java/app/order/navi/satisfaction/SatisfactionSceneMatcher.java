/*
 * Finds the SatisfactionScene whose business value equals bizCode and whose own value equals
 * sceneCode, or returns null if none matches.
 */
package app.order.navi.satisfaction;

import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene;

import org.jetbrains.annotations.Nullable;

public final class SatisfactionSceneMatcher {
    @Nullable
    public static final SatisfactionScene findScene(
            @Nullable Integer bizCode,
            @Nullable Integer sceneCode
    ) {
        // Scans in declaration order and returns the first match, so the earlier constant wins if
        // two share both values; a null argument matches nothing.
        for (SatisfactionScene scene : SatisfactionScene.values()) {
            boolean b = (bizCode != null && scene.getBiz().getValue() == bizCode.intValue() &&
                    (sceneCode != null && scene.getValue() == sceneCode.intValue()));

            if (b) {
                return scene;
            }
        }
        return null;
    }
}
