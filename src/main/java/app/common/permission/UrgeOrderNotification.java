/*
 * Shows an in-app banner for an urge-order push message by adding a view to the top activity's
 * decor view. Tapping the banner routes to the message URL and removes the banner; tapping close
 * only removes it. The view is inflated once and reused.
 */
package app.common.permission;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage;

import javax.inject.Inject;

import app.core.click.ClickGuard;
import app.util3.DisplayUtils;
import app.util3.StatusBarUtil;
import app.voice.sound.VoiceSoundPlayer;

public class UrgeOrderNotification {
    public Context context;
    public ViewGroup rootView;
    public TextView messageView;
    public TextView titleView;
    public RelativeLayout closeLayout;
    public View contentView;
    public UrgeOrderPushMessage message;
    @Inject
    public OrderTaskService presenter;
    public View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isFastClick(v)) {
                return;
            }
            // The message id is added to the URL after & as msg_id. Routing failures are ignored,
            // and the banner is still dismissed.
            try {
                ARouter.getInstance()
                        .build(Uri.parse(message.getUrl() + "&msg_id=" + message.getMsgId()))
                        .navigation();
            } catch (Exception ignored) {
            }
            dismiss();

        }
    };
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isFastClick(v)) {
                return;
            }
            dismiss();
        }
    };

    /**
     * Without a top activity, context stays null, nothing is injected, and later show and dismiss
     * calls do nothing. Otherwise the application context is kept and the presenter is injected.
     */
    public UrgeOrderNotification() {
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        if (activity == null) {
            return;
        }
        context = activity.getApplicationContext();
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        ((DadaApplication) context.getApplicationContext()).getAppComponent().getViewComponent().inject(this);
    }

    public void dismiss() {
        if (context == null || rootView == null || contentView == null) {
            return;
        }
        rootView.removeView(contentView);
    }

    public void show(final UrgeOrderPushMessage message) {
        if (context == null) {
            return;
        }
        this.message = message;
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.urge_order_notification, null);
            contentView.setOnClickListener(contentClickListener);
            messageView = contentView.findViewById(R.id.urge_message);
            titleView = contentView.findViewById(R.id.urge_title);
            closeLayout = contentView.findViewById(R.id.close_rl);
            closeLayout.setOnClickListener(closeClickListener);
        }


        Handler handler = new Handler(Looper.getMainLooper());

        // The presenter is initialised and resumed on every call, even when the banner is already
        // showing.
        presenter.init();

        presenter.resume();

        // If the banner is already attached, only the stored message changes, so a tap uses the
        // new URL while the texts stay those of the earlier message.
        if (contentView.getParent() != null) {
            return;
        }
        // View changes are posted to the main looper so they run on the UI thread, whatever thread
        // calls show.
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(message.getTitle());
                messageView.setText(message.getAddress());
                // The banner is 81 dp high and full width, pinned to the top just below the status
                // bar. Failures while attaching it or loading the ring sound are only printed.
                int height = DisplayUtils.dp2px(context, 81);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.gravity = Gravity.TOP;
                try {
                    if (context != null) {
                        params.topMargin = StatusBarUtil.getStatusBarHeight(context);
                    }
                    rootView.addView(contentView, params);
                    VoiceSoundPlayer.INSTANCE.loadSound(context, R.raw.urge_order_ring, VolumeSettingType.URGE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
