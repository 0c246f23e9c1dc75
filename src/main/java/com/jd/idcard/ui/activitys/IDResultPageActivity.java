/*
 * Shows the outcome of an ID-card capture as a success or failure screen, and hands the result
 * back to the SDK once the screen goes away. start packs a result flag, a JSON string and the
 * params into the intent, and onCreate reads them back to choose the icon, tip and button text.
 * The back key, the back view and the button all finish the screen, and each can open the guide
 * page instead. Each such path sets navigatedToGuide before starting the guide, and onDestroy then
 * skips delivering the result.
 */
package com.jd.idcard.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.idcard.IDCardSdk;
import com.jd.idcard.IDUtil;
import com.jd.idcard.R;
import com.jd.idcard.entity.IDCardParams;
import com.selroza.risk.jdcn.common.utils.FsBaseInfoUtils;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IDResultPageActivity extends Activity {
	boolean success = true;
	private IDCardParams initParams;
	private String returnData;
	/**
	 * Set to true only just before the guide page starts. onDestroy reads it, so the result is
	 * delivered at most once per capture flow, and never when the flow goes on to the guide.
	 */
	private boolean navigatedToGuide = false;

	public static void start(Context context, boolean r, String ret, IDCardParams params) {
		Intent intent = new Intent(context, IDResultPageActivity.class);
		intent.putExtra("result", r);
		intent.putExtra("returnData", ret);
		intent.putExtra("init_params", params);

		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
		// initParams is only assigned when the intent had extras, so this dereference assumes
		// start was used to launch the screen.
		if (initParams.isShowGuidePage()) {
			navigatedToGuide = true;
			IDGuidePageActivity.start(IDResultPageActivity.this, initParams);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_page);
		if (FsBaseInfoUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.LOLLIPOP) {
			this.getWindow().setStatusBarColor(this.getResources().getColor(android.R.color.white));
			int vis = this.getWindow().getDecorView().getSystemUiVisibility();
			this.getWindow().getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			// With no extras, success stays true and returnData and initParams stay null.
			success = bundle.getBoolean("result");
			returnData = bundle.getString("returnData");
			initParams = (IDCardParams) intent.getSerializableExtra("init_params");
		}

		ImageView img = (ImageView) findViewById(R.id.iv_result);
		TextView txt = (TextView) findViewById(R.id.tv_result);
		// 标示是否进入到引导页：
		navigatedToGuide = false;
		// 返回键事件监听
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (initParams.isShowGuidePage()) {
					navigatedToGuide = true;
					IDGuidePageActivity.start(v.getContext(), initParams);
				}
			}
		});

		Button btn = (Button) findViewById(R.id.bt_result);
		myBtnClick b = new myBtnClick();
		btn.setOnClickListener(b);

		// Both branches set all three views, so the layout's defaults never show.
		if (success) {
			img.setBackgroundResource(R.drawable.idcard_result_suss);
			txt.setText(R.string.idresultpage_succ_tip);
			btn.setText(R.string.idresultpage_succ_btn);

		} else {
			img.setBackgroundResource(R.drawable.idcard_result_fail);
			txt.setText(R.string.idresultpage_fail_tip);
			btn.setText(R.string.idresultpage_fail_btn);
		}
	}

	@Override
	protected void onDestroy() {
		// This is the only place the result leaves this screen. A JSONException from parsing
		// returnData is only logged, and then nothing is delivered.
		if (!navigatedToGuide) {
			try {
				final Bundle result = IDUtil.getCallbackJson(
						getApplicationContext(), new JSONObject(returnData),
						1, initParams.isNeedPlaintext());
				IDCardSdk.deliverResult(result, this,  initParams);
			} catch (JSONException e1) {
				JDCNLogUtils.d("idcard", e1.getMessage());
			}
		}
		super.onDestroy();
	}

	/**
	 * On success the button only closes the screen, and onDestroy then delivers the result. On
	 * failure it may move on to the guide page.
	 */
	private class myBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// finish comes before the guide starts; navigatedToGuide is still set before onDestroy
			// runs, because destruction happens after this handler returns.
			finish();

			// 识别失败时进入引导页：
			if (!success) {
				if (initParams.isShowGuidePage()) {
					navigatedToGuide = true;
					IDGuidePageActivity.start(v.getContext(), initParams);
				}
			}

		}
	}

}
