/*
 * Loading panel: every constructor chain ends in initView, which inflates a layout into this
 * FrameLayout and keeps its LoadingView. setData can therefore always find the caption view that
 * it writes into.
 */
package com.velvafen.mobile.delivery.view.window;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.common.R;
import com.velvafen.mobile.ui.loading.LoadingView;

/**
 * Desc 标准loading view
 */
public class StandardLoadingWindowDialog extends FrameLayout {

    public String data;
    public LoadingView loadingView;

    public StandardLoadingWindowDialog(Context context) {
        this(context, null);
    }

    public StandardLoadingWindowDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardLoadingWindowDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with a null parent drops the layout root's own layout attributes, so addView
        // gives it this FrameLayout's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.new_windowprogress_bar_text, null));
        this.loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    public void setData(String data) {
        this.data = data;

        // Null or empty text leaves the shown caption unchanged, though the data field still takes
        // the new value.
        if (!TextUtils.isEmpty(data)) {
            TextView tv_progress_content = (TextView) findViewById(R.id.tv_progress_content);
            tv_progress_content.setText(data);
        }
    }
}
