package com.jd.sentry;

/** Stand-in for the Sentry performance SDK, which no registry serves: only the members this app calls. */
public final class Sentry {
    private static volatile boolean initialized;
    private static volatile android.content.Context context;
    private static volatile com.jd.sentry.performance.network.setting.RequestIdentityResolver identityResolver;
    private static volatile java.util.concurrent.Callable<String> tokenCallable;
    private static volatile java.util.concurrent.Callable<String> userIdCallable;

    /** Keeps what it is handed; there is no performance server to send to. */
    public static void init(android.content.Context appContext,
                            com.jd.sentry.performance.network.setting.RequestIdentityResolver resolver,
                            java.util.concurrent.Callable<String> token,
                            java.util.concurrent.Callable<String> userId) {
        context = appContext;
        identityResolver = resolver;
        tokenCallable = token;
        userIdCallable = userId;
    }

    private static final SentryConfig sentryConfig = new SentryConfig();

    private Sentry() {
    }

    public static SentryConfig getSentryConfig() {
        return sentryConfig;
    }

    /** True once the SDK was started; nothing starts it in this build. */
    public static boolean hasInitilize() {
        return initialized;
    }
}
