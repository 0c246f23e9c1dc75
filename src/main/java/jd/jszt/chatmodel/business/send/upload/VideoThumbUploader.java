/*
 * Fills an upload task for a video message's thumbnail, sent like an image: the image upload URL,
 * isImage set and type "image". The file type comes from the thumbnail path's extension.
 */
package jd.jszt.chatmodel.business.send.upload;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimtraffic.updownload.upload.IUploadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;

public class VideoThumbUploader extends BaseUploader<VideoMsgBean> {


    public VideoThumbUploader(VideoMsgBean videoMsgBean, IUploadListener listener) {
        super(videoMsgBean, listener);
    }


    @Override
    public void createUploadFileInfo(UploadTaskInfo uploadInfo, VideoMsgBean videoMsgBean) {
        // Replaces the default tag so this task differs from the video's own task, which keeps the
        // plain message id: id "abc" becomes "abc:thumb".
        uploadInfo.tag = videoMsgBean.msgParam.msgId + ":thumb";
        uploadInfo.isImage = true;
        uploadInfo.url = JIMServiceBusinessRegistry.getUploadUtils().getImageUpLoadUrl();
        uploadInfo.fileName = videoMsgBean.msgParam.msgId;
        uploadInfo.uploadFiles = new HashMap<>();
        String thumbPath = videoMsgBean.thumbPath;
        // The file name and the file key are still the bare message id.
        uploadInfo.uploadFiles.put(videoMsgBean.msgParam.msgId, thumbPath);
        String postfix = FileManageUtils.getExtName(thumbPath);
        uploadInfo.fileType = postfix;
    }

    @Override
    public String getType() {
        return "image";
    }
}
