package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import h.c.b;
import h.c.c_2;

/**
 * Binds the grid and the upload button, and routes button clicks to uploadPhotos.
 */
public class UploadErrorPhotoes_ViewBinding implements Unbinder {
    public com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes target;

    public View uploadView;

    public UploadErrorPhotoes_ViewBinding(final com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes target, View source) {
        this.target = target;

        View view;
        target.rvGoods = c_2.d(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        // The upload view is kept so unbinding can remove its click listener.
        view = c_2.c(source, R.id.upload_tv, "field 'uploadBtn' and method 'uploadPhotos'");
        target.uploadBtn = c_2.a(view, R.id.upload_tv, "field 'uploadBtn'", TextView.class);
        uploadView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                target.uploadPhotos();
            }
        });
    }

    /**
     * Unbinding twice throws. After the first call, target is null and the view fields are cleared
     * to release the activity.
     */
    @Override
    public void a() {
        com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoods = null;
        target.uploadBtn = null;

        uploadView.setOnClickListener(null);
        uploadView = null;
    }
}
