package jd.jszt.businessmodel.tools;

import android.os.Bundle;

import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.download.IDownloadListener;

/**
 * Stand-in for the jd.jszt IM SDK's file download helper (not served): fetches the url into the file of the given
 * name through the SDK's DownloadManager and tells the chat's listener, keyed by the message id.
 */
public final class DownLoadUtils {
    private DownLoadUtils() {
    }

    public static void downloadFile(String fileName, final String msgId, String url, final IChatDownloadListener listener) {
        DownloadManager.getInstance().addTask("file", msgId, url, fileName, new IDownloadListener() {
            @Override
            public void onProgress(Object fromWho, long current, long total, Bundle args) {
                if (listener != null && total > 0) {
                    listener.onProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onComplete(Object fromWho, String localPath, Bundle args) {
                if (listener != null) {
                    listener.onComplete(msgId, localPath, null);
                }
            }

            @Override
            public void onException(Object fromWho, Exception e, Bundle args) {
                if (listener != null) {
                    listener.onFailure(msgId, e.getMessage());
                }
            }

            @Override
            public void onFailure(Object fromWho, int code, String msg, Bundle args) {
                if (listener != null) {
                    listener.onFailure(msgId, msg);
                }
            }

            @Override
            public void onCancel(Object fromWho, Bundle args) {
                if (listener != null) {
                    listener.onCancel(msgId, args);
                }
            }
        }, null);
    }
}
