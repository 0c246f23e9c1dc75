package risk.sdk.core.crypto;

import android.content.Context;
import android.util.Base64;

/**
 * Stand-in for the risk SDK's payload cipher (native, not in the first commit, served by no registry), which
 * `risk/facade/RiskRequester` calls: its keys are not here, so the payload is only Base64-encoded.
 */
public final class CipherUtil {
    public static String encrypt(Context context, byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
