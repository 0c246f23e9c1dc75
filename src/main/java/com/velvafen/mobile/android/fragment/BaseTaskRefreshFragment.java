/*
 * Base fragment for task lists. It switches one layout between the subclass's content view, a tip
 * panel with a message and button, an empty-list image and a QR code area. Subclasses supply the
 * content view and the task count, and showRefreshResult, showLocationUi and showLocationFailed
 * choose which parts are visible. The tip button runs through GPS, location and mock-location
 * checks, and once all pass, asks the operator set through setTaskOperator to fetch tasks.
 */
package com.velvafen.mobile.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseDadaFragment;
import com.velvafen.mobile.android.operation.RefreshTaskOperator;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;

import java.util.List;

public abstract class BaseTaskRefreshFragment extends BaseDadaFragment {
	@BindView(R.id.qr_code_top_v)
	View qrCodeMarginTop;
	@BindView(R.id.qr_code_bottom_v)
	View qrCodeMarginBottom;
	@BindView(R.id.qr_code_fl)
	FrameLayout qrCodell;
	@BindView(R.id.iv_empty_list)
	View ivEmpytList;
	@BindView(R.id.tip_ll)
	LinearLayout tipLL;
	@BindView(R.id.tip_tv)
	TextView tipTV;
	@BindView(R.id.tip_btn)
	Button tipBtn;

	IQRPromoteUtil qrPromoteUtil;

	View contentLayout;
	private RefreshTaskOperator taskOperator;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		contentLayout = getContentLayout();
	}

	public BaseTaskRefreshFragment() {
		// Injection runs in the constructor, so the application's activity component must exist
		// before any subclass is created.
		DadaApplication.getInstance().getActivityComponent().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void showTipLlay() {
		// Any failure here, such as views that are not yet bound, is printed and swallowed, which
		// can leave the visibility only partly updated.
		try {
			contentLayout.setVisibility(View.GONE);
			tipLL.setVisibility(View.VISIBLE);
			ivEmpytList.setVisibility(View.GONE);
			qrCodell.setVisibility(View.GONE);
			qrCodeMarginTop.setVisibility(View.GONE);
			qrCodeMarginBottom.setVisibility(View.GONE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.tip_btn)
	public void onTipBtnClick() {
		DevUtil.d("dev", "onTipBtnClick!");
		if (isAdded()) {
			String userId = "";
			if (User.get() != null) {
				userId = String.valueOf(User.get().getUserid());
			}
			// Only the first failing check acts: GPS off opens settings, no location fix restarts
			// location, a mock location opens developer settings, and otherwise tasks are fetched
			// with true.
			if (!LocationUtil.isGPSEnableV14()) {
				LocationUtil.openGPSSettingsActivity(this.getActivity());
			} else if (!PhoneInfo.hasLocated()) {
				if (taskOperator != null) {
					taskOperator.startLocation();
				}
			} else if (LocationUtil.isMockLocation(getActivity(), userId)) {
				LocationUtil.openDeveloperSetting(getActivity());
			} else if (taskOperator != null) {
				taskOperator.getTask(true);
			}
		}
	}

	abstract public int getTaskCount();

	abstract public View getContentLayout();

	abstract public void setTasks(List<OrderTaskInfo> groups);

	public void scroll2Top() {
	}

	/**
	 * For example, a count of 0 shows the tip panel with the no-orders message and the empty
	 * image, while a count of 3 just makes the content visible.
	 */
	public void showRefreshResult() {
		if (tipLL != null) {
			tipLL.setVisibility(View.GONE);
		}
		int count = getTaskCount();
		if (count <= 0) {
			tipLL.setVisibility(View.VISIBLE);
			tipTV.setText("附近暂时没有配送订单");
			tipBtn.setVisibility(View.GONE);
			ivEmpytList.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showLocationFailed() {
		try {
			tipTV.setText("定位失败!");
			tipBtn.setVisibility(View.VISIBLE);
			tipBtn.setText("重试");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLocationUi() {
		try {
			showTipLlay();
			tipBtn.setVisibility(View.GONE);
			tipTV.setText("正在定位，请稍候...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTaskOperator(RefreshTaskOperator taskOperator) {
		this.taskOperator = taskOperator;
	}

	public void hideFirstItem() {
	}
}
