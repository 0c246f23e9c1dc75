/*
 * Connects an ActivityNoticeService to its layout by storing the notice list and the empty tip in
 * its fields; both views are required, so lookup fails if either id is missing. unbind clears both
 * fields and works only once.
 */
package com.velvafen.mobile.android.activity.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNoticeService_ViewBinding implements Unbinder {
	private ActivityNoticeService target;

	@UiThread
	public ActivityNoticeService_ViewBinding(ActivityNoticeService target, View source) {
		this.target = target;
		target.rvNoticeList = Utils.findRequiredViewAsType(source, R.id.rv_notice_list, "field 'rvNoticeList'", RecyclerView.class);
		target.noUrgesTip = Utils.findRequiredView(source, R.id.no_urges, "field 'noUrgesTip'");
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityNoticeService target = this.target;
		// A second unbind throws because the first cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.rvNoticeList = null;
		target.noUrgesTip = null;
	}
}
