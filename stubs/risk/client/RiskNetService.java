package risk.client;

import android.util.Log;

import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorError;
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorManager;

/**
 * Stand-in for the risk-handle SDK's network service (not in the first commit, served by no registry) that
 * `RiskNetManager` calls. There is no risk server here: every request fails with the "unavailable" error that
 * the SDK stand-in `JDDortaNorManager` also gives, and a report is only logged.
 */
public final class RiskNetService {
    private static final RiskNetService INSTANCE = new RiskNetService();

    public static RiskNetService getService() {
        return INSTANCE;
    }

    private static void fail(RiskCallback<RiskResult> callback) {
        if (callback != null) callback.onError(new JDDortaNorError(JDDortaNorManager.CODE_UNAVAILABLE, "risk service is not available"));
    }

    public void handle(RiskRequest request, RiskCallback<RiskResult> callback) {
        fail(callback);
    }

    public void postSample(RiskRequest request, RiskCallback<RiskResult> callback) {
        fail(callback);
    }

    public void request(RiskRequest request, RiskCallback<RiskResult> callback) {
        fail(callback);
    }

    public void report(int channel, String type, String action, String message, String content) {
        Log.i("RiskNetService", channel + " " + type + " " + action + " " + message);
    }
}
