/*
 * Connects ActivityTakePhoto to its layout by looking up each of the four views by id, checking
 * its type and storing it in the activity's field. The operation button also gets a debounced
 * click that calls onBottomClick. unbind reverses this once, clearing the fields and the listener.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityTakePhoto_ViewBinding implements Unbinder {
    private ActivityTakePhoto target;
    private View tvOperationView;

    @UiThread
    public ActivityTakePhoto_ViewBinding(final ActivityTakePhoto target, View source) {
        this.target = target;

        View view;
        // The lookup throws an exception naming the field and the method when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.tv_operation, "field 'tvOperation' and method 'onBottomClick'");
        target.tvOperation = Utils.castView(view, R.id.tv_operation, "field 'tvOperation'", TextView.class);

        // The button is kept here so that unbind can remove its listener after the target fields
        // are cleared.
        this.tvOperationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClick();
            }
        });
        target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos,
                "field 'rvPhotos'", RecyclerView.class);
        target.layoutFetchCode = Utils.findRequiredViewAsType(source, R.id.layout_fetch_code,
                "field 'layoutFetchCode'", LinearLayout.class);
        target.tvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code,
                "field 'tvFetchCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityTakePhoto target = this.target;
        // A second unbind finds target already null and throws, so the binding can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.tvOperation = null;
        target.rvPhotos = null;
        target.layoutFetchCode = null;
        target.tvFetchCode = null;
        tvOperationView.setOnClickListener(null);
        tvOperationView = null;

    }
}
