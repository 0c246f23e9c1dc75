package k.i.g.f.m.workflow;

import android.util.SparseArray;

import app.common.permission.SparseArrayUtil;

/**
 * A workflow consists of nodes, which is a minimum execution unit.
 * See at {@link TaskNode}.
 * <p>
 * If you want to execute a existing workflow, just call {@link #start()},
 * but before calling, you should create a workflow via {@link WorkflowBuilder}.
 * <p>
 * WARN : a workflow can not be reused after calling {@link #dispose()};
 * <p>
 * <p>
 * 一个 workflow 由节点（ {@link TaskNode}）组成,
 * 节点可以理解为异步任务封装。
 * <p>
 * 如要执行一个 workflow, 调用 {@link #start()} 即可。
 * 使用前，先通过 {@link WorkflowBuilder} 创建一个 workflow。
 * <p>
 * <p>
 * 警告：对此 workflow 调用 {@link #dispose()} 后，此 workflow 便再无法使用。
 */
public class Workflow {

    /**
     * Nodes run in ascending id order, because that is the order SparseArray keeps its keys in.
     */
    public final String tag = Workflow.class.getSimpleName();

    public volatile TaskNode currentNode;
    public SparseArray<TaskNode> nodes;

    public boolean disposed = false;

    public Workflow(SparseArray<TaskNode> nodes) {
        this.nodes = nodes;
    }

    public void start() {
        // keyAt(0) on an empty workflow is unchecked, while startAt returns early on unknown ids.
        if (disposed) throw new IllegalStateException("you can not start a disposed workflow");

        startAt(nodes.keyAt(0));
    }

    public void startAt(int id) {
        if (disposed) throw new IllegalStateException("you can not start a disposed workflow");

        if (nodes.indexOfKey(id) < 0 || nodes.size() == 0) return;
        // Clears every callback first, so a stale node that completes later cannot advance the
        // flow.
        disposeNodes();


        // This is the index in key order, not the id; runNodeAt continues from here.
        final int index = nodes.indexOfKey(id);
        final TaskNode node = SparseArrayUtil.instance.sparseArrayValueOr(nodes, index, null);
        currentNode = node;
        // Completing this node runs the node at index + 1. For ids {3,7}, completing 3 starts 7.
        currentNode.attachCallback(new TaskNode.NodeCallback() {
            @Override
            public void onDone() {
                runNodeAt(index);
            }
        });
    }

    public void completeCurrent() {
        if (disposed) throw new IllegalStateException("you can not start a disposed workflow");
        // Nothing happens until start has set a current node.
        if (currentNode == null) return;
        currentNode.onCompleted();
    }

    /**
     * Later calls to start or completeCurrent throw IllegalStateException.
     */
    public void dispose() {
        disposeNodes();

        if (nodes != null) {
            nodes.clear();
            nodes = null;
            currentNode = null;
        }
        disposed = true;
    }

    // Runs the node after the given index; it chains to the next one when it completes.
    public final void runNodeAt(int position) {
        final int nextIndex = position + 1;
        TaskNode node = SparseArrayUtil.instance.sparseArrayValueOr(nodes, nextIndex, null);
        // Past the last index the flow stops, and currentNode stays on the last node.
        if (node == null) return;
        currentNode = node;
        currentNode.attachCallback(new TaskNode.NodeCallback() {
            @Override
            public void onDone() {
                runNodeAt(nextIndex);
            }
        });
    }

    public final void disposeNodes() {
        if (nodes == null) return;

        for (int i = 0; i < nodes.size(); i++) {
            if (SparseArrayUtil.instance.sparseArrayValueOr(nodes, i, null) == null) continue;
            nodes.valueAt(i).clearCallback();
        }
    }

    public static class WorkflowBuilder {

        public SparseArray<TaskNode> nodes;

        public WorkflowBuilder() {
            nodes = new SparseArray<>();
        }

        /**
         * Creates a workflow from the added nodes.
         * <p>
         * 用已添加的节点创建一个 workflow。
         *
         * @return workflow
         * @see TaskNode
         */
        public Workflow build() {
            return new Workflow(nodes);
        }

        /**
         * append is fastest for increasing ids, but any order ends up sorted. A repeated id
         * replaces the earlier node.
         */
        public WorkflowBuilder addNode(TaskNode node) {
            nodes.append(node.getId(), node);
            return this;
        }
    }
}
