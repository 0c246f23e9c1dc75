/*
 * Full-screen IMAX screen that shows one image passed in its launch Intent. onCreate injects
 * dependencies, reads the Imax extra and hands it to Picasso, whose callback decides whether the
 * image becomes a link or the screen closes. Closing through clickFinish posts ImaxEvent(2) before
 * finishing.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.android.pojo.Imax;
import com.squareup.picasso.Picasso;

public class ActivityIMAX extends BaseToolbarActivity {
    private static final String IMAX = "imax";
    @BindView(R.id.iv_imax)
    ImageView ivImax;

    public static Intent getLaunchIntent(Context context, Imax imax) {
        // This key must match the one read back in onCreate.
        return new Intent(context, ActivityIMAX.class)
                .putExtra("imax", imax);
    }

    public int getLayoutId() {
        return R.layout.activity_imax;
    }

    protected boolean onInterceptBack() {
        return true;
    }

    @OnClick(R.id.iv_close_imax)
    void close() {
        clickFinish();
    }

    final void clickFinish() {
        this.eventBus.post(new ImaxEvent(2));
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivityComponent().inject(this);
        Imax imax = (Imax) getIntentExtras().getSerializable("imax");
        // A missing extra is handled like a close: the same event is posted and the activity
        // finishes.
        if (imax == null) {
            eventBus.post(new ImaxEvent(2));
            finish();
        } else {
            initUrl(imax);
        }
    }

    private void initUrl(Imax imax) {
        Picasso.with(getActivity())
                .load(imax.getScreen_url())
                .fit()
                .into(ivImax, new ActivityIMAX$1(this, imax));
    }

    public int getToolbarLayoutId() {
        return 0;
    }
}
