package com.velvafen.mobile.library.utils;

import android.app.Activity;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;
import com.umeng.update.UmengDialogButtonListener;

final class UpdateDialogListener implements UmengDialogButtonListener {
	final Activity activity;

	UpdateDialogListener(Activity act) {
		activity = act;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onClick(int status) {
		boolean forceUpdate = false;
		int forceVersionCode = Integer.MAX_VALUE;
		try {
			forceUpdate = Boolean.parseBoolean(ConfigUtil
					.getParamValue("forceUpdate"));
		} catch (Exception e) {
		}
		try {
			forceVersionCode = Integer.parseInt(ConfigUtil.getParamValue(
					"forceVersionCode"));
		} catch (Exception e) {
		}
		DevUtil.d("zqt", "forceVersionCode=" + forceVersionCode);
		switch (status) {
		// the new version is being downloaded
		case 5:
			// The activity is finished only when forcing is on and the installed version is older
			// than forceVersionCode.
			if (forceUpdate && PhoneInfo.versionCode< forceVersionCode) {
				activity.finish();
				Toasts.shortToast("正在下载新版本请稍候...");
			}
			break;
		default:
			if (forceUpdate && PhoneInfo.versionCode < forceVersionCode) {
				activity.finish();
				Toasts.shortToast("重要更新，请下载安装新版本");
			}
			break;
		}
	}
}
