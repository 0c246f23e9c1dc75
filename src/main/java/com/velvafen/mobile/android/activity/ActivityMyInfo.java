package com.velvafen.mobile.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.a.BaseLayoutActivity;

public class ActivityMyInfo extends BaseLayoutActivity implements View.OnClickListener {

	private TextView tvChangePwd;
	EditText etOldPwd;

	@Override
	protected int contentView() {
		return R.layout.activity_myinfo;
	}

	/**
	 * 
	 * inputOldPwd:(输入旧密码). <br/>
	 * 
	 */
	public void inputOldPwd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_myinfo_alert_input, null);
		builder.setView(layout);
		
		etOldPwd = (EditText) layout.findViewById(R.id.etOldPwd);
		
		builder.setTitle(R.string.new_pwd_alert_title).setMessage(R.string.new_pwd_alert_message)
				.setPositiveButton(R.string.new_pwd_next, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// the entered old password is read but not checked
						etOldPwd.getText().toString();
						Intent intent = new Intent(ActivityMyInfo.this,
								ActivityResetPwd.class);
						startActivity(intent);
					}
				}).setNegativeButton(R.string.new_pwd_cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvChangePwd = (TextView) findViewById(R.id.tvChangePwd);
		// 修改密码
		tvChangePwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 修改密码
		case R.id.tvChangePwd:
			inputOldPwd();
			break;

		}
	}

}
