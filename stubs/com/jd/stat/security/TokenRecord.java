package com.jd.stat.security;

/**
 * Stand-in for the stat SDK's record of a token that the server granted an app id (not served): its token, type
 * and the fields it allows. No server grants one here, so SecurityConfig holds none.
 */
public interface TokenRecord {
    String getToken();

    int getType();

    boolean isAllowed(String key);
}
