/*
 * Uploads the media of an outgoing chat message and then sends the message as a packet. The
 * constructor picks an uploader from msgParam.msgType and gives it a listener. On success, that
 * listener writes the returned URL into the in-memory bean and into the stored JSON row, then
 * calls send; on failure it only logs. Nothing is uploaded until upload() is called. Video takes
 * an extra step: after the video upload, a thumbnail is made and uploaded, and the message is sent
 * whether or not that second upload works. The static send methods turn a bean into a database
 * row, then into a packet for ChatModelManager.
 */
package jd.jszt.chatmodel.business.send;

import android.os.Bundle;
import android.text.TextUtils;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.business.send.upload.BaseUploader;
import jd.jszt.chatmodel.business.send.upload.FileUploader;
import jd.jszt.chatmodel.business.send.upload.ImageUploader;
import jd.jszt.chatmodel.business.send.upload.MsgStateUploadListener;
import jd.jszt.chatmodel.business.send.upload.VideoThumbUploader;
import jd.jszt.chatmodel.business.send.upload.VideoUploader;
import jd.jszt.chatmodel.business.send.upload.VoiceUploader;
import jd.jszt.chatmodel.convert.beanconvert.ConvertUIBeanToDb;
import jd.jszt.chatmodel.convert.dbconvertpacket.ConvertDbToPacket;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.VideoUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;

public class SendMsgHelper {
    /**
     * Stays null when the constructor's message type matches no case, in which case upload() does
     * nothing.
     */
    private BaseUploader<?> mUploader;

