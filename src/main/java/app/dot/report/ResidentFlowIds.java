/*
 * Collects the three resident flow ids from DotFlowId as int constants for implementing classes.
 */
package app.dot.report;

import com.velvafen.mobile.delivery.utils.dot.DotFlowId;

public interface ResidentFlowIds {
    int residentAssignFlowId = DotFlowId.RESIDENT_ASSIGN.getValue();
    int residentTaskFlowId = DotFlowId.RESIDENT_TASK.getValue();
    int residentRefreshFlowId = DotFlowId.RESIDENT_REFRESH.getValue();
}
