/*
 * Gets and sets a progress value and its maximum; TranProgress forwards to one.
 */
package com.pelbeza.commons.progress;

/**
 * 进度操作者
 */
public interface ProgressBarOperator {

    public void setProgress(int progress);

    public void setMax(int max);

    public int getProgress();
    public int getMax();
}