    public SendMsgHelper(BaseMsgBean bean) {
        // Taken once at construction and captured by every callback, so the logged and tracked
        // durations run from helper creation to the callback, not from the call to upload().
        final long startUploadTime = System.currentTimeMillis();
        int type = bean.msgParam.msgType;
        switch (type) {
            // Types 2 and 8 share the image path; the cast requires the caller to pass an
            // ImageMsgBean for either type.
            case 2:
            case 8: {
                final ImageMsgBean imageMsgBean = (ImageMsgBean) bean;
                mUploader = new ImageUploader(imageMsgBean, new MsgStateUploadListener(imageMsgBean) {
                    @Override
                    public void onComplete(Object target, String url, Bundle response) {
                        // The base listener's handling runs before the bean is changed or anything
                        // is sent.
                        super.onComplete(target, url, response);
                        imageMsgBean.imgUrl = url;
                        // Must follow the imgUrl assignment, because createThumbnailUrl derives
                        // the thumbnail from imgUrl.
                        imageMsgBean.thumbUrl = createThumbnailUrl(imageMsgBean);
                        // The stored row is re-read and only its two URL fields are patched, so
                        // other saved fields are kept as they are in the database. If the row is
                        // missing or its JSON does not parse, the database is left untouched but
                        // the message is still sent.
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(imageMsgBean.msgParam.msgId);
                        if(dbChatMessage != null){
                            ImageMsgBean currentBean = JsonProxy.instance().fromJson(dbChatMessage.msg,ImageMsgBean.class);
                            if(currentBean != null){
                                currentBean.imgUrl = url;
                                currentBean.thumbUrl = imageMsgBean.thumbUrl;
                                ChatMsgDao.updateMsgContent(imageMsgBean.msgParam.msgId, JsonProxy.instance().toJson(currentBean));
                            }
                        }

                        // Logging and tracking sit in their own try so that an exception there
                        // cannot stop the send below.
                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadImage", "uploadImage success 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload","uploadImage success 耗时 :"+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e("uploadImage",ex.toString());
                        }

                        // Sending comes last, so the bean already holds the uploaded URL when send
                        // rebuilds the row and packet from it.
                        send(imageMsgBean);
                    }

                    @Override
                    public void onFailure(Object target, String errorMsg, boolean isCanceled, int statusCode, Bundle response) {
                        // A failed upload neither sends the message nor changes the stored row;
                        // only the base listener and the timing log run.
                        super.onFailure(target, errorMsg, isCanceled, statusCode, response);

                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadImage", "uploadImage failed 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload","uploadImage failed: code = "+statusCode+" #  msg = "+errorMsg+" #  bundle = "+response+" 耗时 :"+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e("uploadImage", ex.toString());
                        }

                    }
                });
                break;
            }
            case 3: {
                final VoiceMsgBean voiceMsgBean = (VoiceMsgBean) bean;
                mUploader = new VoiceUploader(voiceMsgBean, new MsgStateUploadListener(voiceMsgBean) {
                    @Override
                    public void onComplete(Object target, String url, Bundle response) {
                        super.onComplete(target, url, response);
                        // The remote URL is set on the bean first so that the later send carries
                        // it.
                        voiceMsgBean.url = url;

                        // Same re-read-and-patch step as for images, here limited to the url
                        // field.
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(voiceMsgBean.msgParam.msgId);
                        if(dbChatMessage != null){
                            VoiceMsgBean currentBean = JsonProxy.instance().fromJson(dbChatMessage.msg,VoiceMsgBean.class);
                            if(currentBean != null){
                                currentBean.url = url;
                                ChatMsgDao.updateMsgContent(voiceMsgBean.msgParam.msgId, JsonProxy.instance().toJson(currentBean));
                            }
                        }
                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadVoice", "uploadVoice success 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload","uploadVoice success 耗时 :"+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e("uploadVoice", ex.toString());
                        }

                        // Sent only after the URL is stored, so the packet carries the remote
                        // voice URL.
                        send(voiceMsgBean);
                    }

                    @Override
                    public void onFailure(Object target, String errorMsg, boolean isCanceled, int statusCode, Bundle response) {
                        // As with images, a voice upload failure only logs and does not send.
                        super.onFailure(target, errorMsg, isCanceled, statusCode, response);
                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadVoice", "uploadVoice failed 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload","uploadVoice failed: code = "+statusCode+" #  msg = "+errorMsg+" #  bundle = "+response+" 耗时："+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e(" uploadVoice", ex.toString());
                        }
                    }
                });
                break;
            }
            case 5: {
                final VideoMsgBean videoMsgBean = (VideoMsgBean) bean;
                mUploader = new VideoUploader(videoMsgBean, new MsgStateUploadListener(videoMsgBean) {
                    @Override
                    public void onComplete(Object target, String url, Bundle response) {
                        super.onComplete(target, url, response);
                        // The video is not sent here; uploadVideoThumbIfNeed sends it once the
                        // thumbnail step finishes, whichever way that step ends.
                        uploadVideoThumbIfNeed(videoMsgBean, url);
                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadVideo", "uploadVideo success 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload","uploadVideo success 耗时 :"+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e("uploadVideo", ex.toString());
                        }

                    }

                    @Override
                    public void onFailure(Object target, String errorMsg, boolean isCanceled, int statusCode, Bundle response) {
                        super.onFailure(target, errorMsg, isCanceled, statusCode, response);
                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadVideo", "uploadVideo failed 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload", "uploadVideo failed: code = "+statusCode+" #  msg = "+errorMsg+" #  bundle = "+response+" 耗时："+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e(" uploadVideo", ex.toString());
                        }
                    }
                });
                break;
            }
            case 4: {
                final FileMsgBean fileMsgBean = (FileMsgBean) bean;
                mUploader = new FileUploader(fileMsgBean, new MsgStateUploadListener(fileMsgBean) {
                    @Override
                    public void onComplete(Object target, String url, Bundle response) {
                        super.onComplete(target, url, response);
                        // fileUrl is set before the database patch and the send, which both read
                        // it.
                        fileMsgBean.fileUrl = url;

                        // Only fileUrl is patched in the stored JSON; a missing row or unparsable
                        // JSON skips the update but not the send.
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(fileMsgBean.msgParam.msgId);
                        if(dbChatMessage != null){
                            FileMsgBean currentBean = JsonProxy.instance().fromJson(dbChatMessage.msg,FileMsgBean.class);
                            if(currentBean != null){
                                currentBean.fileUrl = url;
                                ChatMsgDao.updateMsgContent(fileMsgBean.msgParam.msgId, JsonProxy.instance().toJson(currentBean));
                            }
                        }

                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadFile", "uploadFile success 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload","uploadFile success 耗时 :"+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e("uploadFile", ex.toString());
                        }

                        // Sending after the patch keeps the stored row and the sent packet in step
                        // on fileUrl.
                        send(fileMsgBean);
                    }

                    @Override
                    public void onFailure(Object target, String errorMsg, boolean isCanceled, int statusCode, Bundle response) {
                        // A file upload failure only logs; the message is neither sent nor
                        // updated.
                        super.onFailure(target, errorMsg, isCanceled, statusCode, response);

                        try {
                            long end = System.currentTimeMillis();
                            LogUtils.d("uploadFile", "uploadFile failed 耗时："+(end-startUploadTime));
                            MonitorUtils.putTrack("","","upload","uploadFile failed: code = "+statusCode+" #  msg = "+errorMsg+" #  bundle = "+response+" 耗时 :"+(end-startUploadTime));
                        } catch (Exception ex) {
                            LogProxy.e("uploadFile", ex.toString());
                        }
                    }
                });
                break;
            }
            // Any other type builds no uploader, so upload() has no effect for it.
            default:
                break;
        }
    }

    /**
     * Returns the full imgUrl when ImageUtils.canOrigin accepts the size and dimensions. Otherwise
     * it returns a splitUrl variant sized to showWidth by showHeight. Reads imgUrl, so it is only
     * meaningful after the uploaded URL is assigned.
     */
    private String createThumbnailUrl(ImageMsgBean imageMsgBean) {
        String thumb;
        boolean canOrigin = ImageUtils.canOrigin((int) imageMsgBean.imgSize, imageMsgBean.imgWidth, imageMsgBean.imgHeight,
                imageMsgBean.showWidth, imageMsgBean.showHeight);

        if (canOrigin) {
            thumb = imageMsgBean.imgUrl;
        } else {
            // The limit is 800 * 1024 = 819,200 bytes. For example, imgSize 1,000,000 with
            // canOrigin false passes 70 as the last argument, while 500,000 passes 95.
            if (imageMsgBean.imgSize > 800 * 1024) {
                thumb = ImageUtils.splitUrl(imageMsgBean.imgUrl, imageMsgBean.showWidth, imageMsgBean.showHeight, 70);
            } else {
                thumb = ImageUtils.splitUrl(imageMsgBean.imgUrl, imageMsgBean.showWidth, imageMsgBean.showHeight, 95);
            }
        }
        return thumb;
    }

    /**
     * Returns true only when the type from ChatBaseDefine.getType is one of 2, 8, 3, 5 or 4, the
     * bean is of the matching class, and that class's URL field is null or empty. Any other type,
     * or a bean of the wrong class, gives false, so the caller sends without uploading.
     */
    public static boolean isNeedUpload(BaseMsgBean bean) {
        int type = ChatBaseDefine.getType(bean.msgParam.msgType);
        switch (type) {
            case 2:
            case 8:
                // The instanceof check turns a type/class mismatch into a false result instead of
                // a ClassCastException.
                if (bean instanceof ImageMsgBean) {
                    return TextUtils.isEmpty(((ImageMsgBean) bean).imgUrl);
                }
                break;
            case 3:
                if (bean instanceof VoiceMsgBean) {
                    return TextUtils.isEmpty(((VoiceMsgBean) bean).url);
                }
                break;
            case 5:
                if (bean instanceof VideoMsgBean) {
                    return TextUtils.isEmpty(((VideoMsgBean) bean).url);
                }
                break;
            case 4:
                if (bean instanceof FileMsgBean) {
                    return TextUtils.isEmpty(((FileMsgBean) bean).fileUrl);
                }
                break;
        }
        return false;
    }

    /**
     * Builds a fresh DbChatMessage from the bean's current fields, so URLs set by the upload
     * callbacks reach the packet. This row is not saved here.
     */
    public static void send(BaseMsgBean bean) {
        DbChatMessage chatMsg = ConvertUIBeanToDb.convertChatUIBeanToDb(bean);
        send(bean, chatMsg);
    }

    /**
     * Shared last step of the video path. It sets url and thumbUrl on the bean, patches the same
     * two fields in the stored JSON when the row exists and parses, then sends. thumbUrl is null
     * when no thumbnail could be made or its upload failed.
     */
    private void updateDbAndSendVideoMsg(VideoMsgBean bean, String url, String thumbUrl) {
        bean.url = url;
        bean.thumbUrl = thumbUrl;

        // Same patch pattern as the other types: a missing row or unparsable JSON skips the update
        // but not the send.
        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(bean.msgParam.msgId);

        if(dbChatMessage != null){
            VideoMsgBean videoMsgBean = JsonProxy.instance().fromJson(dbChatMessage.msg,VideoMsgBean.class);
            if(videoMsgBean != null){
                videoMsgBean.url = url;
                videoMsgBean.thumbUrl = thumbUrl;
                ChatMsgDao.updateMsgContent(bean.msgParam.msgId, JsonProxy.instance().toJson(videoMsgBean));
            }
        }

        send(bean);
    }

    private void uploadVideoThumbIfNeed(final VideoMsgBean msgBean, final String url) {
        // Builds the thumbnail from the local video file at msgBean.path, using the application
        // context.
        String thumbPath = VideoUtils.generateVideoThumbnail(BaseCoreApplication.getApplication(), msgBean.path);
        // A null or empty path means no thumbnail; the message is then sent at once with a null
        // thumbUrl.
        if (TextUtils.isEmpty(thumbPath)) {
            updateDbAndSendVideoMsg(msgBean, url, null);
        } else {
            // thumbPath is set on the bean before the VideoThumbUploader is built from that same
            // bean.
            msgBean.thumbPath = thumbPath;
            int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(thumbPath);
            // Width and height are taken only when the bitmap size could be read; otherwise the
            // bean keeps its earlier thumbWidth and thumbHeight.
            if (widthAndHeight != null) {
                msgBean.thumbWidth = widthAndHeight[0];
                msgBean.thumbHeight = widthAndHeight[1];
            }
            // Both outcomes call updateDbAndSendVideoMsg with the already uploaded video URL, so a
            // thumbnail failure only drops thumbUrl and never stops the message from being sent.
            new VideoThumbUploader(msgBean, new SimpleUploadListener() {
                @Override
                public void onComplete(Object target, String thumbUrl, Bundle response) {
                    updateDbAndSendVideoMsg(msgBean, url, thumbUrl);
                }

                @Override
                public void onFailure(Object target, String errorMsg, boolean isCanceled, int statusCode, Bundle response) {
                    updateDbAndSendVideoMsg(msgBean, url, null);
                }
            }).upload();
        }
    }

    /**
     * Starts the upload prepared by the constructor; the send happens later in the listener, not
     * here.
     */
    public void upload(){
        if(mUploader != null) mUploader.upload();
    }

    /**
     * Converts an already built row into a packet; nothing is sent when the converter returns
     * null.
     */
    public static void send(BaseMsgBean bean, DbChatMessage chatMsg) {
        ConvertDbToPacket convertP = new ConvertDbToPacket();
        BaseMessage packet = convertP.convertDbToPacket(bean, chatMsg);
        if (packet != null) {
            ChatModelManager.getInstance().sendPacket(packet);
        }
    }
}
