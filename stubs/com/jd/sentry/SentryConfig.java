package com.jd.sentry;

/**
 * Stand-in for the Sentry SDK's config (not served). Nothing configures the SDK in this build,
 * so its instruments are off and its web-view strategy keeps file access and saved passwords off.
 */
public class SentryConfig {
    private final WebViewStrategy webViewStrategy = new WebViewStrategy();

    public boolean isEnableWebViewInstrument() {
        return false;
    }

    public boolean isEnableBlockDetect() {
        return false;
    }

    public WebViewStrategy getSentryWebViewStrategy() {
        return webViewStrategy;
    }

    /** f: allow file access; g: save passwords. */
    public static class WebViewStrategy {
        public boolean f;
        public boolean g;
    }

    /** Rules are fetched and reports sent from the main process only; exceptions are not reported; no debug mode. */
    public boolean isGetRuleOnlyMainProcess() {
        return true;
    }

    public boolean isReportOnlyMainProcess() {
        return true;
    }

    public boolean isReportException() {
        return false;
    }

    public boolean isDebug() {
        return false;
    }

    /** No user is signed in to the SDK. */
    public String getPin() {
        return "";
    }
}
