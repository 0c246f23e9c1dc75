/*
 * Shows, at the bottom of a SmartRefresh layout, either a loading animation or a tip text once the
 * user pulls up into the load state. onStateChanged acts only on PullToUpLoad. There,
 * realLoadRefresh decides whether the animation starts and which of the two views is visible.
 * loadingStarted records that start so that onFinish stops only an animation this footer began.
 * The constructors run initView first, so both views exist before any callback arrives.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.loading.LoadingView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.pelbeza.commons.tools.DevUtil;

public class WavePullRefreshFooter extends LinearLayout implements RefreshFooter {
	public LoadingView loadingView;
	public TextView tipView;
	public boolean realLoadRefresh = true;//是否上啦加载
	/**
	 * Set in onStateChanged right after the animation starts and cleared in onFinish after it
	 * stops.
	 */
	private boolean loadingStarted;

	public WavePullRefreshFooter(Context context) {
		super(context);
		initView(context);
	}

	public WavePullRefreshFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WavePullRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPullingUp(float percent, int offset, int height, int extendHeight) {
	}

	@Override
	public void onPullReleasing(float percent, int offset, int height, int extendHeight) {
	}

	@Override
	public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
	}

	@Override
	public void setPrimaryColors(int... colors) {
	}

	@Override
	public int onFinish(RefreshLayout layout, boolean success) {
		// Stops the animation if onStateChanged started it, even if the flag changed since then.
		if (loadingStarted) {
			loadingView.stopManually();
			loadingStarted = false;
		}
		// SmartRefresh waits this many milliseconds after finishing before moving on; 0 means no
		// wait.
		return 0;
	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public boolean setNoMoreData(boolean noMoreData) {
		return false;
	}

	@Override
	public SpinnerStyle getSpinnerStyle() {
		// Translate style moves the footer together with the content while it is pulled.
		return SpinnerStyle.Translate;
	}

	@Override
	public void onStateChanged(RefreshLayout refreshLayout,
				  RefreshState oldState,
				  RefreshState newState) {
		DevUtil.d("devuser", newState.ordinal() + "-" + newState);
		switch (newState) {
			case PullToUpLoad://上啦加载
				DevUtil.d("Footer", "PullToUpLoad");
				if (realLoadRefresh) {
					loadingView.startManually();
					loadingStarted = true;
				}
				if (realLoadRefresh) {
					loadingView.setVisibility(VISIBLE);
					tipView.setVisibility(GONE);
				} else {
					loadingView.setVisibility(GONE);
					tipView.setVisibility(VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
	}

	@Override
	public void onHorizontalDrag(float percent, int offset, int bottomHeight) {
	}

	public boolean isRealLoadRefresh() {
		return realLoadRefresh;
	}

	public void setRealLoadRefresh(boolean realLoadRefresh) {
		// Only updates the flag; the views keep their current visibility until the next
		// PullToUpLoad state applies it.
		if (this.realLoadRefresh != realLoadRefresh) {
			this.realLoadRefresh = realLoadRefresh;
		}
	}

	public final void initView(Context context) {
		// Inflated with this as the root, so the layout's views are attached directly to this
		// LinearLayout and rootView is this view.
		View rootView = LayoutInflater.from(context).inflate(R.layout.header_footer_refresh, this);
		tipView = (TextView) rootView.findViewById(R.id.tv_refresh);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		loadingView.setIconScale(0.4f);
	}
}
