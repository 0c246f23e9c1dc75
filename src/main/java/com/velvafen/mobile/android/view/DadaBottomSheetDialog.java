/*
 * Bottom sheet dialog with a fixed window height and peek height that opens fully expanded, skips
 * the collapsed state and dismisses itself when dragged hidden. onCreate finds the sheet behavior
 * and installs the internal callback. addCallback and show rely on that having already run.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.velvafen.mobile.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DadaBottomSheetDialog extends BottomSheetDialog {
    private Window window;
    private int height;
    private int peekHeight;
    private BottomSheetBehavior behavior;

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
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

            window.setGravity(Gravity.BOTTOM);
            // design_bottom_sheet is the Material library's sheet container inside the dialog's
            // decor view, and the behavior is attached to it.
            behavior = BottomSheetBehavior.from(window.getDecorView().findViewById(R.id.design_bottom_sheet));
            // With skipCollapsed, dragging down from expanded goes straight to hidden instead of
            // stopping at the peek height.
            behavior.setSkipCollapsed(true);
            behavior.setPeekHeight(peekHeight);
        }
        // Installs the dismiss-on-hidden handling even when no caller callback is given.
        addCallback(null);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }


    public void addCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        if (behavior != null) {
            // setBottomSheetCallback replaces the previous callback, so only the latest caller
            // callback is forwarded. Before onCreate the behavior is null and this call does
            // nothing.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (callback == null) return;
                    callback.onStateChanged(bottomSheet, newState);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    if (callback == null) return;
                    callback.onSlide(bottomSheet, slideOffset);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
