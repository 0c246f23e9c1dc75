package com.velvafen.mobile.library.http;

/**
 * The API environment a debug build talks to (online, QA, UAT). DadaApi sets one from its host
 * choice; WebUrls picks its debug hosts from the one set there.
 */
public interface ApiEnvironment {
    boolean isOnline();

    boolean isQa();

    default boolean isUat() {
        return false;
    }

    default boolean isProd() {
        return isOnline();
    }
}
