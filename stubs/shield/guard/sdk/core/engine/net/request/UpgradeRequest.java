package shield.guard.sdk.core.engine.net.request;

import com.jd.security.norbelor.eva.net.Netty;

import net.guard.request.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the guard SDK's the upgrade check request (not in the first commit, served by no registry); it is sent as
 * `BaseRequest` says (no guard server here).
 */
public class UpgradeRequest extends BaseRequest {
    public UpgradeRequest(JSONObject data, boolean post, long delay, Netty.Callback2 callback) {
        super(data, post, delay, callback);
    }
}
