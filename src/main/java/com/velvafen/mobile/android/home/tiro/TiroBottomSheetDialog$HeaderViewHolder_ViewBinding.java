/*
 * Binds a header holder's title text view and close view found under a source view, and routes a
 * click on the close view to the holder's close() method. The close view is also kept in this
 * binding so that unbind() can detach its click listener after nulling the holder's fields. A
 * second unbind() throws because the target is already null.
 */
package com.velvafen.mobile.android.home.tiro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class TiroBottomSheetDialog$HeaderViewHolder_ViewBinding implements Unbinder {
    private TiroBottomSheetDialog.HeaderViewHolder target;
    private View flCloseView;

    @UiThread
    public TiroBottomSheetDialog$HeaderViewHolder_ViewBinding(final TiroBottomSheetDialog.HeaderViewHolder target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'close'");
        target.flClose = view;
        this.flCloseView = view;
        // The debouncing listener ignores a repeat click until the main thread has handled the
        // previous one, so a quick double tap calls close() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TiroBottomSheetDialog.HeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.flClose = null;
        this.flCloseView.setOnClickListener(null);
        this.flCloseView = null;
    }
}
