/*
 * Switches an activity between three states, loading, content and failed, by toggling the
 * visibility of a content container, a progress bar and a retry button. The bar and button are
 * inflated on first use, added centered on top of the activity's content, and reused after that.
 * Clicking the button calls back the activity, but only when it implements DataRefreshListener.
 */
package com.pelbeza.commons.progress;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelbeza.commons.R;

public  class ActivityProgress implements ProgressOperation {

    private ProgressBar progressBar;
    private Button refreshBtn;
    private Activity activity;
    private View container;

    /**加载完成是否显示View*/
    private boolean showContentWhenComplete = true;

    /**
     * Read only by showProgress; showFailed hides the container whatever this is set to.
     */
    private boolean hideContentWhenProgress = true;

    DataRefreshListener refreshListener;

    public ActivityProgress(Activity activity,View container) {
        this.activity = activity;
        this.container = container;
        if(activity instanceof DataRefreshListener)
            refreshListener = (DataRefreshListener) activity;
    }

    public ActivityProgress(Activity activity) {
        // The container is looked up by R.id.container. If the layout lacks it, the field is null
        // and every visibility change skips it.
        this(activity,activity.findViewById(R.id.container));
    }

    @Override
    public void showProgress() {
        if(progressBar == null) {
            // Inflated with no parent, so the centered layout params below are the ones applied
            // when it is added.
            progressBar = (ProgressBar) View.inflate(activity, R.layout.lib_view_progress,null);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            activity.addContentView(progressBar,layoutParams);
        }

        if(container != null && hideContentWhenProgress)
            container.setVisibility(View.GONE);

        if(refreshBtn != null)
        refreshBtn.setVisibility(View.GONE);

        if(progressBar != null)
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        // When this is false the call leaves every view as it is, so the progress bar stays
        // visible until another state is shown.
        if(showContentWhenComplete){
            if(container != null)
                container.setVisibility(View.VISIBLE);

            if(progressBar != null)
                progressBar.setVisibility(View.GONE);

            if(refreshBtn != null)
                refreshBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void showFailed() {
        if(refreshBtn == null) {
            refreshBtn = (Button) View.inflate(activity, R.layout.lib_view_refresh_failed,null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            activity.addContentView(refreshBtn,layoutParams);
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the click does nothing, and the button stays visible.
                    if(refreshListener != null)
                    refreshListener.onRefreshData();
                }
            });
        }


        if(container != null)
            container.setVisibility(View.GONE);

        if(refreshBtn != null)
            refreshBtn.setVisibility(View.VISIBLE);

        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    public void setHideContentWhenProgress(boolean hideContentWhenProgress){
        this.hideContentWhenProgress = hideContentWhenProgress;
    }
    public void setShowContentWhenComplete(boolean showContentWhenComplete){
        this.showContentWhenComplete = showContentWhenComplete;
    }



}
