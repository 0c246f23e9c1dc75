/*
 * Fills an upload task for a voice message: it is marked non-image, sent to the file upload URL,
 * carries the recording path keyed by message id, and is queued under type "file". The bean's size
 * and format become the file size and type.
 */
package jd.jszt.chatmodel.business.send.upload;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimtraffic.updownload.upload.IUploadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;

public class VoiceUploader extends BaseUploader<VoiceMsgBean> {

    public VoiceUploader(VoiceMsgBean voiceMsgBean, IUploadListener listener) {
        super(voiceMsgBean, listener);
    }

    @Override
    public void createUploadFileInfo(UploadTaskInfo uploadInfo, VoiceMsgBean voiceMsgBean) {
        uploadInfo.isImage = false;
        uploadInfo.url = JIMServiceBusinessRegistry.getUploadUtils().getFileUpLoadUrl();
        // The message id serves as both the file name and the key into uploadFiles, so each task
        // carries exactly one file.
        uploadInfo.fileName = voiceMsgBean.msgParam.msgId;
        uploadInfo.uploadFiles = new HashMap<>();
        uploadInfo.uploadFiles.put(voiceMsgBean.msgParam.msgId, voiceMsgBean.path);
        uploadInfo.fileSize = voiceMsgBean.size;
        uploadInfo.fileType = voiceMsgBean.format;
    }

    @Override
    public String getType() {
        return "file";
    }

}
