/*
 * Appends a risk-app reply as "code:" followed by the semicolon-joined package names on success,
 * or by the raw result otherwise, then releases the latch that queryInfo waits on.
 */
package app.tee.risk;

import java.util.concurrent.CountDownLatch;

public final class RiskAppsCallback extends IMiSafetyDetectCallback.MiSafetyDetectCallbackStub {
    public final SafetyDetector detector;
    public final StringBuilder output;
    public final CountDownLatch latch;

    public RiskAppsCallback(SafetyDetector detector, StringBuilder output, CountDownLatch latch) {
        this.detector = detector;
        this.output = output;
        this.latch = latch;
    }

    @Override
    public void onDetectResult(int err, String result) {
        output.append(err).append(":");
        if (err == 0) {
            output.append(SafetyDetector.parseRiskApps(result));
        } else {
            output.append(result);
        }
        // Called after the append, so queryInfo's await returns with the complete text.
        latch.countDown();
    }
}
