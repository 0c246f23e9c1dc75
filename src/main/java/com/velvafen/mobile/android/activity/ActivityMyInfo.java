/*
 * Lets the user start a password change: tapping the change-password text opens a dialog asking
 * for the old password. The MD5 hash of that entry is sent with the stored user's phone to a
 * verify-password call. In that call's onOk, the reset-password screen is started with the hash,
 * the phone and a type of 2. The dialog's input field sits in a field shared by the method that
 * builds the dialog and that dialog's button listener.
 */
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

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.a.BaseLayoutActivity;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.MD5;

public class ActivityMyInfo extends BaseLayoutActivity implements View.OnClickListener {

	private TextView tvChangePwd;
	/**
	 * Reassigned each time the dialog is built, so the positive button reads whichever input field
	 * was inflated last.
	 */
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
						// the reset screen opens once the server has verified the entered old password
						final String oldPwdMd5 = MD5.getMD5(etOldPwd.getText().toString().getBytes());
						// The old password was hashed above from its bytes in the platform default
						// charset; an empty entry is still hashed and sent. Both values are final
						// so the callback can read them later.
						final String phone = User.get().getPhone();
						DadaApplication.getInstance().getApiV1().v1_0().verifyPassword(ChainMap.create("phone", phone)
								.put("password", oldPwdMd5).map(), new RestOkCallback(ActivityMyInfo.this) {

							@Override
							public void onOk(ResponseBody response) {
								Intent intent = new Intent(ActivityMyInfo.this,
										ActivityResetPwd.class);
								// The same MD5 hash goes out as the code extra, so the reset
								// screen gets the hash rather than the typed password.
								intent.putExtra("extra_code", oldPwdMd5).putExtra("extra_phone", phone).putExtra("extra_type", 2);
								startActivity(intent);
							}
						});
					}
				}).setNegativeButton(R.string.new_pwd_cancel, new DialogInterface.OnClickListener() {
					
					// Empty listener: the button only closes the dialog, which AlertDialog does on
					// any button press.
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
		// Only the change-password view is handled; clicks from any other view fall through the
		// switch and do nothing.
		switch (v.getId()) {
		// 修改密码
		case R.id.tvChangePwd:
			inputOldPwd();
			break;

		}
	}

}
