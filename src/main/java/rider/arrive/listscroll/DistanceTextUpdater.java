/*
 * Fills in supplier-distance labels for the rows currently visible in a ListView.
 * LoadMoreScrollListener reports the visible range through onVisibleRangeChanged and then calls
 * onLoadMore, which picks one of three list types by loadMode. A cached distance above zero is
 * written straight to the label; otherwise an async request runs, and its callback stores the
 * result on the order and updates the label. Labels are found by the tag "<id>distanceBetweenYou",
 * so row views must carry that tag.
 */
package rider.arrive.listscroll;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.DistanceCalculator;
import app.util3.DistanceFormatter;

public class DistanceTextUpdater extends LoadMoreCallback {
    /**
     * 0 selects taskInfos, 1 selects orders and 2 selects landPackageOrders; any other value makes
     * onLoadMore do nothing.
     */
    public int loadMode = -1;
    public ListView listView;
    public int firstVisibleItem;
    public int visibleItemCount;
    public List<Order> orders;
    public List<LandPackageOrder> landPackageOrders;
    public List<OrderTaskInfo> taskInfos;

    /**
     * Sets mode 1. The other constructors chain here and then set their own mode.
     */
    public DistanceTextUpdater(ListView listView) {
        super();
        this.listView = listView;
        loadMode = 1;
    }

    public DistanceTextUpdater(ListView listView, List<OrderTaskInfo> taskInfos) {
        this(listView);
        this.taskInfos = taskInfos;
        loadMode = 0;
    }

    /**
     * The caller chooses the mode. Mode 2 reads landPackageOrders, which only the public field
     * sets.
     */
    public DistanceTextUpdater(ListView listView, List<Order> lst, int mode){
        this(listView);
        this.orders = lst;
        this.loadMode = mode;
    }

    /**
     * 设置待计算距离的订单
     */
    public void setOrders(List<Order> orders) {
        // Copies into a new list, so later changes to the caller's list do not change which orders
        // get updated.
        this.orders = new ArrayList<Order>();
        this.orders.addAll(orders);
    }


    public void setTaskInfos(List<OrderTaskInfo> taskInfos) {
        this.taskInfos = new ArrayList<OrderTaskInfo>();
        this.taskInfos.addAll(taskInfos);
    }

