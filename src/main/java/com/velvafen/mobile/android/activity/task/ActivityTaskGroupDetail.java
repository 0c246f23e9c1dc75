/*
 * Shows a task group as one tab per order, each tab a FragmentOrderDetail, plus a button to accept
 * the whole task. Callers go through start, which requests the task detail from the server and
 * launches the activity from the response with the fetched Task as an extra. onCreate reads that
 * Task back, builds the tabs and labels the button with the task's order count. Tapping the button
 * opens a grab dialog whose click listener passes the task to OrderOperation for acceptance.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.view.ChangeStyleTextView;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.fragment.task.FragmentOrderDetail;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pelbeza.commons.adapter.PagerSlidingAdapter;

import java.io.Serializable;
import java.util.List;

public class ActivityTaskGroupDetail extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {

    Task task;
    PagerSlidingAdapter adapter;
    @BindView(R.id.operation_btn) Button grabBtn;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.tabs) DadaViewPagerIndicator tabs;

    /**
     * Only the task id from the argument is sent to the server. The activity receives the Task
     * parsed from the response, and it is started only from onOk.
     */
    public static void start(final Activity activity, Task task) {
        DadaApi.v4_0().taskDetail(task.getTask_id(), User.get().getUserid(), new RestOkCallback(activity, true) {
            @Override
            public void onOk(ResponseBody responseBody) {
                Task task = responseBody.getContentAs(Task.class);
                activity.startActivity(new Intent(activity, ActivityTaskGroupDetail.class)
                        .putExtra("extra_task", (Serializable) task));
            }
        });
    }

    /**
     * Wraps the given id, source and orders into a new Task, then delegates to the other start
     * overload.
     */
    public static void start(final Activity activity, int task_id, int taskSource, List<Order> orderList) {
        Task task = new Task();
        task.setTask_id(task_id);
        task.setTaskSource(taskSource);
        task.setTask_order_over_time_allowance("");
        task.setOrders(orderList);
        start(activity, task);
    }

    @Override protected int contentView() {
        return R.layout.activity_task_group_detail;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAdapter and the button label both dereference task, so the "extra_task" extra must
        // be present.
        task = (Task) getIntentExtras().getSerializable("extra_task");
        initAdapter();
        setTitle("订单组详情");
        // The label uses the task's count_orders, not the size of the order list; with a count of
        // 3 it reads "接3单".
        grabBtn.setText(String.format("接%d单", task.getCount_orders()));
    }

    private void initAdapter() {
        List<Order> orderList = task.getOrders();
        // One tab per order, so an empty order list gives a pager with no pages.
        PagerSlidingAdapter.FragmentInfo[] fragmentInfos = new PagerSlidingAdapter.FragmentInfo[orderList.size()];
        for (int i = 0; i < orderList.size(); i++) {
            Order order = orderList.get(i);
            // Titles are one-based: index 0 becomes "订单1".
            String title = "订单" + (i + 1);
            // A fresh bundle for each order, so each fragment gets its own order.
            Bundle arg0 = new Bundle();
            arg0.putSerializable("extra_order", order);
            fragmentInfos[i] = PagerSlidingAdapter.createTab(title, FragmentOrderDetail.class.getName(), this, arg0);
        }

        adapter = new PagerSlidingAdapter(getSupportFragmentManager(), pager.getId(), fragmentInfos);

        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(2);
        tabs.setViewPager(pager);
        // The pager starts on page 0, and the listener is registered only afterwards, so the first
        // highlight is set directly.
        updateTab(0);
        tabs.setOnPageChangeListener(this);
    }

    /**
     * Same colouring as the order list screen, except unselected labels are grey here.
     */
    private void updateTab(int PagerIndex) {
        for (int i = 0; i < tabs.getTabsContainer().getChildCount(); i++) {
            TextView indexTab = ((ChangeStyleTextView) tabs.getTabsContainer().getChildAt(i)).getTargetTextView();
            indexTab.setTextColor(i == PagerIndex ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.gray));
            indexTab.setTextSize(16);
        }
    }

    @Override public void onPageScrollStateChanged(int state) { }
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
    @Override public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        updateTab(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @OnClick(R.id.operation_btn) void grab() {
        DialogUtil.showGrabOrderDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                acceptTask();
            }
        });
    }

    void acceptTask() {
        // The whole task goes to the shared OrderOperation instance, along with the activity from
        // getActivity().
        OrderOperation.getInstance().acceptTaskWithLocate(getActivity(), task);
    }

}
