/*
 * Fills an upload task for an image message: the image upload URL with isImage set, the image path
 * keyed by message id, and the bean's image type, queued under type "image".
 */
package jd.jszt.chatmodel.business.send.upload;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimtraffic.updownload.upload.IUploadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;

public class ImageUploader extends BaseUploader<ImageMsgBean> {

    public ImageUploader(ImageMsgBean imageMsgBean, IUploadListener listener) {
        super(imageMsgBean, listener);
    }

    @Override
    public void createUploadFileInfo(UploadTaskInfo uploadInfo, ImageMsgBean imageMsgBean) {
        uploadInfo.isImage = true;
        uploadInfo.url = JIMServiceBusinessRegistry.getUploadUtils().getImageUpLoadUrl();
        uploadInfo.fileName = imageMsgBean.msgParam.msgId;
        uploadInfo.uploadFiles = new HashMap<>();
        uploadInfo.uploadFiles.put(imageMsgBean.msgParam.msgId, imageMsgBean.imgPath);
        // Unlike the file uploader, this one sets no fileSize.
        uploadInfo.fileType = imageMsgBean.imgType;
    }

    @Override
    public String getType() {
        return "image";
    }
}