    @Override
    public void onLoadMore() {
        switch (loadMode) {
            case 0:
                updateTaskDistances();
                break;
            case 1:
                updateOrderDistances();
                break;
            case 2:
                updateLandPackageDistances();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibleRangeChanged(int position, int count) {
        firstVisibleItem = position;
        visibleItemCount = count;

        DevUtil.d("calculating", "firstVisibleItem=" + firstVisibleItem + ",visibleItemCount=" + visibleItemCount);
    }



    /**
     * 计算当前 ListView 可见区域内 orders 的 distanceBetweenYou() 值
     */
    public void updateLandPackageDistances() {
        int length = landPackageOrders.size();
        // end is clamped to the list size. For example, first 8, count 5 and size 10 give end 10,
        // so only rows 8 and 9 are processed.
        int end = firstVisibleItem + visibleItemCount > length ? length : firstVisibleItem + visibleItemCount;
        for (int i = firstVisibleItem; i < end; i++) {
            final LandPackageOrder landPackageOrder = landPackageOrders.get(i);
            float distance = landPackageOrder.supplierDistanceBetweenYou();
            if (distance > 0) {
                setDistanceText((TextView) listView.findViewWithTag(landPackageOrder.getId() + "distanceBetweenYou"), distance);
            } else {
                // 未能从缓存中获取到距离信息时发起计算
                landPackageOrder.supplierDistanceBetweenYou(new DistanceCalculator.DistanceCallback() {
                    public TextView tvDistance;

                    {
                        // 预先查找 View, 避免在回调中查找
                        tvDistance = (TextView) listView.findViewWithTag(landPackageOrder.getId() + "distanceBetweenYou");
                    }

                    @Override
                    public void onDistanceResult(float distance) {
                        DevUtil.d("calculate", "orderid="+landPackageOrder.getId()+" Searched");
                        landPackageOrder.setDistanceBetweenYouAndSupplier(distance);
                        // The raw distance is stored on the order first. Only the displayed value
                        // is raised to 1 when it is zero or negative, so the label never shows 0.
                        distance = distance <= 0 ? 1 : distance;
                        DistanceTextUpdater.this.setDistanceText(tvDistance, distance);
                    }
                });
            }
        }
    }

    /**
     * 计算当前 ListView 可见区域内 orders 的 distanceBetweenYou() 值
     */
    public void updateOrderDistances() {
        // A null or empty orders list returns before any index is read.
        if(this.orders == null || this.orders.size() == 0)
            return;
        int length = orders.size();
        int end = firstVisibleItem + visibleItemCount > length ? length : firstVisibleItem + visibleItemCount;
        for (int i = firstVisibleItem; i < end; i++) {
            final Order order = orders.get(i);
            float distance = order.supplierDistanceBetweenYou();
            if (distance > 0) {
                setDistanceText((TextView) listView.findViewWithTag(order.getId() + "distanceBetweenYou"), distance);
            } else {
                // 未能从缓存中获取到距离信息时发起计算
                requestOrderDistance(order, null);
            }
        }
    }

    /**
     * 计算当前 ListView 可见区域内任务中 orders 的 distanceBetweenYou() 值
     */
    public void updateTaskDistances() {
        int length = taskInfos.size();
        int end = firstVisibleItem + visibleItemCount > length ? length : firstVisibleItem + visibleItemCount;
        for (int i = firstVisibleItem; i < end; i++) {
            OrderTaskInfo taskInfo = taskInfos.get(i);
            // A task can hold several orders, and each one gets its own label. A result is added
            // to the task's distance map only when it is computed through requestOrderDistance.
            for (final Order order : taskInfo.getOrderList()) {
                float distance = order.supplierDistanceBetweenYou();
                if (distance > 0) {
                    setDistanceText((TextView) listView.findViewWithTag(order.getId() + "distanceBetweenYou"), distance);
                } else {
                    // 未能从缓存中获取到距离信息时发起计算
                    requestOrderDistance(order, taskInfo);
                }
            }
        }
    }

    /**
     * Async path shared by plain orders and task orders. A null taskInfo skips the distance-map
     * update.
     */
    public void requestOrderDistance(final Order order, final OrderTaskInfo taskInfo) {
        order.supplierDistanceBetweenYou(new DistanceCalculator.DistanceCallback() {
            public final TextView tvDistance;

            {
                // 预先查找 View, 避免在回调中查找
                tvDistance = (TextView) listView.findViewWithTag(order.getId() + "distanceBetweenYou");
            }

            @Override
            public void onDistanceResult(float distance) {

                order.setDistanceBetweenYouAndSupplier(distance);
                if (taskInfo != null) {
                    // The map is keyed by order id, so a later result for the same order replaces
                    // the earlier one.
                    taskInfo.getDistanceMap().put(order.getId(), distance);
                }
                // As with land packages, the stored value keeps the raw distance and only the
                // shown value is raised to at least 1.
                distance = distance <= 0 ? 1 : distance;
                DistanceTextUpdater.this.setDistanceText(tvDistance, distance);
            }
        });
    }

    public final void setDistanceText(TextView tvDistance, float distance) {
        String text = DistanceFormatter.formatDistance(distance);

        // A null view, where no row with that tag was found, is skipped. Text and colour change
        // only when the formatted text differs from what is already shown.
        if (tvDistance != null && !TextUtils.equals(tvDistance.getText(), text)) {
            tvDistance.setText(text);
            tvDistance.setTextColor(tvDistance.getContext().getResources().getColor(R.color.red_ff6600));
        }
    }
}
