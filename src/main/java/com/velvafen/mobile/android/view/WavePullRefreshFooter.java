/*
 * Provides a load-more footer for SmartRefreshLayout that inflates a refresh layout into itself
 * and shows either an animated drawable or a text view. The refresh layout calls onStateChanged as
 * the user pulls up. Only the PullToUpLoad state is handled: it starts the animation and picks the
 * visible child from isRealLoadRefresh. onFinish stops the animation, and the other callbacks are
 * empty, so the footer keeps no height, color or drag state of its own.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import app.core.delivery.common.widget.LoadingDrawable;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.pelbeza.commons.tools.DevUtil;

public class WavePullRefreshFooter extends LinearLayout implements RefreshFooter {

    private ImageView ivLoading;
    private TextView tvLoading;
    private LoadingDrawable wave;
    /**
     * Defaults to true, so the animated drawable is shown unless a caller turns it off with
     * setRealLoadRefresh.
     */
    private boolean isRealLoadRefresh = true;

    /**
     * Each constructor runs initView, so the child views exist whether the footer is built in code
     * or from XML.
     */
    public WavePullRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public WavePullRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WavePullRefreshFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this as the root, so the layout's views become children of the footer.
        View mainView = LayoutInflater.from(context).inflate(R.layout.header_footer_refresh, this);
        tvLoading = (TextView) mainView.findViewById(R.id.tv_refresh);
        ivLoading = (ImageView) mainView.findViewById(R.id.iv_refresh);

        // The drawable gets fixed 100 by 100 bounds and the gray line color before it is attached
        // to the image view.
        wave = new LoadingDrawable(4);
        wave.setBounds(0, 0, 100, 100);
        wave.setColor(this.getResources().getColor(R.color.gray_line));
        ivLoading.setImageDrawable(wave);

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    @Override
    public void onStartAnimator(RefreshLayout layout, int headHeight, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the animation if it is running, even if the flag changed since onStateChanged.
        if (wave.isRunning()) {
            wave.stop();
        }
        return 0;
    }

    @Override
    public void onPullingUp(float percentY, int offsetY, int headHeight, int extendHeight) {

    }

    @Override
    public void onPullReleasing(float percentY, int offsetY, int headHeight, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        DevUtil.d("xiezhen", newState.ordinal() + "-" + newState);

        // Other states leave the animation and visibility unchanged, so a started animation runs
        // until onFinish.
        switch (newState) {

            case PullToUpLoad:
                DevUtil.d("Footer", "PullToUpLoad");
                if (isRealLoadRefresh) {
                    wave.start();
                }
                // When this footer is not a real load-more, the text is shown instead of the wave
                // animation, and the animation is not started here.
                if (isRealLoadRefresh) {
                    ivLoading.setVisibility(VISIBLE);
                    tvLoading.setVisibility(GONE);
                } else {
                    ivLoading.setVisibility(GONE);
                    tvLoading.setVisibility(VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Returns false on every call and keeps no no-more-data state.
     */
    @Override
    public boolean setNoMoreData(boolean success) {
        return false;
    }

    public void setRealLoadRefresh(boolean isRealLoadRefresh) {
        // A new value takes effect on the next PullToUpLoad, not on views already shown.
        if (this.isRealLoadRefresh != isRealLoadRefresh) {
            this.isRealLoadRefresh = isRealLoadRefresh;
        }
    }

    public boolean isRealLoadRefresh() {
        return isRealLoadRefresh;
    }
}
