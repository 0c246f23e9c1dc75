/*
 * Builds a dropdown popup menu for ActivityMain that shows the courier's balance, phone number and
 * an optional campaign row, and opens other screens from its rows. The constructor inflates the
 * layout and binds the view fields, so it must run before any other method. refreshDetail fetches
 * details from the server, caches the Transporter, saves the city id to preferences and then calls
 * update to refill the views from that cache. Each click handler starts an activity and then
 * dismisses the popup. Whether a campaign has been read is kept in preferences under its id.
 */
package com.velvafen.mobile.android.popup;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityInviteCode;
import com.velvafen.mobile.android.activity.ActivityInviteFriends;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.account.ActivityMyWallet;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.http.ActivityResponse;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.library.http.RestCallback;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.pelbeza.commons.config.UrlConfig;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Strings;

import java.util.Map;

public class MainPopupWindow {
	@InjectView(R.id.restMoneyTV)
	TextView restMoneyTV;
	@InjectView(R.id.nameTV)
	TextView nameTV;
	@InjectView(R.id.phoneTV)
	TextView phoneTV;
	@InjectView(R.id.activityTV)
	TextView activityTV;
	@InjectView(R.id.activityLine)
	View activityLine;
	@InjectView(R.id.activityLL)
	LinearLayout activityLL;

	String inviteUrl;
	View rootView;
	PopupWindow menuWindow;

	ActivityMain activity;

