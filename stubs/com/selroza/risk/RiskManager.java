/** Stand-in for the risk SDK's environment manager, which no registry serves: only the members this app calls. */
package com.selroza.risk;

public final class RiskManager {

    private static final RiskManager INSTANCE = new RiskManager();

    private int initCount;

    private RiskManager() {
    }

    public static RiskManager getInstance() {
        return INSTANCE;
    }

    /** The SDK is absent, so a re-init after the "a_risk_env_setting" update only counts the call. */
    public synchronized void reInit() {
        initCount++;
    }
}
