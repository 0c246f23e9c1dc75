/*
 * Downloads the thumbnail image of an incoming video message before the message is released.
 * onPreAction completes at once when the thumbnail URL is empty. Otherwise it downloads the
 * thumbnail, and when the message lacks a display width or height, it reads both from the
 * downloaded file. Both paths store the local file in imagePath and call onPreActionComplete from
 * every listener outcome. The video at url is not downloaded here, and nothing is written back to
 * the database.
 */
package jd.jszt.chatmodel.protocol.down;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.download.IDownloadListener;

public class TcpDownChatVideo extends TcpChatMessageBase {

    private static final String TAG = "TcpDownChatVideo";

    /**
     * As in the image and voice messages, mDoAction is set here alongside the onPreAction
     * override.
     */
    public TcpDownChatVideo() {
        super();
        mDoAction = true;
    }

    /**
     * Always returns true; the finished state is reported through onPreActionComplete, either
     * immediately or from a download listener.
     */
    @Override
    public boolean onPreAction() {
        // 下载视频缩略图
        if (this.body instanceof Body) {
            Body body = (Body) this.body;
            if (TextUtils.isEmpty(body.thumbnail)) {
                LogProxy.d(TAG, " onPreAction body.thumbnail is null");
                onPreActionComplete();
            } else {
                // Both showWidth and showHeight must be nonzero for the thumbnail to be downloaded
                // without measuring it.
                if (body.thumbWidth != 0 && body.thumbHeight != 0) {
                    // 下载缩略图
                    preDownload("image", body);
                } else {
                    processImageWithoutWH(body);
                }
            }
        }

        return true;
    }

    /**
     * Downloads body.thumbnail keyed by the message id, using the URL's hashCode as the name. With
     * type "image", the only type passed in, the result path goes into imagePath.
     */
    private void preDownload(final String downloadType, final Body body) {
        DownloadManager.getInstance().addTask(downloadType, this.id, body.thumbnail, String.valueOf(body.thumbnail.hashCode()), new IDownloadListener() {
            @Override
            public void onProgress(Object o, long l, long l1, Bundle bundle) {

            }

            @Override
            public void onComplete(Object o, String s, Bundle bundle) {
                LogUtils.d(TAG, "onComplete----tag : " + o);
                if (TextUtils.equals(downloadType, "image")) {
                    body.imagePath = s;

                }

                // Completion is signalled on every outcome, so a failed or cancelled download
                // still releases the message, with imagePath left unset.
                onPreActionComplete();
            }

            @Override
            public void onException(Object o, Exception e, Bundle bundle) {
                LogUtils.d(TAG, "onException----tag : " + o);
                onPreActionComplete();
            }

            @Override
            public void onFailure(Object o, int i, String s, Bundle bundle) {
                LogUtils.d(TAG, "onFailure----tag : " + o);
                onPreActionComplete();
            }

            @Override
            public void onCancel(Object o, Bundle bundle) {
                LogUtils.d(TAG, "onCancel----tag : " + o);
                onPreActionComplete();
            }
        }, null);
    }

    /**
     * Same download as preDownload, but on success it also reads the thumbnail's pixel size into
     * thumbWidth and thumbHeight. If the returned path does not exist, nothing is set and the
     * message is still completed.
     */
    private void processImageWithoutWH(final Body body) {
        // 下载缩略图并读取其宽高
        DownloadManager.getInstance().addTask("image", this.id, body.thumbnail, String.valueOf(body.thumbnail.hashCode()), new IDownloadListener() {
            @Override
            public void onProgress(Object o, long l, long l1, Bundle bundle) {

            }

            @Override
            public void onComplete(Object o, String s, Bundle bundle) {
                LogUtils.d(TAG, "onComplete----tag : " + o);
                if (FileManageUtils.isFileExist(s)) {
                    body.imagePath = s;
                    int[] size = ImageUtils.getBtimapWidthAndHeight(s);
                    body.thumbWidth = size[0];
                    body.thumbHeight = size[1];
                }

                onPreActionComplete();
            }

            @Override
            public void onException(Object o, Exception e, Bundle bundle) {
                LogUtils.d(TAG, "onException----tag : " + o);
                onPreActionComplete();
            }

            @Override
            public void onFailure(Object o, int i, String s, Bundle bundle) {
                LogUtils.d(TAG, "onFailure----tag : " + o);
                onPreActionComplete();
            }

            @Override
            public void onCancel(Object o, Bundle bundle) {
                LogUtils.d(TAG, "onCancel----tag : " + o);
                onPreActionComplete();
            }
        }, null);
    }

    /**
     * thumbWidth and thumbHeight map to the JSON keys showWidth and showHeight. videoPath and
     * imagePath hold local files, and only imagePath is set in this class.
     */
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("duration")
        public long duration;

        @Expose
        @SerializedName("md5")
        public String md5;

        @Expose
        @SerializedName("acrc")
        public String acrc;

        @Expose
        @SerializedName("bcrc")
        public String bcrc;

        @Expose
        @SerializedName("size")
        public long size;

        @Expose
        @SerializedName("format")
        public String format;

        @Expose
        @SerializedName("key")
        public String key;

        @Expose
        @SerializedName("showWidth")
        public int thumbWidth;

        @Expose
        @SerializedName("showHeight")
        public int thumbHeight;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;

        public String videoPath;
        public String imagePath;
    }
}
