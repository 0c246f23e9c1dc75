/*
 * Demo screen that opens different AlertView dialogs in alert and action sheet styles and toasts
 * the result. Two dialogs are built once in onCreate and reused; the other showing methods build a
 * new one per call. Item clicks and dismissals come back through onDialogItemClick and onDismiss,
 * which reset the extended dialog's bottom margin first. Back closes the reusable alert when it is
 * showing.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.view.a.AlertView;
import com.velvafen.mobile.library.view.a.OnAlertDismissListener;
import com.velvafen.mobile.library.view.a.OnAlertItemClickListener;

public class ActivityTestMultiDialog extends Activity implements OnAlertDismissListener, OnAlertItemClickListener {
	private AlertView mAlertView;
	private AlertView mAlertViewExt;
	private EditText etName;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_multi_dialog);

		// Input method manager is fetched here but not used by any shown method.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Reused alert that is cancelable and reports dismissal to this activity.
		mAlertView = new AlertView("null", "标题", "内容", "取消", new String[] { "确定" },
				null, this, AlertView.Style.Alert, this).setCancelable(true)
				.setOnDismissListener((OnAlertDismissListener) this);


		// Extended dialog whose confirm click reads the name field in onDialogItemClick.
		mAlertViewExt = new AlertView("null", "提示", "请完善你的个人资料！", "取消", null,
				new String[] { "完成" }, this, AlertView.Style.Alert, this);
	}

	public void alertShow1(View view) {
		mAlertView.show();
	}

	public void alertShow2(View view) {
		// Each call creates and shows a new dialog, so nothing is kept to dismiss on back.
		new AlertView("null", "标题", "内容", "取消", null, new String[] { "选项1" },
				this, AlertView.Style.Alert, this).show();
	}

	public void alertShow3(View view) {
		new AlertView("null", null, null, null, new String[] { "高亮按钮1", "高亮按钮2",
				"高亮按钮3" }, new String[] { "其他按钮1", "其他按钮2", "其他按钮3", "其他按钮4",
				"其他按钮5", "其他按钮6", "其他按钮7", "其他按钮8", "其他按钮9", "其他按钮10", "其他按钮11",
				"其他按钮12" }, this, AlertView.Style.Alert, this).show();
	}

	// ActionSheet
	public void alertShow4(View view) {
		new AlertView("null", "标题", null, "取消", new String[] { "高亮按钮1" },
				new String[] { "其他按钮1", "其他按钮2", "其他按钮3" }, this,
				AlertView.Style.ActionSheet, this).show();
	}

	public void alertShow5(View view) {
		new AlertView("null", "确认接单？",
				"接单后如不能在指定的时间内取货，将影响您以后接单的成功率，严重者将禁止接单！", "取消", null,
				new String[] { "确定" }, this, AlertView.Style.ActionSheet, this).setCancelable(true)
				.show();
	}

	public void alertShow6(View view) {

		new AlertView("null", "上传头像", null, "取消", null, new String[] { "拍照",
				"从相册中选择" }, this, AlertView.Style.ActionSheet, this).show();
	}

	public void alertShowExt(View view) {
		mAlertViewExt.show();
	}

	/**
	 * Only sets the extended dialog's bottom margin back to 0.
	 */
	private void closeKeyboard() {
		mAlertViewExt.setMarginBottom(0);
	}


	@Override
	public void onDialogItemClick(Object o, int position) {
		closeKeyboard();
		// -1 is the cancel position
		if (o == mAlertViewExt && position != -1) {
			String name = etName.getText().toString();
			if (name.isEmpty()) {
				Toast.makeText(this, "啥都没填呢", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "hello," + name, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDismiss(Object o) {
		closeKeyboard();
		Toast.makeText(this, "消失了", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mAlertView != null
				&& mAlertView.isShowing()) {
			mAlertView.dismiss();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
