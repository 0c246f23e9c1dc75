/*
 * Binds the grid and upload button onto UploadErrorPhotoes and routes upload clicks to
 * uploadPhotos. The constructor looks up the required views by id and attaches a debouncing click
 * listener; unbind releases both views and the listener.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class UploadErrorPhotoes_ViewBinding implements Unbinder {
    public com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes target;

    public View uploadView;

    public UploadErrorPhotoes_ViewBinding(final com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes target, View source) {
        this.target = target;

        View view;
        // A missing id makes the required-view lookup throw, so a renamed view in the layout fails
        // at bind time rather than at first use.
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.upload_tv, "field 'uploadBtn' and method 'uploadPhotos'");
        target.uploadBtn = Utils.castView(view, R.id.upload_tv, "field 'uploadBtn'", TextView.class);
        uploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.uploadPhotos();
            }
        });
    }

    @Override
    public void unbind() {
        com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes target = this.target;
        // A second unbind throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoods = null;
        target.uploadBtn = null;

        uploadView.setOnClickListener(null);
        uploadView = null;
    }
}
