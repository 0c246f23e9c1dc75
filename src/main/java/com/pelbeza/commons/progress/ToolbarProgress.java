/*
 * A progress bar that toggles an Activity between loading, content and failed states. Loading
 * shows the bar itself. Content shows the view with id container and hides the bar and the retry
 * button. Failed hides both and shows a retry button laid over the activity's content. The retry
 * button calls onRefreshData when the hosting activity implements DataRefreshListener, and the
 * view's context must be that Activity.
 */
package com.pelbeza.commons.progress;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelbeza.commons.R;

public class ToolbarProgress extends ProgressBar implements ProgressOperation {

    private Button refreshBtn;
    private Activity activity;
    private View container;

    DataRefreshListener refreshListener;

    public ToolbarProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ToolbarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolbarProgress(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            // The cast throws if the view is inflated with a context that is not an Activity.
            activity = (Activity) getContext();
            // May be null if the layout holding container is not attached yet, so showFailed and
            // showContent look it up again.
            container = activity.findViewById(R.id.container);
            if (activity instanceof DataRefreshListener) {
                refreshListener = (DataRefreshListener) activity;
            }
        }
    }

    @Override
    public void showFailed() {
        // The button is inflated and added once, then only shown or hidden on later failures.
        if (refreshBtn == null) {
            refreshBtn = (Button) View.inflate(activity, R.layout.lib_view_refresh_failed, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // addContentView places it over the existing content, centred by the FrameLayout
            // params.
            activity.addContentView(refreshBtn, lp);

            refreshBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null)
                        refreshListener.onRefreshData();
                }
            });
        }
        if (container == null)
            container = activity.findViewById(R.id.container);
        if (container != null)
            container.setVisibility(View.GONE);
        if (refreshBtn != null)
            refreshBtn.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        if (container == null && activity != null)
            container = activity.findViewById(R.id.container);
        if (container != null)
            container.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
        if (refreshBtn != null)
            refreshBtn.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Only the bar is shown; the container and the retry button keep their current visibility.
        setVisibility(View.VISIBLE);
    }
}
