/*
 * Shows a paged, pull-to-refresh list of delivering orders with a search box and an order-group
 * picker, and acts as the view that DeliveringOrderPresenter drives. Three fields make up the
 * current query and go into every presenter load: queryType (1 or 2 for the search modes, 3 for a
 * group), searchText (the 4-character keyword, or the group id as text in mode 3) and groupId (0
 * when no group is chosen). A search is committed when the keyboard closes: onKeyboardHidden reads
 * the box, applyQuery updates the query fields, and the presenter reloads. Results come back
 * through replaceOrders and addOrders into the adapter, and collectOrders turns the adapter rows
 * into the Order list that the DistanceTextUpdater uses. onViewCreated must restore the query
 * before initListView, because initListView issues the first load.
 */
package com.velvafen.mobile.land.mytask.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.landdelivery.ZalnoDorOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.ordergroup.ActivityLandOrderGroupManageList;
import com.velvafen.mobile.land.mytask.ordergroup.OrderGroupView;
import com.velvafen.mobile.land.pojo.OrderGroupAndCountItem;
import com.velvafen.mobile.ui.SafeEditText;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickDebounceUtils;
import rider.arrive.listscroll.DistanceTextUpdater;
import rider.arrive.listscroll.LoadMoreScrollListener;
import app.task.view.PagingView;
import app.task.view.ProgressListener;
import app.land.task.list.TaskListAdapter;
import k.i.g.i.i.view.OrderGroupView2;
import app.land.batch.unpass.DeliveringOrderPresenter;
import app.base.fragment.BaseFragment;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.KeyboardHeightWatcher;
import app.util3.KeyboardUtil;
import app.util3.SharedPrefs;
import app.util3.ViewUtils;

/**
 * Serves as the presenter's view (OrderGroupView2) and as a paging view, and listens to global
 * focus changes so that moving focus away from the search box closes it.
 */
