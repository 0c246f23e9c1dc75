/*
 * Prepares an incoming image message before it is passed on. onPreAction first rewrites the image
 * URL through the core net config, then takes one of three download paths. GIFs fetch the full
 * file. Images whose width and height are known compute a display size, then fetch either the
 * original or a resized URL. Images without dimensions fetch the original first and derive every
 * size from the file. Each path fills the shared Body fields (local paths, thumbnail URL, display
 * size), writes them back to the stored message as JSON through updateBodyMsg, and calls
 * onPreActionComplete from every listener outcome.
 */
package jd.jszt.chatmodel.protocol.down;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.up.common.Sticker;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.download.IDownloadListener;

/**
 * 下行图片消息
 */
public class TcpDownChatImage extends TcpChatMessageBase {

    private static final String TAG = "TcpDownChatImage";

    /**
     * The image, video and voice messages all set mDoAction in their constructors, and each also
     * overrides onPreAction with its own download step.
     */
    public TcpDownChatImage() {
        super();
        mDoAction = true;
    }

    /**
     * Queues a download of body.thumbnailUrl, keyed by this message's id and using the URL's
     * hashCode as the name, so callers must set thumbnailUrl before calling. With type "image" the
     * file is the original and also becomes localPath; with "thumbnail" only thumbnailPath is
     * filled.
     */
    private void preDownload(final String downloadType, final Body body) {
        DownloadManager.getInstance().addTask(downloadType, this.id, body.thumbnailUrl, String.valueOf(body.thumbnailUrl.hashCode()), new IDownloadListener() {
            @Override
            public void onProgress(Object o, long l, long l1, Bundle bundle) {

            }

            @Override
            public void onComplete(Object o, String s, Bundle bundle) {
                LogUtils.d("wangtao26", "onComplete----tag : " + o);
                if (TextUtils.equals(downloadType, "image")) {
                    body.localPath = s;

                }
                body.thumbnailPath = s;
                // When the downloaded URL is a GIF, width and height are read from the downloaded
                // file, and the display size is computed again from those values rather than from
                // the message.
                if(ImageUtils.isGifImg(body.thumbnailUrl)){
                    int[] size = ImageUtils.getBtimapWidthAndHeight(s);
                    body.width = size[0];
                    body.height = size[1];
                    size = ImageUtils.formatShowSize(body.width,body.height);
                    body.msgWidth = size[0];
                    body.msgHeight = size[1];
                }
                // The body is written back before onPreActionComplete, so the stored message
                // already holds the new paths when the pre-action is reported done.
                updateBodyMsg(body);
                onPreActionComplete();
            }

            @Override
            public void onException(Object o, Exception e, Bundle bundle) {
                LogUtils.d("wangtao26", "onException----tag : " + o);
                // Exception, failure and cancel all still call onPreActionComplete, so the message
                // is released; the body is not written back in these cases.
                onPreActionComplete();
            }

            @Override
            public void onFailure(Object o, int i, String s, Bundle bundle) {
                LogUtils.d("wangtao26", "onFailure----tag : " + o);
                onPreActionComplete();
            }

            @Override
            public void onCancel(Object o, Bundle bundle) {
                LogUtils.d("wangtao26", "onCancel----tag : " + o);
                onPreActionComplete();
            }
        }, null);


    }

    /**
     * GIFs skip any resized URL and download the full url as type "image", so the one file becomes
     * both localPath and thumbnailPath.
     */
    private void processGif(Body body) {
        // 直接下载原图
        body.thumbnailUrl = body.url;

        // 下载原图
        preDownload("image", body);
    }

