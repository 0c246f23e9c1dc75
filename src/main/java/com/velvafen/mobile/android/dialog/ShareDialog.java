/*
 * Dialog offering four share targets in a grid: WeChat, WeChat Moments, QQ and copying text. The
 * constructor stores the text for each target. onCreate inflates the layout, binds the views,
 * initialises ShareSDK and fills the grid from getInvites. A tap on a cell runs the matching
 * ShareTool call or clipboard copy, then closes the dialog.
 */
package com.velvafen.mobile.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.sharesdk.framework.ShareSDK;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.ShareTool;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
	@InjectView(R.id.invite_grid)
	GridView inviteGrid;
	ModelAdapter<ShareDialog$Invite> adapter;
	String wechatTitle;
	String wechatText;
	String wechatMomentsText;
	String qqTitle;
	String qqText;
	String copyText;
	String inviteCode;

	public ShareDialog(Context context, String wechatTitle, String wechatText,
			String wechatMomentsText, String qqTitle, String qqText,
			String copyText) {
		super(context, 2131493048);
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		setOwnerActivity((Activity) context);
		this.wechatTitle = wechatTitle;
		this.wechatText = wechatText;
		this.wechatMomentsText = wechatMomentsText;
		this.qqTitle = qqTitle;
		this.qqText = qqText;
		this.copyText = copyText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903134);
		// Views must be injected after setContentView, since binding looks them up in the content.
		ButterKnife.inject(this);
		// ShareSDK is initialised here, before any ShareTool call that a click can trigger.
		ShareSDK.initSDK(getOwnerActivity());
		adapter = new ModelAdapter<ShareDialog$Invite>(getOwnerActivity(), getInvites(),
				ShareDialog$InviteViewHolder.class);
		inviteGrid.setAdapter(adapter);
	}

	@OnClick(R.id.invite_fl)
	void clickInviteFL() {
		dismiss();
	}

	@OnItemClick(R.id.invite_grid)
	void clickItem(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the list order in getInvites; any other position only dismisses the
		// dialog.
		switch (position) {
		case 0:
			ShareTool.shareToWechat(wechatTitle, wechatText);
			break;
		case 1:
			ShareTool.shareToWechatMoments(wechatMomentsText);
			break;
		case 2:
			ShareTool.shareToQQ(qqTitle, qqText);
			break;
		case 3:
			String temp = this.copyText;
			Strings.copy(temp, getOwnerActivity());
			Toasts.shortToast(getOwnerActivity(), "复制成功！");
			break;
		}
		dismiss();
	}

	/**
	 * Changing this order changes which action clickItem runs for each cell.
	 */
	private List<ShareDialog$Invite> getInvites() {
		List<ShareDialog$Invite> list = new ArrayList<ShareDialog$Invite>();
		list.add(new ShareDialog$Invite("微信", 2130837796));
		list.add(new ShareDialog$Invite("朋友圈", 2130837740));
		list.add(new ShareDialog$Invite("QQ", 2130837741));
		list.add(new ShareDialog$Invite("复制链接", 2130837643));
		return list;
	}

}