public class FragmentLandDeliveryDispatch extends BaseFragment implements OrderGroupView2, PagingView, ViewTreeObserver.OnGlobalFocusChangeListener {
    @BindView(R.id.lv_land_delivering_task_list)
    public OverScrollListView refreshableListView;
    @BindView(R.id.ll_empty)
    public View vEmpty;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.fl_land_delivering_search)
    public FrameLayout flSearch;
    @BindView(R.id.et_land_delivering_search_order)
    public EditText etSearchOrder;
    @BindView(R.id.iv_land_delivering_clear_search)
    public ImageView ivClearSearch;
    @BindView(R.id.tv_land_delivering_search_type)
    public AppCompatTextView tvSearchType;
    @BindView(R.id.vMask_land_delivering_for_edt_search)
    public View vMaskForEdtSearch;
    @BindView(R.id.vMask_land_delivering_for_group_manage)
    public View vMaskForGroupManage;
    @BindView(R.id.view_land_delivering_order_group)
    public OrderGroupView orderGroupView;
    public TaskListAdapter<IBaseOrder> adapter;

    public DistanceTextUpdater orderListHelper;
    // 1: receiver phone number, 2: order number, 3: order group
    public int queryType;
    /**
     * A 64dp spacer added in initListView as a non-selectable list footer; setCheckAll shows it
     * only when check is false.
     */
    public Space footerSpace;
    public DeliveringOrderPresenter<OrderGroupView2> presenter;
    /**
     * Under key QUERY_TYPE, default 1, it stores the chosen search mode; changeClick only ever
     * writes 1 or 2, so group mode 3 is never stored.
     */
    public SharedPrefs settings = SharedPrefs.getInstance();
    /**
     * In group mode this holds the group id in decimal, e.g. "42"; when it is empty,
     * setLoadMoreEnabled shows the default empty-list text.
     */
    public String searchText = "";
    public long groupId = 0L;
    /**
     * True while the keyboard is up for the search box; onClearSearchClick checks it to decide
     * whether to reload at once.
     */
    public boolean searchFocused = false;
    public KeyboardHeightWatcher keyboardHelper;
    /**
     * Passed unchanged to each presenter load call and reset to false in onLoadFinished.
     */
    public boolean loadingMore = false;

    /**
     * Handles a tap on the overlay behind the group popup: the overlay and the popup are closed
     * together so neither is left showing alone.
     */
    private void onGroupMaskClick(View view) {
        if (ClickDebounceUtils.isFastClick(view))
            return;

        ViewUtils.gone(vMaskForGroupManage);
        orderGroupView.dismissPopup();
    }

    /**
     * Empties the box; in group mode (3) searchText keeps the group id, so clearing the box does
     * not drop the group filter.
     */
    private void onClearSearchClick(View view) {
        if (ClickDebounceUtils.isFastClick(view))
            return;

        etSearchOrder.setText("");
        if (queryType == 1 || queryType == 2) {
            searchText = "";
        }

        // While the keyboard is open the reload waits; onKeyboardHidden rereads the now-empty box
        // and runs the search itself.
        if (!searchFocused) {
            presenter.resetAndLoad(false, loadingMore, -1L, queryType, searchText);
        }
    }

    /**
     * Tapping the overlay over the list closes the keyboard, and closing the keyboard is the step
     * that submits the keyword through onKeyboardHidden.
     */
    private void onSearchMaskClick(View view) {
        if (ClickDebounceUtils.isFastClick(view))
            return;

        hideSearchKeyboard();
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_land_tab_task_my;
    }

    @Override
    public void injectMethod() {
        presenter = new DeliveringOrderPresenter<>();
        presenter.attachView(this);
    }

    @Override
    public void clearData() {
        adapter.clearItems();
    }

    @Override
    public void reload() {
        // Does nothing until the fragment is prepared; the presenter receives the current
        // visibility.
        if (isPrepared()) {
            presenter.updateProtectThresholds(isVisible());
        }
    }

    @Override
    public void loadWhenUserVisible() {
        presenter.refreshOrders(loadingMore, queryType, searchText);
    }

    @Override
    public void removeOrder(long orderId) {
        refreshableListView.setRefreshTime(orderId);
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    /**
     * The overlay is hidden even when etSearchOrder is already null after unbinding; only the
     * keyboard call needs the view.
     */
    public final void hideSearchKeyboard() {
        ViewUtils.gone(vMaskForEdtSearch);
        if (etSearchOrder != null) {
            KeyboardUtil.hideKeyboard(etSearchOrder);
        }
    }

    @Override
    public void addOrders(List<IBaseOrder> orders) {
        adapter.addItems(orders);
    }

    @Override
    public void setOrderCount(int totalCount) {}

    @Override
    public void showGroupedOrders(boolean restore, List<OrderGroupAndCountItem> groupedOrders) {
        // Reads the cached group id again before drawing, so the highlighted group matches the one
        // the picker last stored.
        groupId = orderGroupView.getCacheGroupId();
        // The callback is installed only once, so later calls to showGroupedOrders keep the first
        // listener instead of stacking new ones.
        if (orderGroupView.getChildViewClickCallBack() == null) {
            orderGroupView.setChildViewClickCallBack(new OrderGroupView.ChildViewClickCallback() {
                @Override
                public void onManageClick() {
                    Intent intent = ActivityLandOrderGroupManageList.launch(getActivity());
                    startActivity(intent);
                }

                @Override
                public void onGroupSelected(long groupId) {
                    // A chosen group replaces the search, e.g. group 42 gives queryType 3 and
                    // searchText "42"; applyQuery also empties the search box.
                    FragmentLandDeliveryDispatch.this.groupId = groupId;
                    applyQuery(3, "" + groupId);
                    presenter.resetAndLoad(true, loadingMore, -1L, queryType, searchText);
                }

                @Override
                public void onPopupToggled(boolean triggerView) {
                    if (triggerView) {
                        ViewUtils.visible(vMaskForGroupManage);
                    } else {
                        ViewUtils.gone(vMaskForGroupManage);
                    }
                }

                @Override
                public void onDefaultSelected() {
                    // Syncs the fragment's groupId with the picker cache; searchText is rewritten
                    // only in group mode, so a phone or order keyword is kept.
                    groupId = orderGroupView.getCacheGroupId();
                    if (queryType == 3) {
                        searchText = groupId + "";
                    }
                }
            });
        }
        orderGroupView.showGroups(groupId, restore, groupedOrders);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // Posted to the main handler so the updater gets the rows the adapter holds when the
        // runnable runs, not a snapshot taken earlier.
        AppContextHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (orderListHelper != null) {
                    orderListHelper.setOrders(collectOrders());
                    orderListHelper.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onRefreshFinished() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        if (selectAll) {
            flSearch.setVisibility(View.VISIBLE);
        } else {
            flSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void replaceOrders(List<IBaseOrder> items, long lastOrderId) {
        // Ends the load-more spinner, swaps the rows, then turns on the empty view only when the
        // new list has no rows.
        refreshableListView.setRefreshTime(lastOrderId);
        refreshableListView.finishLoadMore();
        adapter.setItems(items);
        setLoadMoreEnabled(CollectionUtils.isEmpty(adapter.getItems()));
    }

    @Override
    public void updateOrderCounts(int grabbedSize, int waitUploadSize) {
        if (getActivity() instanceof ProgressListener) {
            ((ProgressListener)getActivity()).onProgressUpdate(grabbedSize, waitUploadSize);
        }
    }

    @Override
    public void onLoadFinished() {
        loadingMore = false;
    }

    @Override
    public void setCheckAll(boolean check) {
        // check true means more pages remain: the list keeps load-more and the spacer is hidden;
        // false shows the 64dp spacer at the end.
        refreshableListView.finishLoadMore();
        refreshableListView.setHasMore(check);
        footerSpace.setVisibility(check ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Picks the empty-view text from the keyword; in group mode searchText holds the group id,
        // so an empty group shows the not-found text.
        if (TextUtils.isEmpty(searchText)) {
            tvEmpty.setText(R.string.empty_dispatching_order);
        } else {
            tvEmpty.setText("暂无此订单");
        }
        ViewUtils.setVisible(vEmpty, enabled);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        if (isPrepared()) {
            // Reloads with the current query, but only after the fragment is prepared.
            presenter.refreshOrders(loadingMore, queryType, searchText);
        }
    }

    @Override
    public void setBatchMode(boolean isBatch) {
        refreshableListView.setHasMore(isBatch);
    }

    @OnClick
    public void changeClick() {
        // Toggles the stored mode between 1 and 2, e.g. stored 2 becomes 1; any other stored value
        // becomes 1.
        int type = settings.getInt("QUERY_TYPE", 1);
        type = (type == 1) ? 2 : 1;
        updateSearchTypeHint(type);
        settings.putInt("QUERY_TYPE", type);
        // With a group cached the live query stays on that group, and the new mode only takes
        // effect after the group is cleared; no reload is issued here.
        if (orderGroupView.getCacheGroupId() == 0L) {
            queryType = type;
            searchText = etSearchOrder.getText().toString();
        }
        AppLogSender.setRealTimeLog("1006182",
                EventParams.create().put("type", type).build());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // restoreQueryType comes before initListView because initListView starts the first load
        // with queryType and searchText.
        presenter.restoreArgs(getArguments());
        restoreQueryType();
        initListView();
        initListeners();
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

    public final void restoreQueryType() {
        // A cached group wins, e.g. id 7 gives type 3 with "7"; otherwise the stored mode is used
        // with an empty keyword.
        groupId = orderGroupView.getCacheGroupId();
        if (groupId != 0L) {
            queryType = 3;
            searchText = groupId + "";
        } else {
            queryType = settings.getInt("QUERY_TYPE", 1);
            searchText = "";
        }
    }

    public final void updateSearchTypeHint(int queryType) {
        // Any value other than 1 shows the order-number label and hint.
        if (queryType == 1) {
            tvSearchType.setText("手机号");
            etSearchOrder.setHint("收货人手机号后4位 可切换方式搜索");
        } else {
            tvSearchType.setText("示例商城单号");
            etSearchOrder.setHint("示例商城单号后4位 可切换方式搜索");
        }
    }

    public final void initListeners() {
        // The hint follows the stored mode, not queryType, so in group mode the box still shows
        // the phone or order-number hint.
        int type = settings.getInt("QUERY_TYPE", 1);
        updateSearchTypeHint(type);

        ivClearSearch.setOnClickListener(v -> onClearSearchClick(v));
        vMaskForEdtSearch.setOnClickListener(v -> onSearchMaskClick(v));
        vMaskForGroupManage.setOnClickListener(v -> onGroupMaskClick(v));
        // Attached to the whole view tree, so every focus change in the window reaches
        // onGlobalFocusChanged; onDestroyView removes it.
        etSearchOrder.getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        etSearchOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end of the text and shows the clear icon only for
                // non-empty text.
                int cursorPosition = s.toString().length();
                etSearchOrder.setSelection(cursorPosition);
                if (cursorPosition == 0) {
                    ivClearSearch.setVisibility(View.GONE);
                } else {
                    ivClearSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearchOrder.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is handled; the keyword must be empty or exactly 4
            // characters, so "123" shows a toast and leaves the keyboard open.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString();
                int keywordLen = keyword.length();
                if (keywordLen != 0 && keywordLen != 4) {
                    DDToast.s("请输入收件人手机号后4位/示例商城单号后4位");
                    return true;
                }
                // A valid keyword only closes the keyboard; the query is built and loaded in
                // onKeyboardHidden.
                KeyboardUtil.hideKeyboard(v);
                AppLogSender.setRealTimeLog("1006184", "");
                return true;
            }

            return false;
        });

        keyboardHelper = new KeyboardHeightWatcher();
        keyboardHelper.register(getActivity(), new KeyboardHeightWatcher.Listener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Ignores a keyboard opened for another field; if etSearchOrder is already null,
                // the search state is still set.
                if (etSearchOrder != null && !etSearchOrder.hasFocus()) {
                    return;
                }

                searchFocused = true;
                ViewUtils.visible(vMaskForEdtSearch);
                if (etSearchOrder != null) {
                    etSearchOrder.setCursorVisible(true);
                }

                AppLogSender.setRealTimeLog("1006183", "");
            }

            @Override
            public void onKeyboardHidden(int height) {
                searchFocused = false;
                ViewUtils.gone(vMaskForEdtSearch);
                if (etSearchOrder == null || presenter == null) {
                    return;
                }

                etSearchOrder.setCursorVisible(false);

                // A partial keyword is dropped, e.g. "12" becomes "", so the search falls back to
                // no keyword.
                if (etSearchOrder.getText().length() < 4) {
                    etSearchOrder.setText("");
                }

                // While a group is selected, only a complete 4-digit keyword replaces the group query
                String keyword = etSearchOrder.getText().toString();
                if (groupId != 0L && keyword.length() != 4) {
                    return;
                }

                // The stored mode is always 1 or 2 here, so applyQuery also clears any group
                // selection before the reload.
                applyQuery(settings.getInt("QUERY_TYPE", 1), keyword);
                presenter.resetAndLoad(false, loadingMore, -1L, queryType, searchText);
            }
        });
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus on the search box shows the overlay; focus moving to another view that is not a
        // SafeEditText closes the keyboard and clears the box; a null new focus changes nothing.
        if (newFocus != null && newFocus.getId() == R.id.et_land_delivering_search_order) {
            ViewUtils.visible(vMaskForEdtSearch);
        } else if (newFocus != null && !(newFocus instanceof SafeEditText)) {
            hideSearchKeyboard();
            if (etSearchOrder != null) {
                etSearchOrder.setText("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before any view is built, so getItems and collectOrders can use it
        // from initListView on.
        adapter = new TaskListAdapter<>(getActivity(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // orderListHelper is created in initListView, which onViewCreated runs before the fragment
        // resumes.
        orderListHelper.onLoadMore();
        hideSearchKeyboard();
    }

    public final void initListView() {
        OverScrollListView lv = refreshableListView;
        // Inflates the pull-to-refresh header and the load-more footer from the activity's
        // inflater with no parent, then attaches them to the list below.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer_delivery, null);
        footerSpace = new Space(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // Converts 64dp to pixels for the current screen density.
        int height = DisplayUtils.dip2px(getActivity(), 64.0F);
        layoutParams.height = height;
        footerSpace.setLayoutParams(layoutParams);
        footerSpace.setVisibility(View.GONE);
        lv.setPullToRefreshHeaderView(headerView);
        lv.setPullToLoadMoreFooterView(footerView);
        // The spacer is added as a footer with isSelectable false, so tapping it selects no row.
        lv.addFooterView(footerSpace, null, false);
        lv.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object source, MotionEvent event) {
                presenter.resetAndLoad(false, loadingMore, -1L, queryType, searchText);
            }
        });

        lv.setOnLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The paging cursor is the last row's key: the order id for Order, seq_no for
                // ZalnoDorOrder. It is -1 when the list is empty or the last row is another type.
                long lastOrderId = findLastOrderId();
                presenter.reloadPage(lastOrderId, queryType, searchText);
            }
        });
        lv.setAdapter(adapter);
        // The updater starts from the rows present now; showLoading gives it a fresh list later.
        orderListHelper = new DistanceTextUpdater(lv, collectOrders(), 1);
        lv.setOnScrollListener(new LoadMoreScrollListener(orderListHelper));
        // First load; the user-visible hint is passed as the first flag, unlike the refresh paths,
        // which pass false.
        presenter.resetAndLoad(getUserVisibleHint(), loadingMore, -1L, queryType, searchText);
    }

    public final long findLastOrderId() {
        long lastOrderId = -1L;
        List<IBaseOrder> currentOrders = adapter.getItems();
        if (!CollectionUtils.isEmpty(currentOrders)) {
            IBaseOrder order = currentOrders.get(currentOrders.size() - 1);
            // e.g. a last row that is an Order with id 1001 gives cursor 1001.
            if (order instanceof Order) {
                lastOrderId = ((Order) order).getId();
            } else if (order instanceof ZalnoDorOrder) {
                lastOrderId = ((ZalnoDorOrder)order).getSeq_no();
            }
        }
        return lastOrderId;
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before super.onDestroyView, and the null check covers views that
        // have already been unbound.
        if (etSearchOrder != null) {
            etSearchOrder.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
        presenter.detachView();
        if (keyboardHelper != null) {
            keyboardHelper.unregister();
        }
        super.onDestroyView();
    }

    @Override
    public List<IBaseOrder> getItems() {
        // Returns null only before onCreate has built the adapter.
        return adapter != null ? adapter.getItems() : null;
    }

    public final void applyQuery(int queryType, String searchText) {
        this.queryType = queryType;
        this.searchText = searchText;
        // Group mode empties the search box; any other mode sets groupId to 0 and unchecks the
        // picker, so a keyword search and a group filter never apply together.
        if (queryType == 3) {
            etSearchOrder.setText("");
        } else {
            groupId = 0L;
            orderGroupView.updateChecked(0L);
        }
    }

    /**
     * Builds the Order list for the distance updater. A ZalnoDorOrder contributes its first
     * sub-order. Rows that fail the cast or have an empty sub-list are logged and skipped rather
     * than aborting the whole list.
     */
    public final List<Order> collectOrders() {
        List<Order> list = new ArrayList<>();
        if (getItems() != null && getItems().size() != 0) {
            try {
                for (int i = 0; i < getItems().size(); i++) {
                    if (getItems().get(i) instanceof Order) {
                        try {
                            list.add((Order) getItems().get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (getItems().get(i) instanceof ZalnoDorOrder) {
                        try {
                            // Only the first sub-order is used, e.g. a row with three sub-orders
                            // adds one Order.
                            list.add(((ZalnoDorOrder) getItems().get(i)).getOrder_list().get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
