package com.velvafen.mobile.android.scan.barcodescanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The older scanner's camera area: a BarcodeView filling the layout and a hint line over its
 * bottom.
 */
public class BarcodeViewLayout extends FrameLayout {

    private BarcodeView barcodeView;
    private TextView hintView;

    public BarcodeViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new BarcodeView(context, null);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setGravity(Gravity.CENTER);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hintParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        addView(hintView, hintParams);
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    /** Starts the camera again after a pause; decoding goes on with the callback already set. */
    public void resumeScan() {
        barcodeView.resume();
    }

    public void showHint(String title, String content) {
        hintView.setText(title + "\n" + content);
    }
}
