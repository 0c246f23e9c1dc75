/*
 * Bridges a WebView page's sample-finished event to native code: the page passes a JSON string,
 * from which token and source are read and reported through RiskNetManager, after which the raw
 * JSON goes to the optional callback.
 */
package risk.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import risk.client.RiskNetManager;
import risk.handle.callback.SampleCallback;
import risk.handle.util.RiskLogger;

import org.json.JSONObject;

public class SampleBridge {

    public Context context;
    public SampleCallback callback;

    public SampleBridge(Context context, SampleCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @JavascriptInterface
    public void nativeSampleFinish(String json) {
        // Any failure, including malformed JSON, is only logged at debug level, so the callback is
        // skipped and nothing is thrown back to JavaScript.
        try {
            RiskLogger.logDebug("DortaNor.RHSampleBridge", "nativeSampleFinish json=" + json);
            JSONObject jsonObject=new JSONObject(json);
            String token   = jsonObject.optString("token");
            String source  = jsonObject.optString("source");
            RiskNetManager.getInstance().sendCheckSample("1", token, source);
            if(callback!=null){
                callback.onSampleResult(json);
            }
        } catch (Exception e) {
            RiskLogger.logDebug("DortaNor.RHSampleBridge", "nativeSampleFinish exception=" + e.getMessage());
        }
    }
}
