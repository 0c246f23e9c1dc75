package com.jd.security.ccc.honor;

/**
 * Stand-in for the Honor TEE bridge (native), which no registry serves: only the members this app calls.
 * No trusted execution environment is reachable here, so it reports none and every command fails.
 */
public final class HonorTz {
    /** Whether the device offers the TEE; never here. */
    public static volatile boolean teeSupported = false;
    /** Set by the caller after {@link #initTeeNative}. */
    public static volatile boolean teeInitialized = false;

    /** Error returned when no TEE is present. */
    public static final int ERROR_NO_TEE = -1;

    private HonorTz() {
    }

    public static int initTeeNative(String cloudId) {
        return ERROR_NO_TEE;
    }

    public static int invokeTeeCommandNative(int cmd, byte[] input, byte[] out, long[] outLen) {
        if (outLen != null && outLen.length > 0) {
            outLen[0] = 0;
        }
        return ERROR_NO_TEE;
    }
}
