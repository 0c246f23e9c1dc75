/*
 * Connects a JDCollectOrdersOperation to its inflated layout: the constructor looks up each
 * required view by id, stores it in the target's fields and attaches three click listeners, and
 * unbind later reverses all of it. The three clickable views are also kept in this binding so
 * their listeners can be detached. Each listener receives both this binding and the target.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.RippleSpreadView;

public class JDCollectOrdersOperation_ViewBinding implements Unbinder {
	private JDCollectOrdersOperation target;
	private View upView;
	private View statusView;
	private View downView;

	@UiThread
	public JDCollectOrdersOperation_ViewBinding(final JDCollectOrdersOperation target, View source) {
		this.target = target;
		target.vBottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'vBottom'");
		target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success_num, "field 'tvSuccess'", TextView.class);
		target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail_num, "field 'tvFail'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.tv_up, "field 'tvUp' and method 'continueFetch'");
		target.tvUp = Utils.castView(view, R.id.tv_up, "field 'tvUp'", TextView.class);
		// Kept only so unbind can remove this view's listener.
		upView = view;
		view.setOnClickListener(new TvUpClickListener(this, target));
		target.vFetching = Utils.findRequiredView(source, R.id.ll_fetching, "field 'vFetching'");
		target.vScanFail = Utils.findRequiredView(source, R.id.ll_scan_fail, "field 'vScanFail'");
		target.tvWrongMessage = Utils.findRequiredViewAsType(source, R.id.tv_wrong_message, "field 'tvWrongMessage'", TextView.class);
		target.rippleSpreadView = Utils.findRequiredViewAsType(source, R.id.rsv_order_status, "field 'rippleSpreadView'", RippleSpreadView.class);
		// The same local is reused here, so ll_status is both the vStatus field and a click
		// source.
		view = Utils.findRequiredView(source, R.id.ll_status, "field 'vStatus' and method 'watchStatus'");
		target.vStatus = view;
		statusView = view;
		view.setOnClickListener(new StatusClickListener(this, target));
		// tv_down has no field on the target and is bound only for its click.
		view = Utils.findRequiredView(source, R.id.tv_down, "method 'back'");
		downView = view;
		view.setOnClickListener(new BackClickListener(this, target));
	}

	@Override
	@CallSuper
	public void unbind() {
		JDCollectOrdersOperation target = this.target;
		// A second unbind fails here because target was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the binding's own reference first makes any later unbind call throw.
		this.target = null;
		
		target.vBottom = null;
		target.tvSuccess = null;
		target.tvFail = null;
		target.tvUp = null;
		target.vFetching = null;
		target.vScanFail = null;
		target.tvWrongMessage = null;
		target.rippleSpreadView = null;
		target.vStatus = null;

		// Detaching each listener before dropping the view reference stops the views from keeping
		// this binding and the target reachable.
		upView.setOnClickListener(null);
		upView = null;
		statusView.setOnClickListener(null);
		statusView = null;
		downView.setOnClickListener(null);
		downView = null;
	}
}
