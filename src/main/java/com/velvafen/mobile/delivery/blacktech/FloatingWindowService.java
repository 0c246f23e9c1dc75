package com.velvafen.mobile.delivery.blacktech;

import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.immortal.AbstractFloatingWindowService;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.view.DadaIconView;

import app.common.permission.WorkModeUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;

/**
 * Window size and content depend on the current work mode, read each time the window is built.
 */
public class FloatingWindowService extends AbstractFloatingWindowService {

    public DadaIconView iconView;

    @Override
    public int getInitialY() {
        return 300;
    }

    @Override
    public int getFloatSize() {
        boolean needFloatingWindow = WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode() || WorkModeUtils.isCrowdOrFullTimeMode();
        // Outside these modes the window shrinks to size 1 and holds a plain colored view instead
        // of the icon.
        return needFloatingWindow ? 200 : 1;
    }

    @Override
    public View createFloatView() {
        boolean needFloatingWindow = WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode() || WorkModeUtils.isCrowdOrFullTimeMode();
        View view;
        if (needFloatingWindow) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_floating_window, null);
            iconView = view.findViewById(R.id.div_floating_window);
            if (WorkModeUtils.isHotelMode()) {
                setFloatingIcon(R.drawable.resident_dada_floating_window);
            } else if (WorkModeUtils.isSmartServiceMode()) {
                setFloatingIcon(R.drawable.dada_floating_window);
            } else {
                setFloatingIcon(R.drawable.delivery_dada_floating_window);
            }

        } else {
            view = new View(this);
            view.setBackgroundColor(Color.parseColor("#FF3729"));
        }

        return view;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onShown() {
        // Null in the modes where no icon view was created, so the bubble is skipped.
        if (this.iconView == null) {
            return;
        }
        int rmParcelCount = SharedPrefs.getInstance().getInt("back_floating_window_count", 0);
        // Zero or negative counts clear the bubble and log nothing.
        if (rmParcelCount <= 0) {
            iconView.setBubbleStyle(0);
        } else {
            AppLogSender.sendLogNew(1102002, EventParams.of("count", rmParcelCount).put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
            // Counts above 99 show "99+" with style 4, e.g. 150 shows "99+"; 5 shows "5" with
            // style 2.
            String text = rmParcelCount > 99 ? "99+" : String.valueOf(rmParcelCount);
            int style = rmParcelCount > 99 ? 4 : 2;
            iconView.setBubbleText(text, style);
        }
    }

    @Override
    public void onClick() {//点击复活策略
        try {
            Intent intent = new Intent();
            // Starts whatever class the tracker's session manager is; the new-task flag is
            // required when starting an activity from a service.
            intent.setClass(this, DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity().getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void onCreate() {
        super.onCreate();
        AppLogSender.sendLogNew(1102000, EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogSender.sendLogNew(1102001, EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
    }

    public final void setFloatingIcon(int iconRes) {
        // Must only be called after iconView is set, which happens in the needFloatingWindow
        // branch of createContentView.
        iconView.setImageIcon(iconRes);
        // Keeps the resource id on the view as a tag.
        iconView.setTag(iconRes);
    }
}
