package risk.sdk.core.dispatch;

import android.content.Context;
import android.util.Log;

import com.selroza.risk.util.constant.RiskType;

import org.json.JSONObject;

/**
 * Stand-in for the risk SDK's result dispatcher (not in the first commit, served by no registry), which
 * `risk/facade/RiskRequester` hands a risk answer: nothing subscribes here, so a result is only logged.
 */
public final class ResultDispatcher {
    private static final ResultDispatcher INSTANCE = new ResultDispatcher();

    public static ResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, RiskType type, JSONObject data) {
        Log.i("ResultDispatcher", type.getCode() + " " + data);
    }
}
