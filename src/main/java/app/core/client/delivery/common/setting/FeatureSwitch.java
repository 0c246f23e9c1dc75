package app.core.client.delivery.common.setting;

import app.config.ConfigKeys;

/**
 * Remote switches of the delivery flow. Multiple finish (several orders delivered at once) is on
 * while the remote batch-finish switch is not closed.
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    public static boolean isMultipleFinishEnabled() {
        return !ConfigKeys.isBatchFinishClosed();
    }
}
