/*
 * Shows a full-screen image described by an Imax passed in the intent, with no toolbar. The screen
 * closes itself by posting an ImaxEvent built with 2 and finishing, and it does so at once when
 * the extra is missing. Otherwise Glide loads the screen URL into ivImax. A failed load closes the
 * screen the same way, and a successful load makes the image clickable only when a link URL is
 * present; that click opens ActivityWebView and finishes without posting the event.
 */
package com.velvafen.mobile.android.home.activity;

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
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.android.pojo.Imax;

public class ActivityIMAX extends ImdadaActivity {
    @BindView(R.id.iv_imax)
    ImageView ivImax;

    /**
     * onCreate reads the Imax back under the same "imax" key.
     */
    public static Intent createIntent(Context context, Imax imax) {
        return new Intent(context, ActivityIMAX.class).putExtra("imax", imax);
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_imax;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        final Imax imax = (Imax) getIntentExtras().getSerializable("imax");
        // Without an Imax there is nothing to show, so the screen posts the event and closes
        // before any load starts.
        if (imax == null) {
            eventBus.post(new ImaxEvent(2));
            finish();
        } else {
            loadScreenImage(imax);
        }
    }

    private void loadScreenImage(final Imax imax) {
        Glide.with(getActivity())
                .load(imax.getScreen_url())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        ActivityIMAX.this.dismissImax();
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // the image only opens the link once it has loaded
                        if (!TextUtils.isEmpty(imax.getLink_url())) {
                            // The listener captures the final imax parameter; with a null or empty
                            // link the image is never made clickable.
                            ActivityIMAX.this.ivImax.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityIMAX.this.startActivity(ActivityWebView.createIntent(ActivityIMAX.this.getActivity(),
                                            imax.getLink_url(), 1));
                                    // This path finishes without posting ImaxEvent, unlike
                                    // dismissImax.
                                    ActivityIMAX.this.finish();
                                }
                            });
                        }
                        // Returning false lets Glide still set the loaded drawable into ivImax.
                        return false;
                    }
                })
                .into(ivImax);
    }

    @OnClick
    void close() {
        dismissImax();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * The close button and a failed load both use this, so both post the same event before
     * finishing.
     */
    private void dismissImax() {
        eventBus.post(new ImaxEvent(2));
        finish();
    }
}
