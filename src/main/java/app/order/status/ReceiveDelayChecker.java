/*
 * Decides whether enough time has passed since markStart. The delay comes from the gateway
 * downgrade value when it is positive, otherwise from remote config.
 */
package app.order.status;

import com.velvafen.mobile.delivery.common.network.gateway.GatewayDowngradeUtil;

import app.util3.RemoteConfig;

public class ReceiveDelayChecker {
    private long startTime;
    private boolean pending;
    private final boolean enabled;

    public ReceiveDelayChecker(boolean enabled) {
        this.enabled = enabled;
    }

    public long getStartTime() {
        return startTime;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
        pending = true;
    }

    public boolean shouldTrigger() {
        // While enabled and still pending, the check stays false until clearPending runs.
        if (enabled && pending) {
            return false;
        }
        int delay = getDelayMillis();
        // The comparison is strictly greater: with start at 1000 and delay 3000, time 4000 gives
        // false and 4001 gives true; without markStart the start is 0.
        return System.currentTimeMillis() - getStartTime() > delay;
    }

    public final void clearPending() {
        pending = false;
    }

    public final int getDelayMillis() {
        int gatewayDelay = GatewayDowngradeUtil.INSTANCE.getDowngradeVersion();
        if (gatewayDelay > 0) {
            return gatewayDelay;
        }
        return RemoteConfig.Companion.getInt("a_after_receiving_delay", 0);
    }
}
