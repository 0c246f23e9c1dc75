/*
 * Workflow node that pairs an integer id with a NodeAction. Attaching a callback stores it and
 * hands the node to the action, and onCompleted forwards to the callback's onDone. A callback that
 * was cleared or never attached makes completion a no-op.
 */
package k.i.g.f.m.workflow;

public class TaskNode implements WorkflowNode {
    public int id;
    public NodeAction action;
    public NodeCallback callback;

    public TaskNode(int id, NodeAction action) {
        this.id = id;
        this.action = action;
    }

    public static TaskNode create(int id, NodeAction action) {
        return new TaskNode(id, action);
    }

    public void attachCallback(NodeCallback callback) {
        this.callback = callback;
        // The callback is stored first, so the action can complete the node right away from inside
        // registerCallback.
        action.registerCallback(this);
    }

    public void clearCallback() {
        this.callback = null;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public String toString() {
        return "nodeId : " + getId();
    }

    public interface NodeCallback {
        void onDone();
    }
}
