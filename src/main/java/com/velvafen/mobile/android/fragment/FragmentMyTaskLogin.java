/*
 * Shows the courier's task orders for the statuses passed in through newInstance, loaded 20 per
 * page through taskList, with pull-to-refresh and load-more on the list. A long press on an order
 * starts a support action mode that lets the user select only orders with that order's status.
 * Further taps toggle selection, and the bottom button selects every order sharing the chosen key.
 * The action mode's button sends all selected ids in one request for status 2 or 3, then ends the
 * mode and reloads. The fragment's pageNumber and isRefreshing, the adapter's
 * multiChooseOrderStatus and each order's selected flag are shared by all of these paths.
 * onViewCreated must set statusArray and adapter before any refresh runs.
 */
package com.velvafen.mobile.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.appcompat.view.ActionMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskFinished;
import com.velvafen.mobile.android.activity.task.base.ActivityTaskDetailBase;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.library.a.BaseLayoutFragment;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.Tag;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class FragmentMyTaskLogin extends BaseLayoutFragment implements OverScrollListView.OnLoadMoreListener, OverScrollListView.OnRefreshListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Page length sent to taskList; a page shorter than this marks the end of the data.
     */
    private static final int PAGE_SIZE = 20;
    @InjectView(R.id.refreshable_listview)
    OverScrollListView refreshableListview;
    @InjectView(R.id.bottomChooseBtn)
    Button bottomChooseBtn;
    @InjectView(android.R.id.empty)
    LinearLayout emptyView;
    /**
     * adapter.multiChooseOrderStatus says whether the action mode is on, and actionMode holds the
     * mode while it is open.
     */
    OrderListAdapter adapter;
    ActionMode actionMode;
    /**
     * Choose key set by updateActionModeTV and read by bottomChoose to select all matching orders.
     */
    String chooseShopKey;
    int[] statusArray;
    /**
     * Next page to request; refresh resets it to 1, and each successful onOk advances it.
     */
    int pageNumber = 1;
    /**
     * Blocks a second refresh while one is loading; every taskList callback clears it.
     */
    boolean isRefreshing = false;
    /**
     * Shared by the list header and the empty-view header, which both open the finished-task
     * screen.
     */
    View.OnClickListener finishTaskListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), ActivityTaskFinished.class));
        }
    };

    /**
     * Requests the current pageNumber and either replaces the list (page 1) or appends to it.
     * Load-more stays enabled only while full pages arrive.
     */
    private void getData() {
        // Joins the statuses with commas, e.g. {2, 3} becomes "2,3"; statusArray must hold at
        // least one element.
        String stateStr = statusArray[0] + "";
        for (int i = 1; i < statusArray.length; i++) {
            stateStr += "," + statusArray[i];
        }

        // Captured so that a late response can be recognised: if refresh reset pageNumber to 1
        // while page 3 was loading, the page-3 reply has requestPage 3 and is dropped.
        final int requestPage = pageNumber;
        DadaApi.v2_0().taskList(User.get().getUserid(), stateStr, pageNumber, PAGE_SIZE, new RestOkCallback(getActivity(), true) {

            @Override
            public void onError(RetrofitError retrofitError) {
                super.onError(retrofitError);
                refreshableListview.finishRefreshing();
                refreshableListview.finishLoadingMore();
                isRefreshing = false;
            }

            @Override
            public void onFailed(ResponseBody bodyError) {
                refreshableListview.finishRefreshing();
                refreshableListview.finishLoadingMore();
                // Error code "301" is handled here without calling super: a first page clears the
                // list, and load-more is turned off.
                if ("301".equals(bodyError.getErrorCode())) {
                    if (pageNumber == 1) {
                        adapter.clear();
                    }
                    refreshableListview.enableLoadMore(false);
                } else {
                    super.onFailed(bodyError);
                }
                isRefreshing = false;
            }

            @Override
            public void onOk(ResponseBody body) {
                if (requestPage != pageNumber) {
                    return;
                }
                List<Order> orderList = body.getContentChildsAs("orderInfoList", Order.class);
                // A first page replaces the list. It also ends any open action mode, because the
                // selected orders may no longer be shown.
                if (pageNumber == 1) {
                    adapter.clear();
                    refreshableListview.finishRefreshing();
                    refreshableListview.resetLoadMoreFooterView();
                    adapter.setItems(orderList);
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } else {
                    refreshableListview.finishLoadingMore();
                    adapter.addItems(orderList);
                }

                // Example: 20 orders on page 1 set pageNumber to 2 and keep load-more on; 7 orders
                // turn it off.
                pageNumber += 1;
                refreshableListview.enableLoadMore(orderList.size() == PAGE_SIZE);
                isRefreshing = false;
            }
        });

    }

    /**
     * Header views must be added before setAdapter on a ListView, so the headers come first here.
     * Each added header shifts item positions, which onItemClick and onItemLongClick correct for.
     */
    private void initList() {
        View pullToRefreshHeaderView = getActivity().getLayoutInflater().inflate(R.layout.pulltorefresh_header, null);
        View pullToLoadMoreFooterView = getActivity().getLayoutInflater().inflate(R.layout.pulltoloadmore_footer, null);

        // 如果不是显示已完成订单列表的，就增加查看已完成任务界面的入口
        if (!isMyFinishedTask()) {
            // Two separate headers are inflated because a view can have only one parent: one goes
            // on the list, the other on the empty view.
            FrameLayout headerView = (FrameLayout) View.inflate(getActivity(), R.layout.view_finished_task_header, null);
            headerView.setOnClickListener(finishTaskListener);
            refreshableListview.addHeaderView(headerView);

            FrameLayout emptyFinishTaskView = (FrameLayout) View.inflate(getActivity(), R.layout.view_finished_task_header, null);
            emptyFinishTaskView.setOnClickListener(finishTaskListener);
            emptyView.addView(emptyFinishTaskView, 0);
        }

        refreshableListview.setPullToRefreshHeaderView(pullToRefreshHeaderView);
        refreshableListview.setPullToLoadMoreFooterView(pullToLoadMoreFooterView);
        refreshableListview.setOnRefreshListener(this);
        refreshableListview.setOnLoadMoreListener(this);
        refreshableListview.setOnItemClickListener(this);
        refreshableListview.setOnItemLongClickListener(this);
        refreshableListview.setAdapter(adapter);

        // The empty view is shown in place of the list when the adapter has no items, so it needs
        // its own finished-task entry.
        refreshableListview.setEmptyView(emptyView);
    }

    /**
     * Only the first status is checked; a first status of 4 means this list shows finished tasks
     * and gets no finished-task header.
     */
    private boolean isMyFinishedTask() {
        return statusArray[0] == 4;
    }

    /**
     * The status array travels in the arguments bundle and is read back in onViewCreated.
     */
    public static FragmentMyTaskLogin newInstance(int[] taskStatusArr) {
        FragmentMyTaskLogin frag = new FragmentMyTaskLogin();
        Bundle bundle = new Bundle();
        bundle.putIntArray(Extras.EXTRA_STATUS_ARRAY, taskStatusArr);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Reloads from page 1 only when a user is logged in.
     */
    final void update() {
        if (User.isLogin()) {
            refresh();
        }
    }

    /**
     * Selects every order with chooseShopKey and the current choose status, then updates the title
     * and the bottom button.
     */
    @OnClick(R.id.bottomChooseBtn)
    void bottomChoose() {
        if (chooseShopKey != null) {
            for (Order order : adapter.getItems()) {
                if (chooseShopKey.equals(order.getChooseModeKey()) && order.getOrder_status() == adapter.multiChooseOrderStatus) {
                    order.setSelected(true);
                }
            }
            adapter.notifyDataSetChanged();
            updateActionModeTV();
        }
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_my_task_pull_to_refresh;
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    /**
     * Ending the action mode here runs onDestroyActionMode, which clears all selections before the
     * fragment leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onRefresh(Object flag, MotionEvent ev) {
        refresh();
    }


    public void onRefreshAnimationEnd() {
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initList, because isMyFinishedTask reads statusArray.
        statusArray = getArguments().getIntArray(Extras.EXTRA_STATUS_ARRAY);
        adapter = new OrderListAdapter(this);
        initList();
    }

    /**
     * Counts the orders that could be selected under chooseKey, meaning they have that key and the
     * current choose status; a null key gives 0.
     */
    int getOrderCount(String chooseKey) {
        int count = 0;
        if (chooseKey != null) {
            for (Order order : adapter.getItems()) {
                if (chooseKey.equals(order.getChooseModeKey())
                        && order.getOrder_status() == adapter.multiChooseOrderStatus) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**
     * In choose mode a tap toggles selection; otherwise it opens the order's detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the headers, e.g. with one header, position 3 maps to index 2. Taps on
        // a header or footer fall outside the range and are ignored.
        int index = position - refreshableListview.getHeaderViewsCount();
        if (index >= 0 && index < adapter.getItems().size()) {
            Order order = adapter.getItem(index);
            if (adapter.multiChooseOrderStatus != OrderListAdapter.CHOOSE_MODE_NONE) {
                if (!needTakePhoto(order)
                        && adapter.multiChooseOrderStatus == order.getOrder_status()) {
                    order.toggleSelected();
                    adapter.notifyDataSetChanged();
                    updateActionModeTV();
                }
            } else {
                ActivityTaskDetailBase.startByOrderStatusWithLocate(getActivity(), order, false, null, 0);
            }
        }
    }

    /**
     * True, with a toast, when a status-2 order forces a pickup photo or a status-3 order forces a
     * delivery photo, and neither a receipt URL nor a preference stored under the order's id
     * string exists.
     */
    boolean needTakePhoto(Order order) {
        if (order.getOrder_status() == 2) {
            if (order.getForce_fetch_photo() == 1) {
                if ((TextUtils.isEmpty(order.getOrder_receipt_url()))
                        && (TextUtils.isEmpty(DadaApplication.getInstance().getPreference().getString(order.getIdString(), null)))) {
                    Toasts.shortToast(DadaApplication.getInstance(), "该任务需要拍照后才能取货！");
                    return true;
                }
            }
        } else if (order.getOrder_status() == 3) {
            if (order.getForce_deliver_phoo() == 1) {
                if ((TextUtils.isEmpty(order.getOrder_receipt_url()))
                        && (TextUtils.isEmpty(DadaApplication.getInstance().getPreference().getString(order.getIdString(), null)))) {
                    Toasts.shortToast(DadaApplication.getInstance(), "该任务需要拍照后才能送达！");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts choose mode on the pressed order, unless a mode is already on or the order still
     * needs a photo.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - refreshableListview.getHeaderViewsCount();
        if (index >= 0 && index < adapter.getItems().size()) {
            Order order = adapter.getItem(index);
            if (adapter.multiChooseOrderStatus == -1
                    && !needTakePhoto(order)) {
                // The status is set before the action mode starts, because onCreateActionMode
                // reads it to pick the button's label and action.
                adapter.setMultiChooseMode(order.getOrder_status());
                actionMode = getActionBarActivity().startSupportActionMode(new MultiChoiceActionModeCallback(this));
                order.setSelected(true);
                adapter.notifyDataSetChanged();
                updateActionModeTV();
            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @OnClick(R.id.refresh)
    void refresh() {
        DevUtil.d("zqt", "refresh");
        // While a load is running, extra refresh requests are dropped rather than queued.
        if (!isRefreshing) {
            isRefreshing = true;
            pageNumber = 1;
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists, when statusArray and the list are
        // still unset, so update runs only once the view is there.
        if (isVisibleToUser && getView() != null) {
            update();
        }
    }

    /**
     * Updates the action mode title with the number selected, shows the select-all button when one
     * key is partly selected, and ends the mode when nothing is selected.
     */
    void updateActionModeTV() {
        if (actionMode != null) {
            TextView actionModeTV = actionMode.getCustomView().findViewById(R.id.actionModeTV);
            Map<String, Integer> chooseCountMap = new HashMap<String, Integer>();
            int chooseCount = 0;
            for (Order order : adapter.getItems()) {
                if (order.isSelected()) {
                    Integer count = chooseCountMap.get(order.getChooseModeKey());
                    if (count == null) count = 0;
                    count++;
                    chooseCountMap.put(order.getChooseModeKey(), count);
                    chooseCount++;
                }
            }

            // The bottom button is offered only when all selected orders share one key.
            Set<String> chooseKeys = chooseCountMap.keySet();
            if (chooseKeys.size() == 1) {
                String chooseKey = chooseKeys.iterator().next();
                int orderCount = getOrderCount(chooseKey);
                // Example: key "A" has 5 selectable orders and 2 are selected, so the button
                // offers all 5; with 5 of 5 selected it is hidden.
                if (chooseCountMap.get(chooseKey) >= 1 && chooseCountMap.get(chooseKey) < orderCount) {
                    bottomChooseBtn.setVisibility(View.VISIBLE);
                    bottomChooseBtn.setText(String.format("选择 %s 所有 %d 个任务", chooseKey, orderCount));
                    chooseShopKey = chooseKey;
                } else {
                    bottomChooseBtn.setVisibility(View.GONE);
                }
            } else {
                bottomChooseBtn.setVisibility(View.GONE);
            }

            actionModeTV.setText(String.format("已选择%d个任务", chooseCount));
            // Deselecting the last order ends the action mode, which resets the adapter.
            if (chooseCount == 0) {
                actionMode.finish();
            }
        }
    }

    /**
     * Adds the choose-mode status to the generic adapter; the row holder reads it when it draws
     * each row.
     */
    static class OrderListAdapter extends ModelAdapter<Order> {

        /**
         * -1 means no choose mode; any other value is the only order status that can be selected.
         */
        private static final int CHOOSE_MODE_NONE = -1;
        int multiChooseOrderStatus = CHOOSE_MODE_NONE;

        public OrderListAdapter(FragmentMyTaskLogin login) {
            super(login.getActivity(), OrderViewHolder.class);
        }

        public void setMultiChooseMode(int multiChooseOrderStatus) {
            this.multiChooseOrderStatus = multiChooseOrderStatus;
        }
    }

    /**
     * Row holder for one order; update runs on every bind, including for recycled rows.
     */
    @ItemViewId(R.layout.list_item_order)
    public static class OrderViewHolder extends ModelAdapter.ViewHolder<Order> {
        @InjectView(R.id.flow_layout)
        FlowLayout flowLayout;
        @InjectView(R.id.supplierShopNameTV)
        TextView supplierShopNameTV;
        @InjectView(R.id.supplierShopAddressTV)
        TextView supplierShopAddressTV;
        @InjectView(R.id.receiverAddressTV)
        TextView receiverAddressTV;
        @InjectView(R.id.statusIcon)
        ImageView statusIcon;
        @InjectView(R.id.statusTV)
        TextView statusTV;
        @InjectView(R.id.selectBgFL)
        FrameLayout selectBgFL;

        @Override
        public void update(Order order, ModelAdapter<Order> adapter) {
            OrderListAdapter orderListAdapter = (OrderListAdapter) adapter;

            // Rows are recycled, so the previous order's tags are removed before new ones are
            // added.
            flowLayout.removeAllViews();

            if (order.getTags() != null) {
                for (Tag tag : order.getTags()) {
                    // mutate gives each tag its own background, so coloring it doesn't change
                    // other tags that share the drawable. Color.parseColor throws
                    // IllegalArgumentException on a color string it can't parse.
                    TextView tv = (TextView) View.inflate(convertView.getContext(), R.layout.tag_layout, null);
                    tv.setText(tag.getName());
                    ((GradientDrawable) tv.getBackground().mutate()).setColor(Color.parseColor(tag.getColor()));
                    flowLayout.addView(tv);
                }
            }

            // In choose mode, rows with the choose status show a check overlay when selected and
            // none otherwise. Rows with other statuses are dimmed, except status 4, which gets no
            // overlay.
            if (orderListAdapter.multiChooseOrderStatus != -1 &&
                    order.getOrder_status() != 4) {
                if (orderListAdapter.multiChooseOrderStatus == order.getOrder_status()) {
                    selectBgFL.setForeground(order.isSelected() ? convertView.getContext().getResources().getDrawable(R.drawable.i_check_alpha) : null);
                } else {
                    selectBgFL.setForeground(convertView.getContext().getResources().getDrawable(R.color.i_select_bg));
                }
            } else {
                selectBgFL.setForeground(null);
            }

            supplierShopNameTV.setText(order.getShop_name());
            supplierShopAddressTV.setText(order.getSupplier_address());
            // Rows without a receiver address show a fixed text instead.
            if (TextUtils.isEmpty(order.getReceiver_address())) {
                receiverAddressTV.setText("距发货地3公里内，由商家指定");
            } else {
                receiverAddressTV.setText(order.getReceiver_address());
            }
            // Status 2 and 3 each get their own icon and color; every other status uses the third
            // style.
            if (order.getOrder_status() == 2) {
                statusIcon.setImageResource(R.drawable.i_topick);
                statusIcon.setBackgroundResource(R.drawable.list_item_status_orange);
                statusTV.setTextColor(adapter.getContext().getResources().getColor(R.color.color_status_orange));
            } else if (order.getOrder_status() == 3) {
                statusIcon.setImageResource(R.drawable.i_toshop);
                statusIcon.setBackgroundResource(R.drawable.list_item_status_blue);
                statusTV.setTextColor(adapter.getContext().getResources().getColor(R.color.color_status_blue));
            } else {
                statusIcon.setImageResource(R.drawable.i_todeliver);
                statusIcon.setBackgroundResource(R.drawable.list_item_status_green);
                statusTV.setTextColor(adapter.getContext().getResources().getColor(R.color.color_green));
            }
            statusTV.setText(order.getOrder_status_string());
        }
    }

    /**
     * Action mode callback: builds the custom title view and the status-specific batch button, and
     * clears all selection state when the mode ends.
     */
    static final class MultiChoiceActionModeCallback implements ActionMode.Callback {
        final FragmentMyTaskLogin login;

        MultiChoiceActionModeCallback(FragmentMyTaskLogin login) {
            this.login = login;
        }

        /**
         * Gets one location fix, then sends a log of the given type for the selected ids. The ids
         * are read when this is called, so it must run before the mode ends and clears the
         * selections.
         */
        void appLog(final String type) {
            com.velvafen.mobile.library.applog.OrderLogLocationUpdator appLog = new com.velvafen.mobile.library.applog.OrderLogLocationUpdator(
                    new com.velvafen.mobile.library.applog.OrderLogLocationUpdator.OrderLogLocationListener(type, 0, getSelectedOrderIds()) {
                @Override
                public void onLocationChanged() {
                    sendLog();
                }
            });
            appLog.startOnceLocation();
        }

        /**
         * Collects the selected orders' ids in list order for the location log.
         */
        Long[] getSelectedOrderIds() {
            List<Long> orderIds = new ArrayList<Long>();
            for (Order order : login.adapter.getItems()) {
                if (order.isSelected()) {
                    orderIds.add(order.getId());
                }
            }
            return orderIds.toArray(new Long[0]);
        }

        /**
         * Example: selected ids 11 and 12 give "11,12"; no selection gives "".
         */
        String getSelectedOrderIdsAsString() {
            String ids = "";
            for (Order order : login.adapter.getItems()) {
                if (order.isSelected()) {
                    ids += order.getId() + ",";
                }
            }

            // Removes the trailing comma left by the loop.
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }

            return ids;
        }

        /**
         * The mode has no menu items; its only action is the custom view's button.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        /**
         * Status 2 gets a mark-as-fetched button and status 3 a mark-as-delivered button. Any
         * other status leaves the button without a label or listener. Returning true lets the mode
         * start.
         */
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            View customActionModeView = View.inflate(login.getActivity(), R.layout.action_mode_custom_view, null);
            mode.setCustomView(customActionModeView);
            Button actionModeButton = customActionModeView.findViewById(R.id.actionModeButton);
            if (login.adapter.multiChooseOrderStatus == 2) {
                actionModeButton.setText("标记为已取货");
                actionModeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The ids are read at click time, so selections changed after the mode
                        // started are included.
                        final String orderids = getSelectedOrderIdsAsString();
                        DadaApi.v2_0().didFetchedList(User.get().getUserid(), orderids, PhoneInfo.lat, PhoneInfo.lng,
                                new RestOkCallback(login.getActivity(), true) {
                                    @Override
                                    public void onOk(ResponseBody body) {
                                        // The log is sent before mode.finish, while the selected
                                        // flags still exist.
                                        appLog("10007");
                                        mode.finish();
                                        Toasts.shortToast(login.getActivity(),
                                                body.getContent());
                                        login.update();
                                    }

                                    @Override
                                    public void onFailed(ResponseBody bodyError) {
                                        super.onFailed(bodyError);
                                        // Error code "316" still sends the log; the mode stays
                                        // open, so the selections remain.
                                        if ("316".equals(bodyError.getErrorCode())) {
                                            appLog("10007");
                                        }
                                    }
                                });
                    }
                });
            } else if (login.adapter.multiChooseOrderStatus == 3) {
                actionModeButton.setText("标记为已送达");
                actionModeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delivered request sends its parameters as a map instead of as
                        // separate arguments.
                        final String orderids = getSelectedOrderIdsAsString();
                        ChainMap chainMap = ChainMap.create("userid", User.get().getUserid())
                                .put("orderids", orderids)
                                .put("lat", PhoneInfo.lat)
                                .put("lng", PhoneInfo.lng);


                        DadaApi.v2_0().taskDidFinishedlist(chainMap.map(), new RestOkCallback(login.getActivity(), true) {
                            @Override
                            public void onOk(ResponseBody body) {
                                // As with the fetched action, the log must run before finish
                                // clears the selections.
                                appLog("10008");
                                mode.finish();

                                try {
                                    JSONObject json = new JSONObject(body.getContent());
                                    // optInt returns 0 for a missing count, so a reply without
                                    // failCount shows the all-succeeded toast. Example:
                                    // successCount 3 and failCount 1 give a toast saying 3
                                    // succeeded and 1 failed.
                                    int successOrderCount = json.optInt("successCount");
                                    int failOrderCount = json.optInt("failCount");
                                    if (failOrderCount == 0) {
                                        Toasts.shortToast(login.getActivity(), "全部送货成功！");
                                    } else {
                                        Toasts.shortToast(login.getActivity(), String.format("%d个送货成功，%d个送货失败！", successOrderCount, failOrderCount));
                                    }
                                    login.update();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
            return true;
        }

        /**
         * Runs on every exit from the mode, including onPause and a page-1 reload. It leaves
         * choose mode, clears every selection, hides the bottom button and redraws the rows.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            login.adapter.setMultiChooseMode(OrderListAdapter.CHOOSE_MODE_NONE);
            for (Order order : login.adapter.getItems()) {
                order.setSelected(false);
            }
            login.bottomChooseBtn.setVisibility(View.GONE);
            login.adapter.notifyDataSetChanged();
        }

        /**
         * Returning false tells the mode nothing changed, since there is no menu to update.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }

}
