package com.jd.stat.security;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the remote switches of the stat/security SDK (its other parts are copied in
 * src/main/java/com/jd/stat), which no registry serves: only the members its copied classes call. No remote
 * configuration reaches the app here, so every check is off and every list is empty; listeners are kept for a
 * change that never comes.
 */
public final class SecurityConfig {

    /** Told when the remote configuration changes. */
    public interface ConfigListener {
        void onConfigChanged();
    }

    private static final SecurityConfig INSTANCE = new SecurityConfig();

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    private SecurityConfig() {
    }

    public static SecurityConfig getInstance() {
        return INSTANCE;
    }

    public static SecurityConfig instance() {
        return INSTANCE;
    }

    public void addConfigListener(ConfigListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The remote certificate revocation list as JSON text; "" when none was received. */
    public String getRevocationConfig() {
        return "";
    }

    public boolean isRepackageCheckEnabled() {
        return false;
    }

    public boolean isIpcSignatureEnabled() {
        return false;
    }

    public Set<String> getFixReportKeys() {
        return Collections.emptySet();
    }

    public Set<String> getAlterReportKeys() {
        return Collections.emptySet();
    }

    public boolean isEnvVersionEnabled() {
        return false;
    }

    public boolean isEnvVersionEnabledOnQ() {
        return false;
    }

    /** The retry queue's size limit; none is configured remotely, so requests are not queued. */
    public int getRetryLimit() {
        return 0;
    }

    public Set<String> getAllowedFunctions() {
        return Collections.emptySet();
    }

    public boolean isCertCheckEnabled() {
        return false;
    }

    public boolean isTeeEnabled() {
        return false;
    }

    public boolean isUserTouchedEnabled() {
        return false;
    }

    public String[] getTeeExcludedKeys() {
        return new String[0];
    }

    /** The location refresh interval in seconds; none is configured, so every check refreshes. */
    public int getDataLocTime() {
        return 0;
    }

    public boolean isFieldCollectionEnabled() {
        return false;
    }

    /** 0: the host's sensitive switch decides. */
    public int sensitiveMode() {
        return 0;
    }

    public boolean isDependentKey(String key) {
        return false;
    }

    public boolean hasSensitiveRules() {
        return false;
    }

    public boolean isSensitiveField(String field) {
        return false;
    }

    /** Process reports cover this app's processes only. */
    public boolean isAllProcessEnabled() {
        return false;
    }

    /** Root-app packages configured on top of the built-in list: none. */
    public Set<String> getRootAppPackages() {
        return Collections.emptySet();
    }

    public Set<String> getExtraRootPackages() {
        return Collections.emptySet();
    }

    /** The business-event bypass report is off. */
    public boolean isBypassSendEnabled() {
        return false;
    }

    /** No server granted a token to any app id. */
    public TokenRecord getTokenRecord(String appId) {
        return null;
    }
}
