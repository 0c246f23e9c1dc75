/*
 * Hub screen for the resident's tasks. onCreate reads the current work mode into orderBelongId and
 * closes the screen when it is empty. The three click handlers, wired by the generated binding,
 * open the cancelled, finished and returning task screens. The cancelled and finished screens
 * receive orderBelongId, and the returning screen is started with no extra.
 */
package com.velvafen.mobile.resident.mytask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskCancelled;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskFinished;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskReturning;
import com.velvafen.mobile.resident.R;

import app.common.permission.WorkModeUtils;

@Route(path = "/resident/task_more/activity")
public class ActivityResidentTaskMore extends ImdadaActivity {
    @BindView(R.id.fl_order_returning)
    public FrameLayout flOrderReturning;

    public String orderBelongId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    @OnClick
    public void onCancel() {
        startActivity(ActivityTaskCancelled.newIntent(getActivity(), orderBelongId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的任务");
        // orderBelongId is read only once, here, and onCancel and onFinish reuse it. A work mode
        // change made while this screen is open is therefore not seen.
        orderBelongId = WorkModeUtils.getCurrentWorkMode();
        if (TextUtils.isEmpty(orderBelongId)) {
            finish();
        }
    }

    @OnClick
    public void onFinish() {
        startActivity(ActivityTaskFinished.newIntent(getActivity(), orderBelongId));
    }

    @OnClick
    public void onReturning() {
        startActivity(new Intent(getActivity(), ActivityTaskReturning.class));
    }
}