	public MainPopupWindow(final ActivityMain activity) {
		this.activity = activity;
		rootView =
				View.inflate(activity, R.layout.main_popup,
						null);
		// The width is fixed at 220dp and the height wraps the content; show relies on this width
		// for its offset.
		menuWindow = new PopupWindow(rootView, DensityUtils.dip2px(activity, 220.0F), LayoutParams.WRAP_CONTENT);
		// Binding has to follow the inflate, because the fields are looked up inside rootView.
		ButterKnife.bind(this, rootView);
		menuWindow.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.popup_bg));
		menuWindow.setOutsideTouchable(true);
		menuWindow.setAnimationStyle(android.R.style.Animation_Toast);
		menuWindow.update();
		menuWindow.setTouchable(true);
		menuWindow.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
	}

	/**
	 * update does nothing until a Transporter is cached. If the phone is null, the phone view
	 * keeps its earlier text.
	 */
	final void update() {
		Transporter self = Transporter.get();
		if (self != null) {
			// The shown amount is balance minus frozen total; for example, a balance of 100 with
			// 30 frozen gives Strings.price(70) followed by 元.
			restMoneyTV.setText(Strings.price(self.getBalance() - self.getFreez_total()) + "元");
			restMoneyTV.setTextColor(activity.getResources().getColor(R.color.txt_black_1));
			nameTV.setText("个人中心");

			if (self.getPhone() != null) {
				phoneTV.setText("" + self.getPhone());
				phoneTV.setCompoundDrawablesWithIntrinsicBounds(
						activity.getResources().getDrawable(R.drawable.icon_phone_small), null, null, null);
			}
			// Validation status 1 or 4 shows the activity's certLL row; every other value hides
			// it.
			if (self.getValidation_status() == 1 || self.getValidation_status() == 4) {
				activity.certLL.setVisibility(View.VISIBLE);
			} else {
				activity.certLL.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reports status 1 for the current user. The callback is empty, so the outcome is ignored.
	 */
	final void updateUserStatus() {
		Map<String, Object> params =
				ChainMap.create("userid", User.get().getUserid()).put("status", 1).map();
		DadaApi.v1_0().changeStatus(params, new RestCallback() {

			@Override
			protected void onSucccess(ResponseBody rb) {

			}
		});
	}

	@OnClick(R.id.hoemOutTV)
	void clickHome() {
		// The URL is the profile home followed by the user id and a trailing slash.
		activity.startActivity(ActivityWebView.createIntent(activity, UrlConfig.getProfileHomeUrl()
				+ User.get().getUserid() + "/"));
		menuWindow.dismiss();
	}

	@OnClick(R.id.inputInviteCodeLL)
	void clickInputInviteCode() {
		activity.startActivity(new Intent(activity, ActivityInviteCode.class));
		menuWindow.dismiss();
	}

	@OnClick(R.id.inviteFriendLL)
	void clickInviteFriend() {
		// An empty or null inviteUrl falls back to the native invite screen. Otherwise
		// transporterId is appended, so with url U and user 7 the page opened is
		// U?transporterId=7.
		if (!TextUtils.isEmpty(inviteUrl)) {
			activity.startActivity(ActivityWebView.createIntent(activity, inviteUrl + "?transporterId=" + User
					.get().getUserid()));
		} else {
			activity.startActivity(new Intent(activity, ActivityInviteFriends.class));
		}
		menuWindow.dismiss();
	}

	@OnClick(R.id.restMoneyLL)
	void clickRestMoney() {
		Intent intent = new Intent(activity, ActivityMyWallet.class);
		activity.startActivity(intent);
		menuWindow.dismiss();
	}

	/**
	 * refreshDetail sends no request when no user is logged in.
	 */
	public void refreshDetail() {
		if (User.isLogin()) {
			Map<String, Object> params =
					ChainMap.create("userid", User.get().getUserid()).map();
			DadaApi.v1_0().dadaDetai(params, new RestOkCallback(activity) {
				@Override
				public void onOk(ResponseBody rb) {
					Transporter transporter = rb.getContentChildAs("transporter", Transporter.class);
					// Status 3 marks the user as sleeping and also triggers updateUserStatus.
					User.get().updateSleep(transporter.getStatus() == 3);
					if (transporter.getStatus() == 3) {
						updateUserStatus();
					}
					// The Transporter must be cached before update runs, since update reads it
					// back through Transporter.get().
					Transporter.put(transporter);
					PhoneInfo.cityId = transporter.getCity_id();
					// commit writes the city id synchronously, so it is already stored when update
					// runs.
					Container.getPreference().edit().putInt(Extras.EXTRA_CITY_ID, PhoneInfo.cityId).commit();
					update();
				}
			});
		}
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}

	public void show(View parent) {
		// The -185dp offset on a 220dp-wide window puts the popup's right edge 35dp to the right
		// of the anchor's left edge.
		menuWindow.showAsDropDown(parent, -DensityUtils.dip2px(activity, 185.0F), 0);
	}

	/**
	 * A null info hides both the campaign row and its divider line. Otherwise the badge view and
	 * the campaign name are shown only while the id's read flag is false.
	 */
	public void showActivityTip(final ActivityResponse.ActivityInfo info, final ImageView view) {
		if (info != null) {
			activityLL.setVisibility(View.VISIBLE);
			activityLine.setVisibility(View.VISIBLE);
			boolean readed =
					Container.getPreference().getBoolean("" + info.getId(), false);
			if (!readed) {
				view.setVisibility(View.VISIBLE);
				activityTV.setText(info.getName());
			} else {
				view.setVisibility(View.GONE);
				activityTV.setText("");
			}
			// The listener is replaced on every call, so a click acts on the latest info. It marks
			// that id as read, opens its page with transporterId, clears the badge and text, and
			// dismisses the popup.
			activityLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Container
							.getPreference()
							.edit()
							.putBoolean("" + info.getId(), true)
							.commit();
					activity.startActivity(ActivityWebView.createIntent(activity, info.getActivityUrl() + "?transporterId="
							+ User.get().getUserid()));
					view.setVisibility(View.GONE);
					activityTV.setText("");
					menuWindow.dismiss();
				}
			});
		} else {
			activityLL.setVisibility(View.GONE);
			activityLine.setVisibility(View.GONE);
		}
	}
}
