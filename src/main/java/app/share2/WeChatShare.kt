/*
 * Shares to a WeChat chat, the session scene of the WeChat SDK, in four forms picked by shareType:
 * 1 sends an image, 2 sends a web link with a thumbnail, 3 sends a mini program card whose
 * thumbnail is read from a downloaded file, and 4 asks WeChat to launch a mini program. The
 * factory methods set shareType and the fields each form needs, and shareType2 carries the mini
 * program type for forms 3 and 4. Request building and sending come from WxShareBase; doShare
 * picks the form, sends it and then reports the type to listener.
 */
package app.share2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.pelbeza.commons.view.DDToast
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.util3.FileUtil
import java.io.File
import java.io.FileInputStream

class WeChatShare : WxShareBase() {

    /**
     * Receives the shareType doShare handled, for example 4 for a share made by createText.
     */
    interface ResultListener {
        fun onResult(shareType: Int)
    }

    /**
     * 微信分享结果
     */
    var listener: ResultListener? = null

    /**
     * Copied into miniprogramType of both mini program requests; createText and createMiniProgram
     * set it, and it starts at 0.
     */
    var shareType2: Int = 0

    override fun getIconRes(): Int {
        return R.drawable.icon_share_wechat
    }

    override fun getLabel(): String {
        return "微信"
    }

    /**
     * Chat (session) scene, as opposed to the timeline scene MomentsShare uses.
     */
    override fun getScene(): Int {
        return SendMessageToWX.Req.WXSceneSession
    }

    /**
     * 小程序请求
     */
    fun buildMiniProgramRequest(
            userName: String?,
            path: String?,
            miniprogramType: Int): WXLaunchMiniProgram.Req {
        // Returns a WXLaunchMiniProgram.Req, a different SDK request type from the
        // SendMessageToWX.Req the message builders give, so it does not go through buildRequest;
        // fields are copied as given.
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = miniprogramType
        return req
    }

    /**
     * 小程序分享
     *
     * @param userName 小程序的原始id
     * @param path     小程序页面相对路径
     * @param miniprogramType 小程序版本类型
     *
     * @param title    分享标题
     * @param page     web链接
     * @param thumb    缩略图
     */
    private fun buildMiniProgramMessage(
            title: String?,
            page: String?,
            thumb: ByteArray?,
            userName: String?,
            path: String?,
            miniprogramType: Int): SendMessageToWX.Req {
        // The webpage URL is set alongside the mini program identity and path, so the card carries
        // both the mini program target and a web link.
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = page
        miniProgramObj.userName = userName
        miniProgramObj.path = path
        miniProgramObj.miniprogramType = miniprogramType

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title
        // thumb is the raw bytes of the thumbnail file, passed on unchanged; buildRequest then
        // wraps the message into a send request.
        msg.thumbData = thumb
        return buildRequest(msg)
    }

