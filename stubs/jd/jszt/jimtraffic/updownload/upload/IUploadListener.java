package jd.jszt.jimtraffic.updownload.upload;

import android.os.Bundle;

/**
 * Stand-in for the jd.jszt IM SDK's upload listener (not served): the events of one upload task.
 */
public interface IUploadListener {

    void onStart(Object tag, Bundle attachment);

    void onProgress(Object tag, long progress, long max);

    void onComplete(Object tag, String fileListInfo, Bundle attachment);

    void onFailure(Object tag, String error, boolean requestCanceled, int httpCode, Bundle attachment);

    void onCancel(Object tag, Bundle attachment);
}
