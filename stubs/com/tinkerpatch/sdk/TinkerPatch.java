package com.tinkerpatch.sdk;

/**
 * Stand-in for the TinkerPatch SDK's entry point (not served): the older welcome screen and socket
 * handler ask it to fetch a hot patch; there is no patch service here, so a fetch finds no patch.
 */
public class TinkerPatch {
    private static final TinkerPatch INSTANCE = new TinkerPatch();

    public static TinkerPatch with() {
        return INSTANCE;
    }

    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        return this;
    }
}
