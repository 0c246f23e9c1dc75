package jd.jszt.jimtraffic.updownload.upload.task;

import java.util.concurrent.Future;

import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;

/**
 * Stand-in for the jd.jszt IM SDK's running upload (not served): its description and the work that posts it.
 */
public class UploadTask {
    private final UploadTaskInfo mTaskInfo;
    public Future<?> future;

    public UploadTask(UploadTaskInfo taskInfo) {
        mTaskInfo = taskInfo;
    }

    public UploadTaskInfo getTaskInfo() {
        return mTaskInfo;
    }

    /** The uploader posts a file in one go, so a running task has no part done to tell. */
    public int getCurrentProgress() {
        return 0;
    }
}
