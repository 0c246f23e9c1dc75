/*
 * Static helpers that share links, text or images through ShareSDK to WeChat, WeChat Moments, Sina
 * Weibo, QQ, QZone and SMS. The static initializer picks the shared link, site name and fallback
 * logo from PhoneInfo.appName and builds a default listener. That listener shows toasts through a
 * Handler and posts ShareEvent results on EventBus. WeChat webpage shares load their image on an
 * AsyncTask and call share only after loading, falling back to the bundled logo when no bitmap
 * comes back. Most share methods use the current default listener, which setListener can replace.
 */
package com.velvafen.mobile.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ShareTool {

    /**
     * Shared by most share methods; replacing it through setListener affects every later share.
     */
    private static PlatformActionListener listener ;

    /**
     * Used as the link for WeChat webpage shares and as the QQ titleUrl and the QZone titleUrl and
     * siteUrl.
     */
    private static String url =
            "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvafen.mobile.android";
    private static String site = "示例";
    private static final String TAG = "share";

    /**
     * The field initializer runs before the static block, which may decode a different logo and
     * replace this one.
     */
    static Bitmap imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.logo_144x144_dada);

    /**
     * new Handler() binds to the Looper of whichever thread first initializes this class, and it
     * throws if that thread has none. Listener callbacks post their toasts and events to that
     * thread.
     */
    static Handler handler = new Handler();

    static {

        listener = new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, final Throwable t) {
                // An error shows a toast only; no ShareEvent is posted.
                t.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.shortToast("分享失败！");
                    }
                });
            }

            @Override
            public void onComplete(final Platform platform1, int action, HashMap<String, Object> hashMap) {
                Log.v(TAG, "onComplete action=" + action+" platform " + platform1.getName());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.shortToast("分享成功！");
                        EventBus.getDefault().post(new ShareEvent(ShareEvent.SHARE_REUSLT_SUCCESS, platform1.getName()));
                    }
                });
            }

            @Override
            public void onCancel(final Platform platform2, int action) {
                Log.v(TAG, "onCancel action=" + action);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.shortToast("分享取消！");
                        // A cancel is reported with the failure code, so subscribers cannot tell
                        // it apart from a failed share.
                        EventBus.getDefault().post(new ShareEvent(ShareEvent.SHARE_REUSLT_FAILE, platform2.getName()));
                    }
                });

            }
        };
        // When appName matches none of the branches, the field-initializer defaults stay. The last
        // two branches change the logo and site name but keep the default url.
        if (PhoneInfo.APP_NAME_ANDROID_DADA.equals(PhoneInfo.appName)) {
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvafen.mobile.android";
            site = "示例";
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.logo_144x144_dada);
        } else if (PhoneInfo.APP_NAME_ANDROID_SHOP.equals(PhoneInfo.appName)) {
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvafen.mobile.shop.android";
            site = "示例商家";
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.logo_144x144_shop);
        } else if (PhoneInfo.APP_NAME_ANDROID_DASHOP.equals(PhoneInfo.appName)) {
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.ic_pailequ);
            site = "乐享商家";
        } else if (PhoneInfo.APP_NAME_ANDROID_PAILEQU.equals(PhoneInfo.appName)) {
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.ic_pailequ);
            site = "乐享";
        }
    }

    /**
     * Static, so the new link applies to every later share, including WeChat shares whose image is
     * still loading.
     */
    public static void setUrl(String tUrl) {
        url = tUrl;
    }

    public static void setListener(PlatformActionListener listener) {
        ShareTool.listener = listener;
    }

    /**
     * The parameters are filled now, but share runs in onPostExecute after the image loads. A null
     * bitmap from GetLocalOrNetBitmap, as from a failed load, falls back to imageData.
     */
    public static void shareToWechat(String title, String text, final String imageUrl) {
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(listener);
        final Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.shareType = Platform.SHARE_WEBPAGE;
        shareParams.title = title;
        shareParams.url = url;
        shareParams.text = text;

        // AsyncTask.execute must be called from the main thread, and onPostExecute then runs share
        // on that thread.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return ImageUtil.GetLocalOrNetBitmap(imageUrl);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap == null) {
                    shareParams.imageData = imageData;
                } else {
                    shareParams.imageData = bitmap;
                }
                wechat.share(shareParams);
            }
        }.execute();

    }

    public static void shareToWechat(String title, String text) {
        // Passes an empty image URL, so the bundled logo is used whenever GetLocalOrNetBitmap
        // returns null for it.
        shareToWechat(title, text, "");
    }

    public static void shareToWechatMoments(String title, final String imageUrl) {
        final Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(listener);
        final WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
        shareParams.shareType = Platform.SHARE_WEBPAGE;
        shareParams.title = title;
        shareParams.url = url;
        // The title is also used as the text.
        shareParams.text = title;

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return ImageUtil.GetLocalOrNetBitmap(imageUrl);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap == null) {
                    shareParams.imageData = imageData;
                } else {
                    shareParams.imageData = bitmap;
                }
                wechatMoments.share(shareParams);
            }
        }.execute();
    }

    public static void shareToWechatMoments(String title) {
        shareToWechatMoments(title, "");
    }

    /**
     * Shares the bitmap as an image only; a null pListner falls back to the default listener
     * current at call time.
     */
    public static void shareToWechatMoments(Bitmap bitmap, PlatformActionListener pListner) {
        final Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(pListner == null ? listener : pListner);
        final WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
        shareParams.shareType = Platform.SHARE_IMAGE;
        shareParams.imageData = bitmap;
        wechatMoments.share(shareParams);
    }

    public static void shareToWechat(Bitmap bitmap, PlatformActionListener pListner) {
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(pListner == null ? listener : pListner);

        final Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.shareType = Platform.SHARE_IMAGE;
        shareParams.imageData = bitmap;
        shareParams.text = "ddd";
        shareParams.title = "aaa";
        wechat.share(shareParams);
    }

    public static void shareToSinaWeiBo(String text, String more) {

        Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeiBo.setPlatformActionListener(listener);

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Joined with no separator, and a null argument becomes the text "null" through string
        // concatenation.
        sp.text = text + more;

        sinaWeiBo.share(sp);
    }

    public static void shareToQQ(String title, String content, String imageUrl) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.title = title;
        sp.titleUrl = url;
        sp.text = content;
        // An empty imageUrl falls back to a fixed logo address; a null imageUrl throws
        // NullPointerException here.
        if (imageUrl.isEmpty()){
            sp.imageUrl = "http://image.example/activity/logo_share.png";
        }else {
            sp.imageUrl = imageUrl;
        }
        qq.share(sp);
    }

    public static void shareToQZone(String title, String text) {

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener);

        QZone.ShareParams sp = new QZone.ShareParams();
        sp.title = title;
        sp.titleUrl = url;
        // site and url come from the static initializer or setUrl.
        sp.site = site;
        sp.siteUrl = url;
        sp.text = text;
        qzone.share(sp);

    }

    public static void shareToShortMessage(String text, String more) {

        Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);
        sms.setPlatformActionListener(listener);
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        // Same joining as the Weibo share: no separator, and a null becomes "null".
        sp.text = text + more;
        sms.share(sp);
    }

    /**
     * Result posted on EventBus after a success or cancel reported to the default listener.
     */
    public static class ShareEvent {
        public static final int SHARE_REUSLT_SUCCESS = 0;
        /**
         * Used for cancels; errors post no event.
         */
        public static final int SHARE_REUSLT_FAILE = -1;

        int result = 0;
        String platform = "";

        public ShareEvent(int result, String platform) {
            this.result = result;
            this.platform = platform;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        /**
         * Returns a JSON object with "channel" and "result"; for example, platform "QQ" with
         * result 0 gives channel QQ and result 0. With org.json, a null platform removes the
         * channel key instead of storing null.
         */
        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channel", platform);
                jsonObject.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }
    }
}
