/*
 * Shows one full-screen promotional image, passed in the launching Intent as an Imax and loaded
 * with Glide. If the extra is missing, the image fails to load or the close view is tapped, the
 * screen posts PopupClosedEvent(2) on the event bus and finishes. Once the image is showing and it
 * carries a non-empty link, tapping it opens that link in ActivityWebView and finishes this
 * screen.
 */
package com.velvafen.mobile.android.home.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.PopupClosedEvent;
import com.velvafen.mobile.android.pojo.Imax;

public class ActivityIMAX extends ImdadaActivity {
    @BindView(R.id.iv_imax)
    ImageView ivImax;

    /**
     * The extra key "imax" must match the key onCreate reads back with getSerializable.
     */
    public static Intent createIntent(Context from, Imax imax) {
        return new Intent(from, ActivityIMAX.class).putExtra("imax", imax);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_imax;
    }

    @Override
    protected boolean handleBackPressed() {
        return true;
    }

    protected int getTitleResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        final Imax imax = (Imax)this.getIntentExtras().getSerializable("imax");
        if (imax == null) {
            // Posts the same event as a user close, so listeners handle a missing extra like a
            // dismissed popup.
            eventBus.post(new PopupClosedEvent(2));
            this.finish();
        } else {
            // The image is only loaded when an Imax is present, so loadScreenImage can use it
            // without a null check.
            this.loadScreenImage(imax);
        }

    }

    // Closes the screen when the image fails to load; once loaded, a tap opens the link if there is one.
    private void loadScreenImage(final Imax imax) {
        Glide.with(this.getActivity()).load(imax.getScreen_url()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                ActivityIMAX.this.onCloseClicked2();
                // Returning false leaves Glide's own failure handling on the target in place after
                // the screen starts closing.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The tap listener is attached only once the image is ready, so with an empty or
                // null link, or before loading ends, tapping the image does nothing.
                if (!TextUtils.isEmpty(imax.getLink_url())) {
                    ActivityIMAX.this.ivImax.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityIMAX.this.startActivity(ActivityWebView.createIntent(ActivityIMAX.this.getActivity(), imax.getLink_url(), 1));
                            // Finishing after starting the web view keeps the popup from showing
                            // again when the user comes back.
                            ActivityIMAX.this.finish();
                        }
                    });
                }

                return false;
            }
        }).into(this.ivImax);
    }

    @OnClick
    void close() {
        this.onCloseClicked2();
    }

    /**
     * Shared by the close view and the load-failure callback, so both exits post the same event
     * before finishing.
     */
    private void onCloseClicked2() {
        this.eventBus.post(new PopupClosedEvent(2));
        this.finish();
    }
}
