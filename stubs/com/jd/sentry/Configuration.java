package com.jd.sentry;

/** Stand-in for the Sentry SDK's constants (not served): the name its page bridge has in JavaScript. */
public final class Configuration {
    public static final String JAVASCRIPT_OBJECT_NAME = "shooterJsb";

    private Configuration() {
    }
}
