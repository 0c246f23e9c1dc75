package jd.jszt.jimtraffic.updownload.upload;

import android.os.Bundle;

/**
 * Stand-in for the jd.jszt IM SDK's upload listener adapter (not served): the upload's events, each ignored
 * unless a subclass handles it.
 */
public class SimpleUploadListener implements IUploadListener {

    public void onStart(Object tag, Bundle attachment) {
    }

    public void onProgress(Object tag, long progress, long max) {
    }

    public void onComplete(Object tag, String fileListInfo, Bundle attachment) {
    }

    public void onFailure(Object tag, String error, boolean requestCanceled, int httpCode, Bundle attachment) {
    }

    public void onCancel(Object tag, Bundle attachment) {
    }
}
