package jd.jszt.chatmodel.service;

import android.os.Bundle;

/** Stand-in for the jd.jszt IM SDK's attachment download callback (not served). */
public interface IChatDownloadListener {
    void onCancel(String msgId, Bundle extra);

    void onProgress(int progress);

    void onFailure(String msgId, String errMsg);

    void onComplete(String msgId, String path, String originPath);
}
