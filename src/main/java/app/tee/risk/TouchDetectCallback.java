/*
 * Turns a scheduled-detection reply into "code:flag". The flag is 1 or 0 from the JSON boolean
 * "result" on success and -1 for any nonzero code. The latch is released in finally, so the thread
 * waiting in queryInfo is freed even if parsing throws.
 */
package app.tee.risk;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class TouchDetectCallback extends IMiSafetyDetectCallback.MiSafetyDetectCallbackStub {
    public final StringBuilder output;
    public final CountDownLatch latch;

    public TouchDetectCallback(StringBuilder output, CountDownLatch latch) {
        this.output = output;
        this.latch = latch;
    }

    @Override
    public void onDetectResult(int err, String result) {
        output.append(err).append(":");

        try {
            if (err == 0) {
                JSONObject json = new JSONObject(result);
                // A missing "result" key counts as false, so a reply of {} with code 0 yields
                // "0:0".
                boolean success = json.optBoolean("result", false);
                output.append(success ? "1" : "0");
            } else {
                output.append("-1");
            }
        } catch (Exception ex) {
            String message = "Error processing result: " + ex.getMessage();
            // On a parse failure, the text after "code:" is the exception message plus the raw
            // response rather than a flag.
            output.append(ex.getMessage())
                    .append(", response is ").append(result);
        } finally {
            latch.countDown();
        }
    }
}
