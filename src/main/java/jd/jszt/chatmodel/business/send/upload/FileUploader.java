/*
 * Fills an upload task for a file message: it is marked non-image, sent to the file upload URL,
 * carries the file path, size and type from the bean, and is queued under type "file".
 */
package jd.jszt.chatmodel.business.send.upload;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimtraffic.updownload.upload.IUploadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;

public class FileUploader extends BaseUploader<FileMsgBean> {

    public FileUploader(FileMsgBean msgBean, IUploadListener listener) {
        super(msgBean, listener);
    }

    @Override
    public void createUploadFileInfo(UploadTaskInfo uploadInfo, FileMsgBean msgBean) {
        uploadInfo.isImage = false;
        uploadInfo.url = JIMServiceBusinessRegistry.getUploadUtils().getFileUpLoadUrl();
        // Both the file name and the single uploadFiles key are the message id, not the file's own
        // name.
        uploadInfo.fileName = msgBean.msgParam.msgId;
        uploadInfo.uploadFiles = new HashMap<>();
        uploadInfo.uploadFiles.put(msgBean.msgParam.msgId, msgBean.filePath);
        uploadInfo.fileSize = msgBean.fileSize;
        uploadInfo.fileType = msgBean.fileType;
    }

    @Override
    public String getType() {
        return "file";
    }
}
