/*
 * Static helpers that publish text, a link and an image through ShareSDK platforms. Each share
 * method fetches its platform by name, attaches the shared listener, fills that platform's
 * ShareParams and calls share. All of them link to the static url, which setUrl changes for later
 * shares. Results come back to one listener, which reports failures with a toast.
 */
package com.velvafen.mobile.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.velvafen.mobile.android.DadaApplication;
import com.pelbeza.commons.tools.Toasts;

import java.util.HashMap;

public class ShareTool {
	private static final String site = "达达";
	private static String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvafen.mobile.android";
	/**
	 * Decoded once when the class loads, so the application instance must exist by then.
	 */
	private static final Bitmap imageData = BitmapFactory.decodeResource(
			DadaApplication.getInstance().getResources(),
			2130837732);

	/**
	 * Affects every later share from any caller, since url is static.
	 */
	public static void setUrl(String url) {
		ShareTool.url = url;
	}

	public static void shareToWechat(String title, String msg) {
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(listener);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// web page share
		sp.shareType = 4;
		sp.title = title;
		sp.url = url;
		sp.text = msg;
		sp.imageData = imageData;
		weixin.share(sp);
	}

	public static void shareToWechatMoments(String text) {
		Platform weixinMomentsPlatform = ShareSDK
				.getPlatform(WechatMoments.NAME);
		weixinMomentsPlatform.setPlatformActionListener(listener);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// web page share
		sp.shareType = 4;
		// The same text serves as both title and body.
		sp.title = text;
		sp.url = url;
		sp.text = text;
		sp.imageData = imageData;
		weixinMomentsPlatform.share(sp);
	}

	public static void shareToSinaWeiBo(String text1, String text) {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.setPlatformActionListener(listener);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// The parts are joined without a separator, so "a" and "b" give "ab".
		sp.text = text1 + text;
		sina.share(sp);
	}

	public static void shareToQQ(String title, String text) {

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener);

		QQ.ShareParams sp = new QQ.ShareParams();
		sp.title = title;
		sp.titleUrl = url;
		sp.text = text;
		// QQ gets a fixed image address instead of the decoded bitmap.
		sp.imageUrl = "http://image.sharehost.example/activity/logo_share.png";
		qq.share(sp);
	}

	public static void shareToQZone(String title, String msg) {
		Platform qZone = ShareSDK.getPlatform(QZone.NAME);
		qZone.setPlatformActionListener(listener);
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.title = title;
		sp.titleUrl = url;
		sp.site = site;
		sp.siteUrl = url;
		sp.text = msg;
		qZone.share(sp);
	}

	public static void shareToShortMessage(String title, String msg) {
		Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
		shortMessage.setPlatformActionListener(listener);
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		// Joined the same way as the Weibo text, with no separator.
		sp.text = title + msg;
		shortMessage.share(sp);
	}

	/**
	 * Created with no Looper argument, it binds to the thread that first loads this class, which
	 * must have a Looper.
	 */
	static Handler handler = new Handler();

	private static PlatformActionListener listener = new PlatformActionListener() {

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			Log.v("devlog", "onError action=" + action);
			// The toast is posted through handler so it runs on that thread rather than on the
			// callback's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toasts.shortToast(DadaApplication.getInstance(), "分享失败！");
				}
			});
		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> hash) {
		}

		@Override
		public void onCancel(Platform plat, int action) {
			Log.v("devlog", "onCancel action=" + action);
		}
	};
}
