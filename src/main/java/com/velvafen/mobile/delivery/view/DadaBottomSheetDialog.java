/*
 * A BottomSheetDialog with a fixed window height and peek height that always opens fully expanded
 * and dismisses itself when the sheet is dragged to hidden. onCreate sizes the window, finds the
 * sheet's BottomSheetBehavior and installs a wrapper callback. setSheetCallback can later add an
 * external callback, which the wrapper forwards to.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DadaBottomSheetDialog extends BottomSheetDialog {

    private Window window;
    private BottomSheetBehavior behavior;
    private int height;

    private int peekHeight;

    /**
     * height goes to Window.setLayout, so it may be a pixel size or a LayoutParams constant;
     * peekHeight is in pixels.
     */
    public DadaBottomSheetDialog(@NonNull Context context, int height, int peekHeight, @StyleRes int theme) {
        super(context, theme);
        this.height = height;
        this.peekHeight = peekHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
            behavior = BottomSheetBehavior.from(window.getDecorView().findViewById(R.id.design_bottom_sheet));
            // With collapsing skipped, dragging down from expanded goes to hidden, and the wrapper
            // callback turns that into a dismiss.
            behavior.setSkipCollapsed(true);
            behavior.setPeekHeight(peekHeight);
        }
        // Installs the wrapper even without an external callback, so hiding the sheet still
        // dismisses the dialog.
        setSheetCallback(null);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first display, so behavior is set by now whenever the
        // window existed.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Replaces any earlier callback. Before onCreate, or without a window, behavior is null and
     * the call does nothing.
     */
    public void setSheetCallback(final BottomSheetBehavior.BottomSheetCallback sheetCallback) {
        if (behavior != null) {
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                        // Moves the behavior out of HIDDEN after dismissing; show() expands it
                        // again on the next display.
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (sheetCallback == null) return;
                    sheetCallback.onStateChanged(bottomSheet, newState);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    if (sheetCallback == null) return;
                    sheetCallback.onSlide(bottomSheet, slideOffset);
                }
            });
        }
    }
}
