/*
 * A vertical tip panel that inflates a layout holding a success icon, a failure icon, a main tip
 * and a secondary tip. showSuccess shows the success icon and both tip lines, filled from string
 * resources. showFailure shows the failure icon and only the main tip, using the given text.
 */
package com.jd.idcard.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.idcard.R;

public class PopTipLayout extends LinearLayout {

    private ImageView successImage;
    private ImageView failImage;
    private TextView tipText;
    private TextView secondaryTipText;

    public PopTipLayout(Context context) {
        this(context, null);
    }

    public PopTipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopTipLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflates its children at construction. The one-argument constructor also runs this,
        // so the view fields are set for every constructor.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_scanner_tip, this, true);
        setOrientation(LinearLayout.VERTICAL);
        successImage = (ImageView) findViewById(R.id.iv_succImg);
        failImage = (ImageView) findViewById(R.id.iv_failImg);
        tipText = (TextView) findViewById(R.id.tv_tip);
        secondaryTipText = (TextView) findViewById(R.id.tv_tip1);
    }

    /**
     * Both arguments must be string resource ids; getString throws Resources.NotFoundException for
     * an unknown id.
     */
    public void showSuccess(int tipTextId, int secTipTextId) {
        successImage.setVisibility(View.VISIBLE);
        failImage.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        secondaryTipText.setVisibility(View.VISIBLE);
        tipText.setText(getContext().getString(tipTextId));
        secondaryTipText.setText(getContext().getString(secTipTextId));
    }

    public void showFailure(String tip) {
        successImage.setVisibility(View.GONE);
        failImage.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        // The secondary line is hidden but keeps its last text; the next showSuccess always
        // overwrites it before showing it again.
        secondaryTipText.setVisibility(View.GONE);
        tipText.setText(tip);
    }
}
