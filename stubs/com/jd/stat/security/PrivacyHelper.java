package com.jd.stat.security;

/** Stand-in for the stat/security SDK, which no registry serves: only the members this app calls. */
public interface PrivacyHelper {
    boolean isOpen();
}
