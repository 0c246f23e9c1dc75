/*
 * Shows a task group and lets the user accept it. onCreate reads the Task from the intent, and
 * initAdapter builds a ViewPager with one overview tab followed by one tab per order. The pager is
 * linked to the tab indicator, and page changes recolor the tabs through updateTab. The grab
 * action shows a confirm dialog and hands the task to OrderOperation. A successful
 * OrderOperationEvent on the event bus closes the screen.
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
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.fragment.task.FragmentMyTaskGroupOverview;
import com.velvafen.mobile.android.fragment.task.FragmentOrderDetailV2;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.pelbeza.commons.adapter.PagerSlidingAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ActivityTaskGroupDetailV2 extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.tabs) DadaViewPagerIndicator tabs;
    @BindView(R.id.grab) Button grabBtn;

    IDialogUtil dialogUtil;
    Task task;
    PagerSlidingAdapter adapter;

    public static Intent getLaunchIntent(Activity from, Task task) {
        Intent intent = new Intent();
        intent.putExtra("extra_task", task);
        intent.setClass(from, ActivityTaskGroupDetailV2.class);
        return intent;
    }

    @Override protected int contentView() {
        return R.layout.activity_task_group_detail;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        eventBus.register(this);
        // task must be present, because both initAdapter and the button label below read it.
        task = (Task) getIntentExtras().getSerializable("extra_task");
        initAdapter();
        setTitle("订单组详情");
        // The label uses the task's count_orders field rather than the size of its order list.
        grabBtn.setText(String.format("接%d单", task.getCount_orders()));

    }

    private void initAdapter() {
        List<Order> orders = task.getOrders();
        // Slot 0 holds the overview and orders fill slots 1 to n. With 2 orders the array has 3
        // tabs, and order index 0 is labelled with number 1.
        PagerSlidingAdapter.FragmentInfo[] infos = new PagerSlidingAdapter.FragmentInfo[orders.size() + 1];
        Bundle bundle = new Bundle();
        // The overview fragment receives the whole task, while each order tab receives only its
        // own Order.
        bundle.putSerializable("extra_task", task);
        infos[0] = PagerSlidingAdapter.createTab("概况", FragmentMyTaskGroupOverview.class.getName(), this, bundle);

        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("extra_order", order);
            infos[i + 1] = PagerSlidingAdapter.createTab("订单" + (i + 1), FragmentOrderDetailV2.class.getName(), this, bundle1);
        }
        adapter = new PagerSlidingAdapter(getSupportFragmentManager(), pager.getId(), infos);
        pager.setAdapter(adapter);
        // A limit of 1 keeps only the pages next to the current one alive.
        pager.setOffscreenPageLimit(1);
        tabs.setViewPager(pager);
        // The first tab is highlighted directly because the listener is attached only afterwards.
        updateTab(0);
        pager.setCurrentItem(0);
        tabs.setOnPageChangeListener(this);
    }

    private void updateTab(int selected) {
        // Every tab is reset on each call: blue for the selected one, gray for the rest, and size
        // 16. The cast requires every child of the tab container to be a ChangeStyleTextView.
        for (int i = 0; i < tabs.getTabsContainer().getChildCount(); i++) {
            TextView tabAt = ((ChangeStyleTextView) tabs.getTabsContainer().getChildAt(i)).getTargetTextView();
            tabAt.setTextColor(getResources().getColor(i == selected ? R.color.blue : R.color.gray));
            tabAt.setTextSize(16);
        }
    }

    /**
     * Left empty; only page selection matters here.
     */
    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        updateTab(i);
    }

    @Override public void onPageScrollStateChanged(int i) {

    }

    @OnClick void grab() {
        // acceptTask runs on any click reported to this listener, whatever the value of which.
        dialogUtil.showGrabOrderDialog(this, new UiStandardDialog.OnClickListener() {
            @Override
            public void onClickDialog(DialogInterface dialog, int which) {
                acceptTask();
            }
        });
    }

    void acceptTask() {
        // The whole task, with all its orders, is passed to OrderOperation's shared instance.
        OrderOperation.getInstance().acceptTaskWithLocate(getActivity(), task);
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // A failed operation leaves the screen open.
        if (event.isSuccess()) {
            finish();
        }
    }
}
