/*
 * Base for WeChat share channels, holding the share fields set by callers and turning them into
 * WeChat SDK send requests. Subclasses choose the target scene through getScene. buildImageRequest
 * and buildWebpageRequest wrap media in a message, and buildRequest stamps it with a transaction
 * id and that scene. sendRequest passes the request to the shared WeChat API and logs a failure
 * rather than throwing it, while logError reports the current share fields in an app log event.
 */
package app.share2;

import android.graphics.Bitmap;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.logging.Logger2;
import app.share.BaseShareChannel;
import app.util3.EventParams;
import app.wxapi.WxMiniProgramHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信分享业务基类
 */
public abstract class WxShareBase extends BaseShareChannel {
  /**
   * 跳转场景
   */
  public abstract int getScene();
  @Nullable
  public String title;

  @Nullable
  public String userName;
  @Nullable
  public String shareUrl;
  @Nullable
  public String content;

  @Nullable
  public String path;
  @Nullable
  public String thumbUrl;
  public int shareType;
  @Nullable
  public Bitmap thumbBitmap;

  public final void setTitle(@Nullable String title) {
    this.title = title;
  }

  public final void setUserName(@Nullable String userName) {
    this.userName = userName;
  }
  public final void setShareUrl(@Nullable String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public final void setThumbUrl(@Nullable String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public final void setThumbBitmap(@Nullable Bitmap thumbBitmap) {
    this.thumbBitmap = thumbBitmap;
  }
  public final void setShareType(int shareType) {
    this.shareType = shareType;
  }

  public final void setContent(@Nullable String content) {
    this.content = content;
  }
  public final void setPath(@Nullable String path) {
    this.path = path;
  }

  /**
   * Returns the prefix followed by the current epoch milliseconds, so "webpage" at 1234 ms gives
   * "webpage1234"; a null prefix yields just the milliseconds.
   */
  public final String appendTimestamp(String prefix) {
    return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix
            + System.currentTimeMillis();
  }

  @NotNull
  public final SendMessageToWX.Req buildRequest( @Nullable WXMediaMessage message) {
    final SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.message = message;
    // Every request, image or webpage, uses the webpage prefix for its transaction id.
    request.transaction = this.appendTimestamp("webpage");
    // The scene is read from the subclass at build time, so each channel decides where its message
    // goes.
    request.scene = getScene();
    return request;
  }
  public final void logError(@Nullable String errorMsg) {
    // The event carries a fixed error code of -100 and launch type "2" next to every share field,
    // including fields that are null.
    AppLogSender.sendLogNew(1106263,
            EventParams.factory.create()
              .put("errorCode", -100)
              .put("errorMsg", errorMsg)
              .put("title", this.title)
              .put("shareType", this.shareType)
              .put("userName", this.userName)
              .put("path", this.path)
              .put("content", this.content)
              .put("shareUrl", this.shareUrl)
              .put("thumbUrl", this.thumbUrl)
              .put("launchType", String.valueOf(2))
            .getParams());
  }
  @Nullable
  public final String getContent() {
    return content;
  }

  @NotNull
  public final SendMessageToWX.Req buildImageRequest(@Nullable Bitmap bitmap) {
    // Image shares carry only the bitmap; no title, description or thumbnail is set on the
    // message.
    final WXImageObject imgObj = new WXImageObject(bitmap);
    final WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = imgObj;
    return this.buildRequest(message);
  }

  @NotNull
  public final SendMessageToWX.Req buildWebpageRequest(@Nullable String title, @Nullable String description, @Nullable String webpageUrl, @Nullable Bitmap thumb) {
    final WXWebpageObject webPageMedia = new WXWebpageObject();
    webPageMedia.webpageUrl = webpageUrl;
    final WXMediaMessage message = new WXMediaMessage(webPageMedia);
    message.title = title;
    message.description = description;
    // Without a thumbnail the message is built with no thumb image.
    if (thumb != null) {
      message.setThumbImage(thumb);
    }
    return this.buildRequest(message);
  }

  public final void sendRequest(@NotNull BaseReq req) {
    try {
      // Exceptions from the SDK call are logged under "wx_share error" and swallowed, so callers
      // get no failure signal.
      WxMiniProgramHelper.getApi().sendReq(req);
    } catch (Exception e) {
      Logger2.logMessage("wx_share error", e.toString());
    }
  }
  @Nullable
  public final String getPath() {
    return path;
  }
  @Nullable
  public final Bitmap getThumbBitmap() {
    return thumbBitmap;
  }

  public final int getShareType() {
    return shareType;
  }
  @Nullable
  public final String getShareUrl() {
    return shareUrl;
  }
  @Nullable
  public final String getThumbUrl() {
    return thumbUrl;
  }
  @Nullable
  public final String getTitle() {
    return title;
  }
  @Nullable
  public final String getUserName() {
    return userName;
  }
}
