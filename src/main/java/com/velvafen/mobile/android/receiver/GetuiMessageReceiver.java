/*
 * Dispatches Getui broadcasts by the integer "action" extra. Action 10001 acknowledges a payload
 * to Getui, parses it, hands its JSON to PushMessageHandler and reports receipt to the server.
 * Action 10002 stores the client id and registers it with the server. Actions 10006 and 10007 only
 * read extras, and 10006 also logs.
 */
package com.velvafen.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.igexin.sdk.PushManager;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.util.Date;

/**
 * 推送服务广播接收者
 *
 */
public class GetuiMessageReceiver extends BroadcastReceiver {
	private final static String TAG = "gt_msg_receiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Extras must be present; a missing action reads as 0 and hits the default branch.
		switch (bundle.getInt("action")) {

		case 10001:// 处理透传消息
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// The feedback is sent before the payload is checked, so a null payload is still
			// acknowledged.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			DevUtil.d(TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				try {
					// The payload is parsed twice: once into PushMessage, and once as a raw
					// JSONObject so the "hash" key can be copied into hashVal. The message is then
					// re-serialised for the handler.
					PushMessage pushMessage = JSON.parseObject(payload, PushMessage.class);
					JSONObject jsonObject = (JSONObject) JSON.parse(payload, Feature.IgnoreNotMatch);
					pushMessage.setHashVal(jsonObject.getString("hash"));
					PushMessageHandler.onMessageReceive(context, JSON.toJSONString(pushMessage), TAG);

					try {
						// A missing pushId is reported as "0", and the time is sent in seconds. A
						// failure here is caught separately, so it cannot undo the handling above.
						DadaApi.pushClientV2_0().xgMsgCallback(PushMessageHandler.PROVIDER_GT, PushManager.getInstance().getClientid(context),
								TextUtils.isEmpty(pushMessage.getPushId()) ? "0" : pushMessage.getPushId(), System.currentTimeMillis() / 1000, PhoneInfo.sdcardId, new ResponseCallback() {
									@Override
									public void onOk(ResponseBody body) {
										DevUtil.d(TAG, "回调成功了");
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			break;

		case 10002:// 处理clientid反馈（第三方需要将 clientid 提供给消息推送服务器端）
			String cid = bundle.getString("clientid");
			DevUtil.d(TAG, cid);

			// The client id is saved synchronously before the server registration, so it persists
			// even if that call fails.
			Container.getPreference().edit().putString("getui_client_id", cid).commit();

			DadaApi.pushClientV1_0().xgRegistCallbackV2(PushMessageHandler.PROVIDER_GT, PushMessageHandler.getAccountId(), cid, PhoneInfo.sdcardId, new ResponseCallback() {
				@Override
				public void onOk(ResponseBody body) {
					DevUtil.d(TAG, "个推回调成功了");
					PushMessageHandler.registerTime = new Date().getTime();
				}
			});

			break;

		case 10006:
			bundle.getString("appid");
			String taskid2 = bundle.getString("taskid");
			String result2 = bundle.getString("result");
			bundle.getLong("timestamp");
			// Feedback results are logged only; nothing else acts on them.
			DevUtil.d(TAG, "task id = " + taskid2 + " feedback result = " + result2);
			break;

		case 10007:
			bundle.getBoolean("onlineState");
			break;

		default:
			break;
		}
	}
}
