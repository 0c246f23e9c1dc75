/*
 * Receives the device-status reply of a runDetect call and appends the error code, a separator and
 * the decoded payload to the StringBuilder shared with SafetyDetector.queryInfo, then releases the
 * latch that queryInfo waits on.
 */
package app.tee.risk;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class JsonInfoCallback extends IMiSafetyDetectCallback.MiSafetyDetectCallbackStub {
    public final SafetyDetector detector;
    public final StringBuilder output;
    public final boolean keyValueFormat;
    public final CountDownLatch latch;

    public JsonInfoCallback(SafetyDetector detector, StringBuilder output,
            boolean keyValueFormat, CountDownLatch latch) {
        this.detector = detector;
        this.output = output;
        this.keyValueFormat = keyValueFormat;
        this.latch = latch;
    }

    @Override
    public void onDetectResult(int err, String result) {
        output.append(err);
        // Only a non-empty result with code 0 is parsed; a non-empty result with any other code is
        // appended as received.
        if (result.isEmpty()) {
            result = "";
        } else if (err == 0) {
            try {
                JSONObject json = new JSONObject(result);
                JSONObject data = json.getJSONObject("data");
                if (keyValueFormat) {
                    result = SafetyDetector.formatDeviceStatus(data);
                } else {
                    result = data.toString();
                }
            } catch (Exception ex) {
                // The call succeeded, but its response could not be parsed
                result = "json failure: ".concat(result);
            }
        }
        // Key-value mode gives text such as "1:0:0111|counter|challenge" once queryInfo's "1:"
        // prefix is counted; raw mode gives "1:0#" followed by the data JSON.
        if (keyValueFormat) {
            output.append(":");
        } else {
            output.append("#");
        }
        output.append(result);
        // Counted down only after every append, so the waiting thread reads the finished text.
        latch.countDown();
    }
}
