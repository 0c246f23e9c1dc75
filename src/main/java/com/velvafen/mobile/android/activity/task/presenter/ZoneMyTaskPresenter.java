/*
 * Task presenter for the zone express screen, with most lifecycle hooks left empty. It turns off
 * the base class's refresh and event bus flags and reloads the task list on each resume except the
 * first. It also installs a title bar with a search icon, shows or hides the scan entry from the
 * logged-in transporter's flag, and opens the barcode scanner with a bundle of options. Its one
 * piece of state, isFirstResume, is read and written only in onResume.
 */
package com.velvafen.mobile.android.activity.task.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.fragment.task.TaskListFragment;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DevUtil;

public class ZoneMyTaskPresenter extends BaseMyTaskPresenter {
    /**
     * Starts true so the first onResume after construction skips the reload.
     */
    private boolean isFirstResume = true;


    public ZoneMyTaskPresenter(android.arch.lifecycle.e lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override protected boolean shouldRefresh() {
        return false;
    }

    @Override protected boolean needEventBus() {
        return false;
    }

    @Override protected void onResume() {
        DevUtil.d("ZoneMyTaskPresenter", "onResume");
        // The first call only flips the flag. The second and every later call reload the list; for
        // example, returning from another screen triggers one refresh.
        if (isFirstResume) {
            isFirstResume = false;
        } else {//快递区，首次resume不刷新
            getTaskView().refreshTaskList();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override public void onPhotoTaken(PhotoTaker photoTaker, Order order) {

    }

    @Override public void onSaveState(Bundle state) {

    }

    @Override public void onCreate(Bundle savedInstanceState) {

    }

    @Override public void onStart() {

    }

    @Override public void initTitleView(Context c) {
        // The title view is set with a null click listener, and the search icon inside it gets its
        // own listener bound to this presenter.
        getTaskView().setTitleView(R.layout.zone_express_task_title, (View.OnClickListener) null)
                .findViewById(R.id.iv_search)
                .setOnClickListener(new SearchClickListener(this));
    }

    @Override public void onTabSelected(int index) {

    }

    @Override public TaskListFragment getFragment() {
        // Callers receive no fragment from this presenter.
        return null;
    }

    @Override public void refreshScanEntry() {
        // The entry shows only when logged in and the flag is exactly 1; any other value hides it.
        // Login is checked first, so Transporter.get() is reached only for a logged-in user.
        if (Transporter.isLogin() && Transporter.get().getIs_show_rich_scan() == 1) {
            getTaskView().showScanEntry(true);
        } else {
            getTaskView().showScanEntry(false);
        }
    }


    @Override public void startBarcodeScan(Order order, boolean isNeedFinished) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_finished", isNeedFinished);
        // Only the finish flag and the intention value go into the bundle; the order argument is
        // not passed on.
        bundle.putInt("barcodeIntention", 8);
        getTaskView().openBarcodeScanner(bundle);
    }


}