    /**
     * Used when the message already carries nonzero width and height. formatShowSize gives the
     * display size, and canOrigin decides from the byte size, the original size and the display
     * size whether the original itself is downloaded.
     */
    private void processImageWithWH(Body body) {
        int[] size = ImageUtils.formatShowSize(body.width, body.height);
        body.msgWidth = size[0];
        body.msgHeight = size[1];

        // 判断是否需要下载原图
        boolean doOrigin = ImageUtils.canOrigin(body.size, body.width, body.height, body.msgWidth, body.msgHeight);
        if (doOrigin) {
            // 下载原图
            body.thumbnailUrl = body.url;

            preDownload("image", body);
        } else {
            // 下载缩略图
            if (body.size > 800 * 1024) {
                // Bodies larger than 800 * 1024 = 819,200 bytes pass 70 as the last splitUrl
                // argument and the rest pass 95; for example, size 900,000 takes 70 and size
                // 500,000 takes 95.
                body.thumbnailUrl = ImageUtils.splitUrl(body.url, body.msgWidth, body.msgHeight, 70);
            } else {
                body.thumbnailUrl = ImageUtils.splitUrl(body.url, body.msgWidth, body.msgHeight, 95);
            }

            // The type is "thumbnail", so only thumbnailPath is filled and localPath stays unset
            // for this path.
            preDownload("thumbnail", body);
        }
    }

    /**
     * Used when width or height is 0. The original is downloaded first and its pixel size is read
     * from the file. The thumbnail then either reuses that file or is produced locally by
     * compressing it; no second download is made.
     */
    private void processImageWithoutWH(final Body body) {
        // 先下载原图，然后生成缩略图传递下去
        DownloadManager.getInstance().addTask("image", this.id, body.url, String.valueOf(body.url.hashCode()), new IDownloadListener() {
            @Override
            public void onProgress(Object o, long l, long l1, Bundle bundle) {

            }

            @Override
            public void onComplete(Object o, String s, Bundle bundle) {
                LogUtils.d("wangtao26", "onComplete----tag : " + o);
                // If the reported path does not exist, no field changes, but the body is still
                // written back and the pre-action is still completed.
                if (FileManageUtils.isFileExist(s)) {
                    body.localPath = s;
                    int[] size = ImageUtils.getBtimapWidthAndHeight(s);
                    body.width = size[0];
                    body.height = size[1];
                    size = ImageUtils.formatShowSize(body.width, body.height);
                    body.msgWidth = size[0];
                    body.msgHeight = size[1];

                    // 判断是否需要下载原图
                    boolean doOrigin = ImageUtils.canOrigin(body.size, body.width, body.height, body.msgWidth, body.msgHeight);
                    if (doOrigin) {
                        // When the original is shown directly, the thumbnail path points at the
                        // same downloaded file.
                        body.thumbnailPath = body.localPath;
                        body.thumbnailUrl = body.url;
                    } else {
                        if (body.size > 800 * 1024) {
                            // thumbnailUrl records the resized URL even though nothing is fetched
                            // from it here; the local thumbnail comes from the compression below.
                            body.thumbnailUrl = ImageUtils.splitUrl(body.url, body.msgWidth, body.msgHeight, 70);
                        } else {
                            body.thumbnailUrl = ImageUtils.splitUrl(body.url, body.msgWidth, body.msgHeight, 95);
                        }

                        // 压缩图片
                        String fileName = String.valueOf(body.localPath.hashCode());
                        // The thumbnail file name is the hashCode of the original's local path,
                        // appended to the thumbnail directory string after that directory is
                        // created; for example, a hash of 12345 gives the directory string
                        // followed by "12345".
                        String thumbPath = FileUtils.getThumbnailDir();
                        FileManageUtils.mkdirs(thumbPath);
                        thumbPath += fileName;
                        body.thumbnailPath = thumbPath;
                        ImageUtils.compress(body.localPath, body.thumbnailPath, body.msgWidth, body.msgHeight, 100);

                        // 判断thumbPath是否存在
                        if (!FileManageUtils.isFileExist(body.thumbnailPath)) {
                            // If compress left no file behind, thumbnailPath is cleared, so the
                            // stored body does not name a file that was never written.
                            body.thumbnailPath = null;
                        }
                    }
                }


                updateBodyMsg(body);
                onPreActionComplete();
            }

            @Override
            public void onException(Object o, Exception e, Bundle bundle) {
                LogUtils.d("wangtao26", "onException----tag : " + o);
                onPreActionComplete();
            }

            @Override
            public void onFailure(Object o, int i, String s, Bundle bundle) {
                LogUtils.d("wangtao26", "onFailure----tag : " + o);
                onPreActionComplete();
            }

            @Override
            public void onCancel(Object o, Bundle bundle) {
                LogUtils.d("wangtao26", "onCancel----tag : " + o);
                onPreActionComplete();
            }
        }, null);
    }


