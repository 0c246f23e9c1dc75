/*
 * A SmartRefreshLayout header that shows a spinning LoadingDrawable in a 30dp image view, centred
 * in a row at least 60dp high. The library drives it through its callbacks. onStateChanged starts
 * the drawable when a pull begins, and both onFinish and a return to the None state stop it. Every
 * other callback is left empty, so the header ignores drag progress and primary colors. The
 * Translate spinner style makes the header move along with the content instead of staying fixed
 * behind it.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvafen.mobile.android.R;
import app.core.delivery.common.widget.LoadingDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.pelbeza.commons.tools.DensityUtils;

public class WavePullRefreshHeader extends LinearLayout implements RefreshHeader {
    private ImageView ivLoading;
    private LoadingDrawable wave;

    public WavePullRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public WavePullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WavePullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.setGravity(Gravity.CENTER);
        ivLoading = new ImageView(context);
        wave = new LoadingDrawable(4);
        // The drawable gets explicit bounds before it is handed to the image view.
        wave.setBounds(0, 0, 100, 100);
        wave.setColor(getResources().getColor(R.color.gray_line));
        ivLoading.setImageDrawable(wave);
        // The view is a fixed 30dp square, converted to pixels for the current screen density.
        this.addView(ivLoading, DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30));
        // The minimum height sets the header's visible height, which is twice the icon size.
        setMinimumHeight(DensityUtils.dip2px(context, 60));
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int extendHeight, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }

    /**
     * 设置SmartRefreshLayout是否可以水平滚动
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // This runs when refreshing ends, so the animation stops even if the state never passes
        // through None first.
        wave.stop();
        // The library reads the return value as a delay in milliseconds before the header closes.
        // Returning 0 closes it at once.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The wave stops when the state returns to None and starts when a pull begins. Other states
        // leave it as it is, so it keeps running until onFinish stops it.
        switch (newState) {
            case None:
                wave.stop();
                break;
            case PullDownToRefresh:
                wave.start();
                break;
        }
    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }
}
