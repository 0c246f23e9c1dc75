package com.jd.stat.security.jma.feature;

/**
 * Stand-in for the stat/security SDK's field collector (not in the first commit, served by no registry):
 * supplies one collected value.
 */
public interface FeatureCollector {
    Object get() throws Exception;
}
