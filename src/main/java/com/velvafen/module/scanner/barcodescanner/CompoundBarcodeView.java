package com.velvafen.module.scanner.barcodescanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * The scan screen's camera area: the decoding preview, the viewfinder over it, a toast line in
 * the middle and two lines of text at the bottom. Decoding is single-shot: after a result it stays
 * stopped until resume() is called again.
 */
public class CompoundBarcodeView extends FrameLayout {

    private BarcodeView barcodeView;
    private ViewfinderView viewFinder;
    private TextView toastView;
    private TextView bottomText;
    private TextView bottomTextSub;
    private BarcodeCallback callback;

    public CompoundBarcodeView(Context context) {
        super(context);
        initialize();
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        barcodeView = new BarcodeView(getContext());
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewFinder = new ViewfinderView(getContext(), null);
        viewFinder.setCameraPreview(barcodeView);
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        toastView = new TextView(getContext());
        toastView.setTextColor(Color.WHITE);
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        toastView.setGravity(Gravity.CENTER);
        toastView.setCompoundDrawablePadding(8);
        toastView.setVisibility(View.GONE);
        addView(toastView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomText = new TextView(getContext());
        bottomText.setTextColor(Color.WHITE);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottomTextSub = new TextView(getContext());
        bottomTextSub.setTextColor(Color.LTGRAY);
        bottomTextSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottom.addView(bottomText);
        bottom.addView(bottomTextSub);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottomParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        addView(bottom, bottomParams);
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    public View getViewFinder() {
        return viewFinder;
    }

    /** Decodes one barcode; call resume() to read the next one. */
    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
        barcodeView.decodeSingle(callback);
    }

    public void pause() {
        barcodeView.pause();
    }

    /** Restarts the camera and, once a callback is set, waits for the next barcode. */
    public void resume() {
        barcodeView.resume();
        if (callback != null) {
            barcodeView.decodeSingle(callback);
        }
    }

    /** Shows the text with the drawable above it in the middle of the preview; empty text hides it. */
    public void setToastText(String text, Drawable drawable) {
        if (TextUtils.isEmpty(text) && drawable == null) {
            toastView.setVisibility(View.GONE);
            return;
        }
        toastView.setText(text);
        toastView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        toastView.setVisibility(View.VISIBLE);
    }

    public void setBottomText(String text, String subText) {
        bottomText.setText(text);
        bottomText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        bottomTextSub.setText(subText);
        bottomTextSub.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
    }
}
