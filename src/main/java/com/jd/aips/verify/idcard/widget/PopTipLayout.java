/*
 * Vertical tip panel inflated from a layout that holds a success icon, a failure icon and two text
 * lines. showFailed and showSuccess each set the visibility of all four children, so whichever is
 * called last decides what the panel shows.
 */
package com.jd.aips.verify.idcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.aips.verify.idcard.R;

public class PopTipLayout extends LinearLayout {
    private ImageView mSuccessIv;
    private ImageView mFailedIv;
    private TextView mTipTopTv;
    private TextView mTipBottomTv;

    public PopTipLayout(Context context) {
        this(context, null);
    }

    public PopTipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children are attached to this layout here, so the findViewById calls below can find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_scanner_tip, this, true);
        setOrientation(VERTICAL);
        mSuccessIv = findViewById(R.id.iv_succImg);
        mFailedIv = findViewById(R.id.iv_failImg);
        mTipTopTv = findViewById(R.id.tv_tip);
        mTipBottomTv = findViewById(R.id.tv_tip1);
    }

    /**
     * Failure shows only the top line, with the given text, and hides the success icon and the
     * second line.
     */
    public void showFailed(String tip) {
        mSuccessIv.setVisibility(GONE);
        mFailedIv.setVisibility(VISIBLE);
        mTipTopTv.setVisibility(VISIBLE);
        mTipBottomTv.setVisibility(GONE);
        mTipTopTv.setText(tip);
    }

    /**
     * Both arguments are string resource ids, resolved through the context.
     */
    public void showSuccess(int title, int detail) {
        mSuccessIv.setVisibility(VISIBLE);
        mFailedIv.setVisibility(GONE);
        mTipTopTv.setVisibility(VISIBLE);
        mTipBottomTv.setVisibility(VISIBLE);
        mTipTopTv.setText(getContext().getString(title));
        mTipBottomTv.setText(getContext().getString(detail));
    }
}
