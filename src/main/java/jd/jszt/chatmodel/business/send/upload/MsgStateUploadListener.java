/*
 * Mirrors an upload's lifecycle into the stored message and the chat UI, for the one message bean
 * it was built with; the callback tag is ignored. The complete, failure and cancel callbacks each
 * write a transfer state through ChatMsgDao before notifying IChatModelManager. Failure and cancel
 * also write message state 5. Start and progress only notify.
 */
package jd.jszt.chatmodel.business.send.upload;

import android.os.Bundle;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 上传监听类
 */
public class MsgStateUploadListener extends SimpleUploadListener {
    private final BaseMsgBean msgBean;
    /**
     * Resolved once for each listener, when it is constructed.
     */
    private final IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);

    public MsgStateUploadListener(BaseMsgBean msgBean) {
        super();
        this.msgBean = msgBean;
    }

    @Override
    public void onComplete(Object tag, String fileListInfo, Bundle attachment) {
        ChatMsgDao.updateMsgTransferState(msgBean.msgParam.msgId, 5);
        // Only completion forwards the server's fileListInfo, and the other callbacks pass an
        // empty string. The last argument equals the transfer state just written, 5.
        chatModelManager.onRefreshMsgAttachmentState(msgBean.msgParam.sessionId, msgBean.msgParam.msgId, fileListInfo, 3, 5);
    }

    @Override
    public void onProgress(Object tag, long progress, long max) {
        // Multiplying before dividing keeps precision in long arithmetic: progress 512 of max 2048
        // gives 51200 / 2048 = 25.
        int percent = (int) (progress * 100 / max);
        chatModelManager.onRefreshUploadProgress(msgBean.msgParam.sessionId, msgBean.msgParam.msgId, percent);
    }

    @Override
    public void onFailure(Object tag, String error, boolean requestCanceled, int httpCode, Bundle attachment) {
        //update upload failed status
        ChatMsgDao.updateMsgTransferState(msgBean.msgParam.msgId, 6);
        ChatMsgDao.updateMsgState(msgBean.msgParam.msgId, 5);
        chatModelManager.onRefreshMsgAttachmentState(msgBean.msgParam.sessionId, msgBean.msgParam.msgId, "", 5, 6);
    }

    /**
     * 任务被取消
     */
    @Override
    public final void onCancel(Object tag, Bundle attachment) {
        ChatMsgDao.updateMsgTransferState(msgBean.msgParam.msgId, 7);
        ChatMsgDao.updateMsgState(msgBean.msgParam.msgId, 5);
        chatModelManager.onRefreshMsgAttachmentState(msgBean.msgParam.sessionId, msgBean.msgParam.msgId, "", 5, 7);
    }

    /**
     * Called when the request starts.
     */
    @Override
    public final void onStart(Object tag, Bundle attachment) {
        chatModelManager.onRefreshMsgAttachmentState(msgBean.msgParam.sessionId, msgBean.msgParam.msgId, "", 3, 4);
    }
}
