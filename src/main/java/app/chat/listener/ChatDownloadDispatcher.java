/*
 * Fans each download event from the chat SDK out to up to three download listeners held by the
 * ListenerRegistry singleton, after logging the event at debug level. Every callback checks the
 * primary, second and third slot in that order and forwards the same arguments to each slot that
 * is non-null, so an empty slot is skipped without affecting the others. The class keeps no state
 * of its own. Which listeners receive an event depends only on what is registered at the moment
 * the event arrives.
 */
package app.chat.listener;

import android.os.Bundle;

import jd.jszt.chatmodel.service.IChatDownloadListener;

import app.chat.util.ListenerRegistry;
import app.logging.Logger2;
public class ChatDownloadDispatcher implements IChatDownloadListener {
    public static final String TAG = "a";

    @Override
    public void onCancel(String msgId, Bundle extra) {
        Logger2.debug(TAG, "onCancel: msgId = " + msgId);
        // Delivery order is fixed: primary, then second, then third. A listener that throws stops
        // delivery to the slots after it.
        if (ListenerRegistry.getInstance().getDownloadListener() != null) {
            ListenerRegistry.getInstance().getDownloadListener().onCancel(msgId, extra);
        }
        if (ListenerRegistry.getInstance().getSecondDownloadListener() != null) {
            ListenerRegistry.getInstance().getSecondDownloadListener().onCancel(msgId, extra);
        }
        if (ListenerRegistry.getInstance().getThirdDownloadListener() != null) {
            ListenerRegistry.getInstance().getThirdDownloadListener().onCancel(msgId, extra);
        }
    }

    @Override
    public void onProgress(int progress) {
        Logger2.debug(TAG, "onProgress: progress = " + progress);
        if (ListenerRegistry.getInstance().getDownloadListener() != null) {
            ListenerRegistry.getInstance().getDownloadListener().onProgress(progress);
        }
        if (ListenerRegistry.getInstance().getSecondDownloadListener() != null) {
            ListenerRegistry.getInstance().getSecondDownloadListener().onProgress(progress);
        }
        if (ListenerRegistry.getInstance().getThirdDownloadListener() != null) {
            ListenerRegistry.getInstance().getThirdDownloadListener().onProgress(progress);
        }
    }

    @Override
    public void onFailure(String msgId, String errMsg) {
        Logger2.debug(TAG, "onFailure: msgId = " + msgId + ", errorMsg = " + errMsg);
        if (ListenerRegistry.getInstance().getDownloadListener() != null) {
            ListenerRegistry.getInstance().getDownloadListener().onFailure(msgId, errMsg);
        }
        if (ListenerRegistry.getInstance().getSecondDownloadListener() != null) {
            ListenerRegistry.getInstance().getSecondDownloadListener().onFailure(msgId, errMsg);
        }
        if (ListenerRegistry.getInstance().getThirdDownloadListener() != null) {
            ListenerRegistry.getInstance().getThirdDownloadListener().onFailure(msgId, errMsg);
        }
    }

    @Override
    public void onComplete(String msgId, String path, String originPath) {
        Logger2.debug(TAG, "onComplete: msgId = " + msgId + ", path = " + path + ", thumbnailPath = " + originPath);
        if (ListenerRegistry.getInstance().getDownloadListener() != null) {
            ListenerRegistry.getInstance().getDownloadListener().onComplete(msgId, path, originPath);
        }
        if (ListenerRegistry.getInstance().getSecondDownloadListener() != null) {
            ListenerRegistry.getInstance().getSecondDownloadListener().onComplete(msgId, path, originPath);
        }
        if (ListenerRegistry.getInstance().getThirdDownloadListener() != null) {
            ListenerRegistry.getInstance().getThirdDownloadListener().onComplete(msgId, path, originPath);
        }
    }
}
