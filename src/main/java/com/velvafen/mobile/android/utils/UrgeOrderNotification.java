/*
 * Shows an urge-order push message as a banner pinned to the top of the screen, added straight to
 * the WindowManager rather than to an Activity layout. The banner view is inflated on the first
 * show and reused after that. It is attached on the main thread and only while it has no parent,
 * so repeated calls never add it twice. Tapping the banner opens the router's launch intent for
 * the message and removes the banner. Tapping the close area only removes it.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;
import com.velvafen.mobile.library.utils.AudioPlayer;
import com.pelbeza.commons.tools.ScreenUtils;

import javax.inject.Inject;

public class UrgeOrderNotification {

    /**
     * Set during the constructor's inject call, so it is ready before show uses it.
     */
    @Inject
    IAssignUtils assignUtils;
    TextView addressTv;
    TextView titleTv;
    WindowManager mWindowManager;
    View rootView;
    /**
     * Always the application context, which is why the click handler adds FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContext;
    /**
     * Replaced on every show, even when the banner is already visible, so a tap always opens the
     * newest message although the texts are only set when the banner is attached.
     */
    UrgeOrderPushMessage urgeOrder;
    private RelativeLayout closeRl;

    public UrgeOrderNotification(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ((DadaApplication) context.getApplicationContext()).getAppComponent()
                .plus(new ViewModule()).inject(this);
    }

    public void show(UrgeOrderPushMessage urgeOrder) {
        this.urgeOrder = urgeOrder;
        // Inflates once; later calls reuse the same views and listeners.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.urge_order_notification, null);
            rootView.setOnClickListener(notificationClick);
            addressTv = (TextView) rootView.findViewById(R.id.urge_message);
            titleTv = (TextView) rootView.findViewById(R.id.urge_title);
            closeRl = (RelativeLayout) rootView.findViewById(R.id.close_rl);
            closeRl.setOnClickListener(closeClick);
        }

        // Posting to the main looper lets show be called from any thread while view and window
        // work stays on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on every show, including calls where the banner is already on screen.
        assignUtils.init();
        assignUtils.startVb();

        if (rootView.getParent() == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because two shows before the first post runs would both pass
                    // the outer check and the second addView would attach the view twice.
                    if (rootView.getParent() != null) {
                        return;
                    }
                    titleTv.setText(urgeOrder.getTitle());
                    addressTv.setText(urgeOrder.getAddress());
                    int height = ScreenUtils.dip2px(mContext, 81);
                    // SDK levels from KITKAT through N inclusive use 2005, and every other level
                    // uses TYPE_PHONE.
                    int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ? 2005
                            : WindowManager.LayoutParams.TYPE_PHONE;
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT, height, type, 0, PixelFormat.TRANSLUCENT);
                    lp.gravity = Gravity.TOP;
                    // Replaces the flags instead of adding to them; not focusable keeps key input
                    // with the window behind.
                    lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    mWindowManager.addView(rootView, lp);

                    // A failure to play the ring is caught, so the banner stays shown.
                    try {
                        AudioPlayer.getInstance().playResAudio(mContext, R.raw.urge_order_ring);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


    }

    public void dismiss() {
        if (mWindowManager != null && rootView != null) {
            mWindowManager.removeView(rootView);
        }
    }

    private View.OnClickListener notificationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message id is appended as a further query parameter, e.g. a url "…?id=7" and msg
            // id 3 give "…?id=7&msg_id=3".
            Intent intent = DadaRouter.getInstance().getLaunchIntent(mContext, urgeOrder.getUrl() + "&msg_id=" + urgeOrder.getMsgId());
            // Starting an activity from a non-Activity context needs a new task.
            if (!(mContext instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            dismiss();
        }
    };

    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

}
