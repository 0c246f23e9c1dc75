/*
 * Login and register prompt page. The register button opens ActivityRegister for a result.
 * onViewCreated writes a plain prefix into loginTV and appends a coloured clickable span that
 * opens ActivityLogin for a result. Both screens use request code 0, so a result handler cannot
 * tell them apart by code.
 */
package com.velvafen.mobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.activity.ActivityRegister;
import com.velvafen.mobile.library.a.BaseLayoutFragment;
import com.velvafen.mobile.library.utils.BlueClickableSpan;

public class FragmentLoginRegister extends BaseLayoutFragment {

	@OnClick(R.id.registerBtn)
	void register() {
		startActivityForResult(
				new Intent(getActivity(), ActivityRegister.class), 0);
	}

	@Override
	protected int contentView() {
		return R.layout.fragment_login_register;
	}

	@InjectView(R.id.registerBtn)
	Button registerBtn;

	@InjectView(R.id.loginTV)
	TextView loginTV;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String loginString = "点击登录";
		SpannableString span = new SpannableString(loginString);
		// The span covers the whole appended text, from 0 to its length, so tapping any character
		// of it starts the login screen.
		span.setSpan(
				new BlueClickableSpan(getActivity(), loginString,
						R.color.good_luck_orange,
						new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), ActivityLogin.class);
						startActivityForResult(i, 0);
					}
				}), 0, loginString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// setText comes before append so that only the appended span is clickable.
		loginTV.setText("已有达达帐号？");
		loginTV.append(span);
		// Without LinkMovementMethod the TextView does not pass touches to the clickable span.
		loginTV.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
