package app.chat.util;

import app.chat.callback.ShareListener;
import jd.jszt.chatmodel.service.IChatDownloadListener;

/**
 * The chat's download listeners: the detail screen's (set), the video screen's (register) and the voice rows'
 * (add), to which the SDK's download results are dispatched, and the chat layout's attachment listener that
 * starts a download.
 */
public final class ListenerRegistry {

    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private IChatDownloadListener downloadListener;
    private IChatDownloadListener secondDownloadListener;
    private IChatDownloadListener thirdDownloadListener;
    private ShareListener attachmentListener;

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public IChatDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(IChatDownloadListener listener) {
        downloadListener = listener;
    }

    public IChatDownloadListener getSecondDownloadListener() {
        return secondDownloadListener;
    }

    public void registerDownloadListener(IChatDownloadListener listener) {
        secondDownloadListener = listener;
    }

    public IChatDownloadListener getThirdDownloadListener() {
        return thirdDownloadListener;
    }

    public void addDownloadListener(IChatDownloadListener listener) {
        thirdDownloadListener = listener;
    }

    public void registerAttachmentListener(ShareListener listener) {
        attachmentListener = listener;
    }

    /** Hands the download to the chat layout's attachment listener: the file's name, the message and the url. */
    public void startDownload(String msgId, String type, String url) {
        if (attachmentListener != null && url != null) {
            attachmentListener.onShare(type + "_" + Integer.toHexString(url.hashCode()), msgId, url);
        }
    }

    public void unregisterAll() {
        downloadListener = null;
        secondDownloadListener = null;
        thirdDownloadListener = null;
        attachmentListener = null;
    }
}
