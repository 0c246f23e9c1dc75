/*
 * A text-only footer for SmartRefreshLayout that shows either a loading message or a no-more-data
 * message. setNoMoreData records the flag, and onStateChanged reads it when the layout enters
 * PullToUpLoad to choose the text. The inflated loading indicator stays hidden. The footer moves
 * with the content, and most other callbacks do nothing.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.loading.LoadingView;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TextPullRefreshFooter extends FrameLayout implements RefreshFooter {

    /**
     * These strings are shown only once a PullToUpLoad state change occurs; initView does not read
     * them.
     */
    public String loadingText;
    public String noMoreText;
    public TextView textView;
    public LoadingView loadingView;
    public boolean noMoreData;

    public TextPullRefreshFooter(Context context) {
        // The default texts mean "loading" and "no more".
        this(context, "正在加载", "没有更多了");
    }

    public TextPullRefreshFooter(Context context, String loadingText, String noMoreText) {
        super(context);
        // Inflation comes first so that textView and loadingView exist before any layout callback
        // uses them.
        initView();
        this.loadingText = loadingText;
        this.noMoreText = noMoreText;
    }

    // 记录是否已没有更多数据
    @Override
    public boolean setNoMoreData(boolean b) {
        noMoreData = b;
        // Always returns true, whatever flag is passed.
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only PullToUpLoad updates the text, so in any other state the last text set stays on
        // screen.
        switch (newState) {
            case PullToUpLoad:
                if (noMoreData) {
                    textView.setText(noMoreText);
                } else {
                    textView.setText(loadingText);
                }
                break;

        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onPullReleasing(float percent, int offset, int i2, int i3) {

    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide in together with the scrolled content.
        return SpinnerStyle.Translate;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks the layout for no extra delay after loading finishes.
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int extendHeight) {

    }

    public final void initView() {
        View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.header_footer_refresh, this);


        textView = view.findViewById(R.id.tv_refresh);
        loadingView = view.findViewById(R.id.loading_view);

        // The spinner's arc angle is set even though it starts hidden.
        loadingView.setVisibility(GONE);
        loadingView.setArcDegree(150.0F);
        textView.setVisibility(VISIBLE);
    }
}
