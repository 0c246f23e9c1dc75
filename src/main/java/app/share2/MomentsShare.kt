/*
 * Shares an image or a web link to WeChat Moments, the timeline scene of the WeChat SDK, on top of
 * WxShareBase, which holds the shared fields and supplies the request builders and sendRequest. A
 * share is made through createImage or createLink, which set shareType and the fields doShare
 * later reads. prepare either shares at once or first waits on a leave dialog. doShare then builds
 * and sends the request for that type and reports the type to listener.
 */
package app.share2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.common.permission.AppLinkLauncher
import app.dialog.callback2.BaseDialogHelper
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import com.velvafen.mobile.delivery.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

class MomentsShare : WxShareBase() {

    /**
     * Receives the shareType value doShare just handled, for example 2 for a share made by
     * createLink.
     */
    interface ResultListener {
        fun onResult(shareType: Int)
    }

    override fun getIconRes(): Int {
        return R.drawable.icon_share_wechatmoments
    }

    override fun getLabel(): String {
        return "朋友圈"
    }

    /**
     * Selects the Moments (timeline) scene of the WeChat SDK, which is what sets this channel
     * apart from WeChatShare's chat scene.
     */
    override fun getScene(): Int {
        return SendMessageToWX.Req.WXSceneTimeline
    }

    var listener: ResultListener? = null

    override fun prepare(context: Context) {
        // When confirmBeforeShare is set, the share waits on the dialog: only a click at position
        // 0 runs doShare, and any other position drops the share without a callback.
        if (!confirmBeforeShare) {
            doShare(context)
        } else {
            AppLinkLauncher.showLeaveDialog(resolveActivity(context), 1, "微信",
                    object : BaseDialogHelper() {
                        override fun onDialogItemClick(o: Any, position: Int) {
                            if (position == 0) {
                                doShare(context)
                            }
                        }
                    }
            )
        }
    }

    override fun doShare(context: Context) {
        // Type 1 sends the bitmap given to createImage straight away; the empty-thumbnail error is
        // logged only after the request is built, so a null bitmap still reaches
        // buildImageRequest.
        when (shareType) {
            1 -> { // 图片
                sendRequest(buildImageRequest(thumbBitmap))
                if (thumbBitmap == null) {
                    logError("缩略图不能为空")
                }
            }
            2 -> { // 链接
                // Type 2 loads thumbUrl as a bitmap and builds the webpage request only inside
                // onBitmapReady, so nothing is sent until the image loader answers; null title,
                // content and shareUrl become empty strings first.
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

                            // If the thumbnail can't be produced as a bitmap, no request is sent
                            // at all and only the empty-thumbnail error is logged.
                            override fun onFallback(drawable: Drawable?) {
                                logError("缩略图不能为空")
                            }
                        })
            }
            else -> {
                // Any type other than 1 and 2 takes exactly the same path as a link.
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
        }
        // Called as soon as the branch has started, not from the image callbacks, so for link
        // shares the listener can hear of the share before the thumbnail has loaded or the request
        // has gone out.
        listener?.onResult(shareType)
    }

    companion object Factory {

        /**
         * Builds a type 1 share; the bitmap may be null, which doShare only logs.
         */
        @JvmStatic fun createImage(bitmap: Bitmap?): MomentsShare {
            val share = MomentsShare()
            share.shareType = 1
            share.thumbBitmap = bitmap
            return share
        }

        /**
         * Builds a type 2 share; thumbUrl is the image loaded for the link's thumbnail and
         * shareUrl the link handed to buildWebpageRequest, and any of them may be null.
         */
        @JvmStatic fun createLink(title: String?, content: String?, thumbUrl: String?, shareUrl: String?): MomentsShare {
            val share = MomentsShare()
            share.shareType = 2
            share.title = title
            share.content = content
            share.shareUrl = shareUrl
            share.thumbUrl = thumbUrl
            return share
        }
    }
}
