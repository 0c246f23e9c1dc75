/*
 * Action that a TaskNode passes itself to when a callback is attached.
 */
package k.i.g.f.m.workflow;

public interface NodeAction {
    void registerCallback(WorkflowNode node);

}