    override fun doShare(context: Context) {
        when (shareType) {
            1 -> { // 图片
                // Type 1 sends the bitmap at once; the empty-thumbnail error is logged only after
                // the request is built.
                sendRequest(buildImageRequest(thumbBitmap))
                if (thumbBitmap == null) {
                    logError("缩略图不能为空")
                }
            }
            4 -> { // 打开小程序
                // Type 4 sends the launch request at once with a null userName or path turned into
                // empty strings; the checks after it only log, and any exception goes to the
                // accumulated app log rather than to the user.
                try {
                    sendRequest(buildMiniProgramRequest(
                            userName ?: "",
                            path ?: "",
                            shareType2))
                    if (userName.isNullOrEmpty()) {
                        logError("文本内容不能为空")
                    } else if (path.isNullOrEmpty()) {
                        logError("文本内容不能为空")
                    }
                } catch (e: Exception) {
                    AppLogSender.setAccumulateLog("500000", e.toString())
                }
            }
            3 -> { // 小程序分享
                // Type 3 downloads thumbUrl to a file and builds the card only in onFileReady, so
                // nothing is sent until the file is there.
                ImageRequestBuilder().context(context).url(thumbUrl).loadFileCallback(object : ImageListener {
                    override fun onFileReady(file: File?) {
                        try {
                            // A null file makes the FileInputStream constructor throw, which, like
                            // a read failure, lands in the catch below and shows the failure toast
                            // without sending.
                            sendRequest(buildMiniProgramMessage(
                                    title ?: "",
                                    shareUrl ?: "",
                                    FileUtil.readBytes(FileInputStream(file)),
                                    userName ?: "",
                                    path ?: "",
                                    shareType2))
                            // These checks run after sending, so they only log; the return skips
                            // the shareUrl check when the title or mini program fields are already
                            // missing, giving one error per share.
                            if (title.isNullOrEmpty()
                                    || userName.isNullOrEmpty()
                                    || path.isNullOrEmpty()) {
                                logError("文本内容不能为空")
                                return
                            }
                            if (shareUrl.isNullOrEmpty()) {
                                logError("链接地址不能为空")
                            }
                        } catch (e: Exception) {
                            DDToast.Companion.showToast("分享到小程序失败")
                            logError("分享到小程序失败")
                        }
                    }

                    // If the thumbnail file can't be loaded, the card is never sent.
                    override fun onFallback(drawable: Drawable?) {
                        logError("缩略图不能为空")
                    }
                })
            }
            2 -> { // 链接
                // Type 2 loads thumbUrl as a bitmap and sends the link only in onBitmapReady, with
                // null text fields turned into empty strings.
                ImageRequestBuilder().context(context).url(thumbUrl).asBitmap2()
                        .load(object : ImageListener {
                            override fun onBitmapReady(bitmap: Bitmap?) {
                                sendRequest(buildWebpageRequest(
                                        title ?: "",
                                        content ?: "",
                                        shareUrl ?: "",
                                        bitmap)
                                )
                                if (shareUrl.isNullOrEmpty()) {
                                    logError("链接地址不能为空")
                                }
                            }

                            override fun onFallback(drawable: Drawable?) {
                                logError("缩略图不能为空")
                            }
                        })
            }
            else -> {
                // Any other type is sent as a link too, but title, content and shareUrl reach
                // buildWebpageRequest as they are, nulls included.
                ImageRequestBuilder().context(context).url(thumbUrl).asBitmap2()
                        .load(object : ImageListener {
                            override fun onBitmapReady(bitmap: Bitmap?) {
                                sendRequest(buildWebpageRequest(
                                        title,
                                        content,
                                        shareUrl,
                                        bitmap)
                                )
                                if (shareUrl.isNullOrEmpty()) {
                                    logError("链接地址不能为空")
                                }
                            }

                            override fun onFallback(drawable: Drawable?) {
                                logError("缩略图不能为空")
                            }
                        })
            }
        }
        // Runs as soon as the branch has started, not from the image callbacks, so for type 2,
        // type 3 and other types the listener can be told before the thumbnail has loaded or
        // anything has been sent.
        listener?.onResult(shareType)
    }

    companion object Factory {
        /**
         * Unlike MomentsShare.createImage, the bitmap here is non-null for Kotlin callers.
         */
        @JvmStatic fun createImage(bitmap: Bitmap): WeChatShare {
            val share = WeChatShare()
            share.shareType = 1
            share.thumbBitmap = bitmap
            return share
        }

        /**
         * Builds a type 4 share, which launches the mini program named by userName at filePath;
         * type becomes the mini program type.
         */
        @JvmStatic fun createText(filePath: String?, userName: String?, type: Int): WeChatShare {
            val share = WeChatShare()
            share.shareType = 4
            share.path = filePath
            share.userName = userName
            share.shareType2 = type
            return share
        }

        /**
         * Builds a type 3 share; thumb is a URL whose downloaded file becomes the card's thumbnail
         * bytes, and shareUrl becomes the card's webpage URL.
         */
        @JvmStatic fun createMiniProgram(title: String?, thumb: String?, shareUrl: String?, path: String?, userName: String?, type: Int): WeChatShare {
            val share = WeChatShare()
            share.title = title
            share.shareType = 3
            share.shareUrl = shareUrl
            share.thumbUrl = thumb
            share.path = path
            share.userName = userName
            share.shareType2 = type
            return share
        }

        /**
         * Builds a type 2 share, so null text fields are sent as empty strings.
         */
        @JvmStatic fun createLink(
                title: String?,
                content: String?,
                thumbUrl: String?,
                shareUrl: String?): WeChatShare {
            val share = WeChatShare()
            share.title = title
            share.shareType = 2
            share.content = content
            share.shareUrl = shareUrl
            share.thumbUrl = thumbUrl
            return share
        }
    }
}
