package jd.jszt.jimtraffic.updownload.download;

import android.os.Bundle;

/**
 * Stand-in for the jd.jszt IM SDK's download listener (not served), as its chat model files in the tree implement
 * it: fromWho is the task's owner (a message or session id), args the bundle handed to addTask.
 */
public interface IDownloadListener {
    void onProgress(Object fromWho, long current, long total, Bundle args);

    void onComplete(Object fromWho, String localPath, Bundle args);

    void onException(Object fromWho, Exception e, Bundle args);

    void onFailure(Object fromWho, int code, String msg, Bundle args);

    void onCancel(Object fromWho, Bundle args);
}
