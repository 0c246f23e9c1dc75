/*
 * Fills an upload task for a video message's main file: it is marked non-image, sent to the file
 * upload URL, carries the video path keyed by message id with the bean's size and format, and is
 * queued under type "file".
 */
package jd.jszt.chatmodel.business.send.upload;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimtraffic.updownload.upload.IUploadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;

public class VideoUploader extends BaseUploader<VideoMsgBean> {

    public VideoUploader(VideoMsgBean videoMsgBean, IUploadListener listener) {
        super(videoMsgBean, listener);
    }

    @Override
    public void createUploadFileInfo(UploadTaskInfo uploadInfo, VideoMsgBean videoMsgBean) {
        uploadInfo.isImage = false;
        uploadInfo.url = JIMServiceBusinessRegistry.getUploadUtils().getFileUpLoadUrl();
        uploadInfo.fileName = videoMsgBean.msgParam.msgId;
        uploadInfo.uploadFiles = new HashMap<>();
        uploadInfo.uploadFiles.put(videoMsgBean.msgParam.msgId, videoMsgBean.path);
        // The tag stays the bare message id set by the base class, unlike the thumbnail task's
        // tag.
        uploadInfo.fileSize = videoMsgBean.size;
        uploadInfo.fileType = videoMsgBean.format;
    }

    @Override
    public String getType() {
        return "file";
    }
}
