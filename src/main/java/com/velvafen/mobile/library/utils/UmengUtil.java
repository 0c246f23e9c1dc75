package com.velvafen.mobile.library.utils;

import android.app.Activity;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelbeza.commons.tools.DevUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Entry points for Umeng online config and update checks; each call installs a new listener bound
 * to the given activity.
 */
public class UmengUtil {

	public UmengUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static void initUmeng(Activity act) {
		DevUtil.d("zf", "initUmeng");
		MobclickAgent.updateOnlineConfig(act);
		MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(act));
	}

	/**
	 * isForce picks forceUpdate, which checks regardless of the library's own throttling, over
	 * update.
	 */
	public static void umengUpdate(Activity act,boolean isForce)
	{
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(act));
		if(isForce)
		{
			UmengUpdateAgent.forceUpdate(act);
		}else{
			UmengUpdateAgent.update(act);
		}
	}
}
