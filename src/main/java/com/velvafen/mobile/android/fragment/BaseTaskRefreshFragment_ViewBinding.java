/*
 * Binds the seven view fields of a BaseTaskRefreshFragment to views under a given root and sends
 * tip-button clicks to onTipBtnClick. The constructor must run before the fragment's visibility
 * helpers use those fields. unbind sets them back to null and removes the click listener, and
 * calling it a second time throws.
 */
package com.velvafen.mobile.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class BaseTaskRefreshFragment_ViewBinding implements Unbinder {
	private BaseTaskRefreshFragment target;

	private View view2131755879;

	@UiThread
	public BaseTaskRefreshFragment_ViewBinding(final BaseTaskRefreshFragment target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is not found under source and names the field in the
		// message, so a layout that lacks any of these views fails here.
		target.qrCodeMarginTop = Utils.findRequiredView(source, R.id.qr_code_top_v, "field 'qrCodeMarginTop'");
		target.qrCodeMarginBottom = Utils.findRequiredView(source, R.id.qr_code_bottom_v, "field 'qrCodeMarginBottom'");
		target.qrCodell = Utils.findRequiredViewAsType(source, R.id.qr_code_fl, "field 'qrCodell'", FrameLayout.class);
		target.ivEmpytList = Utils.findRequiredView(source, R.id.iv_empty_list, "field 'ivEmpytList'");
		target.tipLL = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
		target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
		// One lookup serves both the field and the click handler. The view is kept in
		// view2131755879 so that unbind can remove its listener.
		view = Utils.findRequiredView(source, R.id.tip_btn, "field 'tipBtn' and method 'onTipBtnClick'");
		target.tipBtn = Utils.castView(view, R.id.tip_btn, "field 'tipBtn'", Button.class);
		view2131755879 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTipBtnClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseTaskRefreshFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.qrCodeMarginTop = null;
		target.qrCodeMarginBottom = null;
		target.qrCodell = null;
		target.ivEmpytList = null;
		target.tipLL = null;
		target.tipTV = null;
		target.tipBtn = null;

		view2131755879.setOnClickListener(null);
		view2131755879 = null;
	}
}
