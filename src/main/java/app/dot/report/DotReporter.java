/*
 * Forwards a dot to reportDot only when the flow id differs from the one seen on the previous
 * reportFlowChange call, which is kept in a shared static field.
 */
package app.dot.report;

import com.velvafen.mobile.delivery.pojo.DotInfo;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class DotReporter {

    /**
     * Starts at 0, so a first call with flow id 0 is dropped; calls with 3, 3, 5 forward the first
     * and third.
     */
    public static int lastFlowId;
    public static final DotReporter INSTANCE = new DotReporter();

    @kotlin.Deprecated(message = "business-data has been offline, please use [DispatchOrderPointSendManager]")
    @JvmStatic
    public static final void reportDot(@NotNull DotInfo dot) {
        if (dot.isSkip()) {}
    }

    /**
     * 当流程id发生变化时上报埋点
     * */
    @JvmStatic
    public static final void reportFlowChange(int flowId, @NotNull DotInfo dot) {
        if (lastFlowId == flowId) return;

        lastFlowId = flowId;
        reportDot(dot);
    }

}
