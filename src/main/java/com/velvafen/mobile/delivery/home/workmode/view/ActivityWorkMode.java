/*
 * Shows the list of work modes in a two-column grid and handles the user's choice. onCreate
 * registers on the event bus, attaches the activity to the presenter and asks the presenter to
 * load. The presenter answers through showWorkModes, which builds the adapter. A card button posts
 * a WorkModeJoinEvent, which enterClick checks. If the check passes, selectWorkMode asks the
 * presenter to switch, records the transporter id in shared preferences and sends an app log
 * event.
 */
package com.velvafen.mobile.delivery.home.workmode.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.workmode.WorkModeJoinEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;
import com.velvafen.mobile.delivery.utils.FenviVexOfflineHelper;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.WorkModeUtils;
import app.home.workmode.adapter.WorkModeAdapter;
import k.i.g.f.m.workmode.contract.WorkModeListView;
import k.i.g.f.m.workmode.view.WorkModeActivityPresenter;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.util3.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * Reachable through the router path /workMode/activity.
 */
@Route(path = "/workMode/activity")
public class ActivityWorkMode extends ImdadaActivity implements WorkModeListView {
    @BindView(R.id.iv_scroll_background_view)
    public View mBackgroundView;
    @BindView(R.id.rv_work_bench)
    public RecyclerView mRecyclerView;
    /**
     * Nothing in this class assigns presenter, so it must already be set when onCreate reaches
     * init, which uses it at once.
     */
    public WorkModeActivityPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_mode;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * The method is empty and does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        StatusBarUtil.impl.setColorForWindowCompat(getWindow(), R.drawable.work_mode_status_image, 0.0f);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        DadaApplication.getInstance().getActivityComponent().openWorkMode(this);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
        // init attaches the view before loadWorkModes runs, so the presenter has somewhere to
        // deliver the list.
        init();
        this.presenter.loadWorkModes();
    }

    /**
     * Maps a work mode id to the app log event code sent when that mode is chosen.
     */
    public final int getAppLogCode(String workModeId) {
        // For example, "3" gives 1006041, while an id with no case, such as "9", falls through to
        // 1006040.
        switch (workModeId) {
            case "1":
                return 1006042;
            case "3":
                return 1006041;
            case "4":
                return 1006043;
            case "5":
                return 1006044;
            case "6":
                return 1006045;
            default:
                return 1006040;
        }
    }

    public final void sendAppLog(int i) {
        // Each log is keyed by the event code as a string. It carries the user id, the current
        // time in milliseconds, the city code and an isNewRegister value fixed at false.
        AppLogSender.setRealTimeLog(String.valueOf(i), EventParams.create().put("userId", Integer.valueOf(Transporter.getUserId())).put("time", Long.valueOf(System.currentTimeMillis())).put("cityCode", PhoneInfo.cityCode).put("isNewRegister", Boolean.FALSE).put("appVersion", "12.35.0").getParams());
    }

    public final void selectWorkMode(WorkModeInfo workModeInfo, String str) {
        this.presenter.switchWorkMode(workModeInfo);
        // The contains check adds each user's id to the stored list only once, so choosing a mode
        // again adds no duplicate.
        ArrayList<String> list = SharedPrefs.getInstance().getList("work_mode_list_has_show_user");
        if (!list.contains(String.valueOf(Transporter.get().getId()))) {
            list.add(String.valueOf(Transporter.get().getId()));
            SharedPrefs.getInstance().putList("work_mode_list_has_show_user", list);
        }
        sendAppLog(getAppLogCode(str));
    }

    @Subscribe
    public void enterClick(WorkModeJoinEvent workModeJoinEvent) {
        WorkModeInfo workModeInfo = workModeJoinEvent.getWorkModeInfo();
        if (workModeInfo != null) {
            String workModeId = workModeInfo.getWorkModeId();
            // A known mode passes unless it is restricted and its jump URL is not HTTPS. An
            // unknown mode passes only with an HTTPS jump URL. For example, a restricted mode with
            // a plain http URL gets the retry toast instead of a switch.
            if (WorkModeUtils.isKnownMode(workModeId)) {
                if (!WorkModeUtils.isRestrictedMode(workModeId) || WorkModeUtils.isHttpsUrl(workModeInfo.getHtmlJumpUrl())) {
                    selectWorkMode(workModeInfo, workModeId);
                } else {
                    DDToast.s(getString(R.string.load_error_retry_later));
                }
            } else if (WorkModeUtils.isHttpsUrl(workModeInfo.getHtmlJumpUrl())) {
                selectWorkMode(workModeInfo, workModeId);
            } else {
                DDToast.s(getString(R.string.load_error_retry_later));
            }
        }
    }

    public final void init() {
        hideToolbar();
        this.presenter.attachView(this);
        // The screen's own event code, sent on each creation before any mode is chosen.
        sendAppLog(1006039);
    }

    @Override
    public void showWorkModes(List<WorkModeInfo> list) {
        // Filtering runs on the list before the adapter receives it.
        FenviVexOfflineHelper.INSTANCE.filterWorkModeInfoData(list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        WorkModeAdapter workModeAdapter = new WorkModeAdapter(list, this);
        this.mRecyclerView.setLayoutManager(gridLayoutManager);
        this.mRecyclerView.setAdapter(workModeAdapter);
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                // Moves the background up by the grid's scroll offset so that it scrolls with the
                // content; for example, an offset of 300 px puts it at y = -300.
                ActivityWorkMode.this.mBackgroundView.setY(-ActivityWorkMode.this.mRecyclerView.computeVerticalScrollOffset());
            }
        });
    }
}
