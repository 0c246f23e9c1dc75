/*
 * A FrameLayout that shows loading, content or failed states inside its own bounds by toggling a
 * child container, a progress bar and a retry button. The bar and button are inflated on first
 * use, added as centered children of this layout, and reused after that. Unlike ActivityProgress,
 * the retry listener must be set explicitly and showContent always applies.
 */
package com.pelbeza.commons.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelbeza.commons.R;

public class ViewProgress extends FrameLayout implements ProgressOperation {

    private ProgressBar progressBar;
    private Button refreshBtn;
    private View container;

    DataRefreshListener dataRefreshListener;



    public ViewProgress(Context context) {
        super(context);
        init();
    }

    public ViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Looked up among this layout's children by R.id.container during construction. When it is
        // not found, the field stays null and every visibility change skips it.
        this.container = findViewById(R.id.container);
    }

    @Override
    public void showProgress() {
        if(progressBar == null) {
            progressBar = (ProgressBar) View.inflate(getContext(), R.layout.lib_view_progress,null);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Added with WRAP_CONTENT and CENTER so it sits in the middle of this layout, over the
            // container.
            addView(progressBar,layoutParams);
        }

        if(container != null)
            container.setVisibility(View.GONE);

        if(refreshBtn != null)
            refreshBtn.setVisibility(View.GONE);

        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Always shows the container and hides both indicators.
     */
    public void showContent() {

            if(container != null)
                container.setVisibility(View.VISIBLE);

            if(progressBar != null)
                progressBar.setVisibility(View.GONE);

            if(refreshBtn != null)
                refreshBtn.setVisibility(View.GONE);


    }

    @Override
    public void showFailed() {
        if(refreshBtn == null) {
            refreshBtn = (Button) View.inflate(getContext(), R.layout.lib_view_refresh_failed,null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(refreshBtn,layoutParams);
            refreshBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until setDataRefreshListener is called, clicking the button does nothing.
                    if(dataRefreshListener != null)
                    dataRefreshListener.onRefreshData();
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

    /**
     * Can be called before or after showFailed, because the click listener reads the field at
     * click time.
     */
    public void setDataRefreshListener(DataRefreshListener dataRefreshListener) {
        this.dataRefreshListener = dataRefreshListener;
    }
}
