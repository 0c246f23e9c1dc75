/*
 * Exposes the synchronous and asynchronous unique-order flow ids from DotFlowId as int constants.
 */
package app.dot.report;

import com.velvafen.mobile.delivery.utils.dot.DotFlowId;

public interface UniqueOrderFlowIds {
    int uniqueOrderFlowId = DotFlowId.UNIQUE_ORDER.getValue();
    int asyncUniqueOrderFlowId = DotFlowId.ASYNC_UNIQUE_ORDER.getValue();
}
