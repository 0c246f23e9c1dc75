package app.dortanor.login;

import android.app.Activity;

import risk.response.RiskResponse;
import risk.handle.util.RiskLogger;

public class DortaNorSelector {

    public static DortaNor createHandler(Activity activity, RiskResponse data) {
        if (activity == null || data == null) {
            return null;
        }
        // Returns null when either argument is null or any step throws, so callers must check for
        // null.
        DortaNor yunZhiPanHandle = null;
        try {
            int type = data.getType();
            switch (type) {
                case 100:
                    yunZhiPanHandle = new LoginDortaNor(activity);
                    break;
                case 101:
                    yunZhiPanHandle = new FallbackDortaNor(activity);
                    break;
                // Unknown types fall back to FallbackDortaNor, the same as type 101, after
                // logging the value.
                default:
                    RiskLogger.logDebug("DortaNor.DortaNorSelector", "error type:" + data.getType());
                    yunZhiPanHandle = new FallbackDortaNor(activity);
                    break;
            }
            yunZhiPanHandle.setType(data.getType());
            yunZhiPanHandle.setResponse(data);
        } catch (Exception e) {
            yunZhiPanHandle = null;
        }
        return yunZhiPanHandle;

    }
}
