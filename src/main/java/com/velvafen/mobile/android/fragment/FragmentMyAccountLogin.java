/*
 * Logged-in account page. It loads the courier's record on each resume, fills in the phone number
 * and the verification label, and enables or disables the ID-card row from validation_status. When
 * the record's status is 3, it also asks the server to set the user's status to 1. Clicks on the
 * setting, ID-card and balance rows open their screens, and the balance screen gets figures taken
 * from the last loaded record.
 */
package com.velvafen.mobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityInviteFriends;
import com.velvafen.mobile.android.activity.ActivitySetting;
import com.velvafen.mobile.android.activity.ActivityUploadIdCard;
import com.velvafen.mobile.android.activity.account.ActivityMyWallet;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.a.BaseLayoutFragment;
import com.velvafen.mobile.library.http.RestCallback;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;

public class FragmentMyAccountLogin extends BaseLayoutFragment implements View.OnClickListener {

	
	@Override
	protected int contentView() {
		return R.layout.fragment_my_account_login;
	}

	/**
	 * Looked up by hand in onViewCreated and routed through this class's onClick.
	 */
	private RelativeLayout layoutMyInfo, layoutSetting;
	RelativeLayout layoutCheckIdCard;
	private RelativeLayout layoutRestMoney;

	@InjectView(R.id.tvAccountPhone)
	TextView tvAccountPhone;
	@InjectView(R.id.tvCertificateStatus)
	TextView tvCertificateStatus;
	/**
	 * The last record returned by the detail request; it is null until one successful response
	 * arrives.
	 */
	Transporter dada;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		layoutMyInfo = (RelativeLayout) view
				.findViewById(R.id.layout_account_my_info);
		layoutMyInfo.setOnClickListener(this);
		layoutSetting = (RelativeLayout) view
				.findViewById(R.id.layout_account_setting);
		layoutSetting.setOnClickListener(this);
		layoutCheckIdCard = (RelativeLayout) view
				.findViewById(R.id.layout_account_check_id_card);
		layoutCheckIdCard.setOnClickListener(this);
		layoutRestMoney = (RelativeLayout) view
				.findViewById(R.id.layout_account_rest_money);
		layoutRestMoney.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running getDetail here refreshes the page on each resume, including resumes forced by
		// the parent fragments' setUserVisibleHint.
		getDetail();
	}
	
	private void getDetail() {
		// Nothing is requested when no user is logged in, and the views keep their previous
		// contents.
		if (User.isLogin()) {

			DadaApi.v1_0().dadaDetai(
					ChainMap.create("userid",
							User.get().getUserid()).map(), new RestCallback(getActivity()) {

						@Override
						public void onSucccess(ResponseBody responseBody) {
							DevUtil.d(
									"jj",
									"responseBody ＋＋＋＋:"
											+ JsonSerializer.toJson(responseBody));
							// dada is replaced only by an ok response; otherwise the earlier
							// record stays in use.
							if (responseBody.isOk()) {
								dada = responseBody.getContentChildAs(
										"transporter", Transporter.class);

								if (dada != null) {
									tvAccountPhone.setText(dada.getPhone());
									DevUtil.d("jj",
											"update_time:" + dada.getUpdate_time());

									// Values 1 and 4 enable the ID-card row and values 2 and 3
									// disable it; any other value leaves the label and enabled
									// state unchanged.
									int validation_status = dada
											.getValidation_status();
									if (validation_status == 1) {
										// 未认证
										tvCertificateStatus
												.setText("点击验证");
										layoutCheckIdCard.setEnabled(true);
									} else if (validation_status == 2) {
										// 验证中
										tvCertificateStatus.setText("验证中");
										layoutCheckIdCard.setEnabled(false);
									} else if (validation_status == 3) {
										// 通过

										tvCertificateStatus.setText("通过");
										layoutCheckIdCard.setEnabled(false);
									} else if (validation_status == 4) {
										// 未通过
										tvCertificateStatus
												.setText("未通过，点击重新验证");
										layoutCheckIdCard.setEnabled(true);
									}
									
									// Passes true when status is 3 and false otherwise, so the
									// stored flag follows each fresh record.
									User.get().updateSleep(dada.getStatus()==3);
									
									if(dada.getStatus()== 3){
										updateUserStatus();	
									}
								}
							}
						}
					});
		}
	}

	@InjectView(R.id.inviteCodeTV)
	TextView inviteCodeTV;

	@OnClick(R.id.inviteLayout)
	void invite() {
		startActivity(new Intent(getActivity(), ActivityInviteFriends.class));
	}

	@Override
	public void onClick(View v) {
		// Declared outside the switch but read only in the balance case.
		double available_cash = 0.00;
		switch (v.getId()) {
		case R.id.layout_account_my_info:
			break;

		case R.id.layout_account_setting:
			Intent i = new Intent(getActivity(), ActivitySetting.class);
			// Setting is opened for a result with request code 0.
			startActivityForResult(i, 0);
			break;
		case R.id.layout_account_check_id_card:
			Intent idCardIntent = new Intent(getActivity(),
					ActivityUploadIdCard.class);
			startActivity(idCardIntent);
			break;

		case R.id.layout_account_rest_money:
			// If no record has loaded yet, all three extras are 0.0; for example, tapping the row
			// before the first response sends balance 0.0, freez_total 0.0 and available_cash 0.0.
			double balance = 0, freez_total = 0;
			if (dada != null) {
				balance = dada.getBalance();
				freez_total = dada.getFreez_total();
				available_cash = dada.getAvailable_cash();
			}
			Intent restMoney = new Intent(getActivity(),
					ActivityMyWallet.class);
			restMoney.putExtra("balance", balance);
			restMoney.putExtra("freez_total", freez_total);
			restMoney.putExtra("available_cash", available_cash);
			DevUtil.d("jj", "available_cash 1:" + available_cash);
			
			startActivity(restMoney);
			break;
		}
	}

	/**
	 * Returns a new fragment with an empty arguments Bundle attached.
	 */
	public static FragmentMyAccountLogin newInstance(int i) {
		FragmentMyAccountLogin f = new FragmentMyAccountLogin();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}
	
	/**
	 * 用户唤醒
	 */
	final void updateUserStatus() {
		// Sends the logged-in user's id with status 1, and the success callback ignores the
		// response body.
		DadaApi.v1_0().changeStatus(
				ChainMap.create("userid", User.get().getUserid())
						.put("status", 1).map(), new RestCallback() {

					@Override
					protected void onSucccess(ResponseBody responseBody) {

					}
				});
	}
}