    /**
     * 数据库回写
     *
     * @param body
     */
    private void updateBodyMsg(Body body) {
        // Copies the body into an ImageMsgBean under that bean's field names (msgWidth becomes
        // showWidth, thumbnailPath becomes thumbPath, localPath becomes imgPath). It then
        // serializes the bean to JSON and hands it to ChatMsgDao with this message's id.
        ImageMsgBean bean = new ImageMsgBean();
        bean.imgUrl = body.url;
        bean.imgHeight = body.height;
        bean.imgWidth = body.width;
        bean.imgPath = body.localPath;
        bean.imgSize = body.size;
        bean.thumbUrl = body.thumbnailUrl;
        bean.showWidth = body.msgWidth;
        bean.showHeight = body.msgHeight;
        bean.thumbPath = body.thumbnailPath;
        bean.sticker = body.sticker;
        String s = JsonProxy.instance().toJson(bean);
        ChatMsgDao.updateImageBodyMsg(this.id, s);
    }

    /**
     * Always returns true. Completion is reported separately through onPreActionComplete, either
     * at once when no URL is usable or later from a download listener. When the body is not this
     * class's Body, the method only returns true.
     */
    @Override
    public boolean onPreAction() {
        if (this.body instanceof Body) {
            Body body = (Body) this.body;
            if (TextUtils.isEmpty(body.url)) {
                LogProxy.d(TAG, " onPreAction body.url is null");
                onPreActionComplete();
            } else {
                // The URL is rewritten before any branch reads it, so the GIF check, every
                // download and the imgUrl stored by updateBodyMsg all use the formatted value.
                body.url = JIMServiceCoreRegistry.getCoreNetConfig().formatImageMsgUrl(body.url);
                if (TextUtils.isEmpty(body.url)) {
                    LogProxy.d(TAG, " onPreAction body.url is null with formatImageMsgUrl");
                    // An empty formatted URL completes at once with no download.
                    onPreActionComplete();
                    return true;
                }

                // The GIF check comes before the size check, so a GIF with known width and height
                // still downloads the full file.
                if (ImageUtils.isGifImg(body.url)) {
                    processGif(body);
                } else {
                    // 不同的形式处理图片
                    if (body.width != 0 && body.height != 0) {
                        // Both dimensions must be nonzero to be used; a single 0 sends the image
                        // through processImageWithoutWH.
                        processImageWithWH(body);
                    } else {
                        processImageWithoutWH(body);
                    }
                }
            }
        }


        return true;
    }

    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("width")
        public int width;    // 原图宽度

        @Expose
        @SerializedName("height")
        public int height;   // 原图高度

        /**
         * Byte size of the original, compared against 800 * 1024 to choose the splitUrl argument
         * and passed to canOrigin.
         */
        @Expose
        @SerializedName("size")
        public int size;

        @Expose
        @SerializedName("sticker")
        public Sticker sticker;

        public String localPath;     // 本地原图路径

        public String thumbnailPath; // 本地缩略图路径

        /**
         * The URL that is downloaded for display, or recorded as the resized form: either url
         * itself or a splitUrl result.
         */
        public String thumbnailUrl;

        public int msgWidth;         // 用于显示的宽度

        public int msgHeight;        // 用于显示的高度

    }

}
