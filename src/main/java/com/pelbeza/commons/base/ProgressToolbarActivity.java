/*
 * An activity base that builds its progress indicator lazily and answers refresh requests with
 * nothing unless a subclass overrides them.
 */
package com.pelbeza.commons.base;

import com.pelbeza.commons.progress.DataRefreshListener;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.progress.ToolbarProgress;

public abstract class ProgressToolbarActivity extends ToolbarActivity implements DataRefreshListener {

    private ProgressOperation progressOperation;

    protected void setProgressOperation(ProgressOperation progressOperation) {
        this.progressOperation = progressOperation;
    }

    /**
     * Creates a ToolbarProgress for this activity on first call unless setProgressOperation
     * supplied one; later calls return the same object.
     */
    public ProgressOperation progressOperation() {
        if (progressOperation == null) {
            progressOperation = new ToolbarProgress(this);
        }
        return progressOperation;
    }

    @Override
    public void onRefreshData() {
    }
}
