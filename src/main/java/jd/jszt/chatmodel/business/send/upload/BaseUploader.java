/*
 * Builds one upload task for a chat message and hands it to the shared UploadManager. The
 * constructor fills the fields every message kind shares: the tag, the identity HTTP params and
 * the session group in the attachment bundle. It then calls the subclass's createUploadFileInfo
 * for the URL, files and type. upload() only submits the prepared task under getType() with the
 * listener.
 */
package jd.jszt.chatmodel.business.send.upload;

import androidx.collection.ArrayMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimtraffic.updownload.upload.IUploadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadManager;
import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;

/**
 * 文件上传基类
 */
public abstract class BaseUploader<T extends BaseMsgBean> {

    private final IUploadListener mListener;
    private final UploadTaskInfo mUploadTaskInfo;

    public BaseUploader(T msgBean, IUploadListener listener) {
        mUploadTaskInfo = new UploadTaskInfo();
        // The default tag is the message id. It is set before createUploadFileInfo so that a
        // subclass may replace it.
        mUploadTaskInfo.tag = msgBean.msgParam.msgId;

        // Every upload carries the same identity fields; ArrayMap is used as a map type and only its put
        // is relied on here.
        mUploadTaskInfo.httpParams = new ArrayMap<>();
        mUploadTaskInfo.httpParams.put("appId", MyInfo.appId());
        mUploadTaskInfo.httpParams.put("pin", MyInfo.owner());
        mUploadTaskInfo.httpParams.put("aid", MyInfo.aid());
        CoreNetConfig coreNetConfig = JIMServiceCoreRegistry.getCoreNetConfig();
        mUploadTaskInfo.httpParams.put("clientType", coreNetConfig.getFromClientType());

        // 按会话分组，便于按会话取消上传任务
        JDUploadUtils.setTaskGroup(mUploadTaskInfo, msgBean.msgParam.sessionId);

        // This runs inside the superclass constructor, so an override would see its own subclass
        // fields still uninitialized. The overrides shown use only their arguments.
        createUploadFileInfo(mUploadTaskInfo, msgBean);
        mListener = listener;
    }

    public void upload() {
        UploadManager.getInstance().addTask(getType(), mUploadTaskInfo, "core", mListener);
    }

    public abstract String getType();

    public abstract void createUploadFileInfo(UploadTaskInfo uploadInfo, T msgBean);
}
