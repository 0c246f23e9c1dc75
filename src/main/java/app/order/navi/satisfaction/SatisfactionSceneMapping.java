/*
 * Holds three switch tables over SatisfactionScene. Each one marks only EXIT_TICKET_APPEAL_DETAIL
 * with case 1 and leaves every other scene at the default 0.
 */
package app.order.navi.satisfaction;

import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene;

/**
 * Ordinal tables for switches over {@link SatisfactionScene}.
 */
public final class SatisfactionSceneMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[SatisfactionScene.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        SatisfactionScene scene = SatisfactionScene.EXIT_TICKET_APPEAL_DETAIL;
        $EnumSwitchMapping$0[scene.ordinal()] = 1;
        // The first table is allocated at its declaration, while the other two are allocated here
        // before their entry is written; each is sized to the enum's constant count.
        $EnumSwitchMapping$1 = new int[SatisfactionScene.values().length];
        $EnumSwitchMapping$1[scene.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[SatisfactionScene.values().length];
        $EnumSwitchMapping$2[scene.ordinal()] = 1;
    }
}
