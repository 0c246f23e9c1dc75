package risk.handle.util;

import android.content.Context;

/**
 * Stand-in for the risk-handle SDK's record of the samples a user gave feedback on (not in the first
 * commit, served by no registry): the risk response id kept per event type, in the SDK's prefs.
 */
public final class RiskCookieStore {
    private RiskCookieStore() {
    }

    public static void save(Context context, String evType, String rpId) {
        RiskPrefs.putString("sample_feedback_" + evType, rpId == null ? "" : rpId);
    }
}
