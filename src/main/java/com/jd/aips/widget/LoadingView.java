/*
 * Shows a loading layout inflated into this FrameLayout and lets callers set its caption, hiding
 * the caption when the given text is empty.
 */
package com.jd.aips.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.aips.verify.identity.R;

public class LoadingView extends FrameLayout {

    private TextView loadingText;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop on, so this overload is
     * limited to that API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context,
                       AttributeSet attrs,
                       int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below can find the caption.
        LayoutInflater.from(context).inflate(R.layout.aips_view_loading,
                                             this, true);
        loadingText = findViewById(R.id.aips_loading_text);
    }

    public void setText(int id) {
        loadingText.setText(id);
        loadingText.setVisibility(VISIBLE);
    }

    public void setText(CharSequence text) {
        loadingText.setText(text);
        // TextUtils.isEmpty is true for null or zero length, so setText("") hides the caption and
        // setText("Loading") shows it, while the resource-id overload always shows it.
        if (TextUtils.isEmpty(text)) {
            loadingText.setVisibility(GONE);
        } else {
            loadingText.setVisibility(VISIBLE);
        }
    }
}
