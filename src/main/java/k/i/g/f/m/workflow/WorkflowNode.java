/*
 * Minimal node contract: an integer id plus a completion signal.
 */
package k.i.g.f.m.workflow;

public interface WorkflowNode {
    int getId();

    void onCompleted();
}
