package com.velvafen.mobile.library.utils;

import android.app.Activity;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import retrofit.client.Defaults;

/**
 * Applies Umeng online parameters to HTTP timeouts, emulator blocking, location and Bluetooth scan
 * settings.
 */
final class OnlineConfigListener implements UmengOnlineConfigureListener {
	final Activity activity;

	OnlineConfigListener(Activity act) {
		activity = act;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onDataReceived(JSONObject data) {
		// Any parse failure aborts the remaining steps silently, so a missing or non-numeric
		// timeout also leaves the location and Bluetooth settings unchanged.
		try {
			DevUtil.d("zf", data.toString());
			int connectTimeout = Integer.parseInt(ConfigUtil
					.getParamValue("httpConnectTimeout"));
			int readTimeout = Integer.parseInt(ConfigUtil.getParamValue(
					"httpReadTimeout"));

			// These are process-wide statics, so only clients built after this point use the new
			// timeouts.
			Defaults.CONNECT_TIMEOUT_MILLIS = connectTimeout;
			Defaults.READ_TIMEOUT_MILLIS = readTimeout;
			if ("true".equals(ConfigUtil.getParamValue(
					"disEnableEmulator"))) {
				// Only checked when the flag is the exact string "true"; the activity is closed,
				// not the process.
				if (PhoneInfo.isEmulator()) {
					Toasts.shortToast("暂不支持模拟器使用达达");
					activity.finish();
				}
			}
			// Falls back to 30000 when the key is absent or not numeric.
			int locateInterval = data.optInt("locateInterval", 30000);
			LocationUpdator.setLocateInterval(locateInterval);

			// Each field keeps its current value when its key is missing.
			BluetoothScanUtil.bluetoothScanFunctionUsed = data.optString("bluetoothScanFunctionUsed", BluetoothScanUtil.bluetoothScanFunctionUsed);
			BluetoothScanUtil.uploadLimitCount = data.optInt("uploadLimitCount", BluetoothScanUtil.uploadLimitCount);
			BluetoothScanUtil.judgeOneFindTime = data.optInt("judgeOneFindTime", BluetoothScanUtil.judgeOneFindTime);
			BluetoothScanUtil.uploadLimitTime = data.optInt("uploadLimitTime", BluetoothScanUtil.uploadLimitTime);
			BluetoothScanUtil.scanDelay = data.optInt("scanDelay", BluetoothScanUtil.scanDelay);
			BluetoothScanUtil.locationUpdateTime = data.optInt("locationUpdateTime", BluetoothScanUtil.locationUpdateTime);
			// The result is discarded, so this key has no effect.
			data.optInt("errorDelayTime", 30*1000);

			DevUtil.d(
					"zf",
					"httpConnectTimeout=" + connectTimeout + "\n"
							+ "httpReadTimeout=" + readTimeout + " "
							+ "locateInterval=" + locateInterval+" "
							+ "BluetoothScanUtil.bluetoothScanFunctionUsed="+BluetoothScanUtil.bluetoothScanFunctionUsed);
		} catch (Exception e) {
		}
	}
}
