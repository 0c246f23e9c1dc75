/*
 * Fills in walking distances from the phone's position (PhoneInfo.lat/lng) to each order's
 * supplier, but only for rows currently visible in a ListView. A scroll listener first passes the
 * visible window to setScrollItemInfo, then calls calculateByOrderTaskInfo or calculateByOrder
 * depending on type. These walk the visible slice of the list and skip orders that already have a
 * positive distance. For the rest they start an asynchronous walk search through AddressUtil,
 * whose callbacks store the distance on the Order and write it into the TextView tagged with the
 * order id plus U_AND_SUPPLIER. When a search fails, a straight-line distance is shown in that
 * view instead.
 */
package com.velvafen.mobile.android.fragment.task;

import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Strings;

import java.util.ArrayList;
import java.util.List;

public class CalculateWalkRouteHelper {
    public static final String TAG = "calculate";

    /**
     * Appended to an order id to form a view tag; for example, id 42 gives "42distanceBetweenYou".
     */
    public static final String U_AND_SUPPLIER = "distanceBetweenYou";
    public static final String RECEIVER_AND_SUPPLIER = "distanceBetweenRS";

    /**
     * Decides which calculate method the scroll listener runs.
     */
    public static final int TYPE_ORDER_TASK = 0;
    public static final int TYPE_ORDER = 1;


    /**
     * The constructor used decides which one of these two lists is filled; the other stays null.
     */
    private List<OrderTaskInfo> orderTaskInfoList;
    private List<Order> orderList;

    // 可见项中的第一项及可见项数量
    private int firstVisibleItem;
    /**
     * Both values are already shifted past the ListView's header views, so they index the data
     * list and not ListView positions.
     */
    private int visibleItemCount;

    /**
     * Every constructor overwrites -1.
     */
    private int type = -1;
    /**
     * True until the scroll listener's first onScroll, which triggers one calculation without
     * waiting for the scroll to stop.
     */
    private boolean isFirstEnter = true;

    ListView listView;

    /**
     * Sets TYPE_ORDER as a default that both public constructors then override.
     */
    private CalculateWalkRouteHelper(ListView listView) {
        this.listView = listView;
        type = TYPE_ORDER;
    }

    /**
     * The caller's list is kept by reference here, while setOrderTaskList stores a copy.
     */
    public CalculateWalkRouteHelper(ListView listView, List<OrderTaskInfo> orderTaskInfoList) {
        this(listView);
        this.orderTaskInfoList = orderTaskInfoList;
        type = TYPE_ORDER_TASK;
    }

    /**
     * type is taken as given; a value other than TYPE_ORDER_TASK or TYPE_ORDER makes the
     * listener's calculate do nothing.
     */
    public CalculateWalkRouteHelper(ListView listView, List<Order> orderList, int type) {
        this(listView);
        this.orderList = orderList;
        this.type = type;
    }


    public void calculateByOrderTaskInfo() {
        // end is clamped to the list size. For example, with count 5, first 3 and visible 4, end
        // is 5 and only i = 3 and 4 run; a first index at or past count runs nothing.
        int count = orderTaskInfoList.size();
        // 可见项中的第一项和最后一项
        int end = firstVisibleItem + visibleItemCount > count ? count : firstVisibleItem + visibleItemCount;
        for (int i = firstVisibleItem; i < end; i++) {
            final OrderTaskInfo info = orderTaskInfoList.get(i);
            List<Order> orders = info.getOrderList();
            for (final Order order : orders) {
                // Orders with a positive stored distance are skipped, so each order is searched
                // only while it has none.
                if (!(order.supplierDistanceBetweenYou() > 0)) {
                    this.distanceBetweenUAndSupplier(order, new AddressUtil.WalkDistanceListener() {
                        TextView distanceBetweenYouTV;

                        {
                            // The view is looked up when the listener is built, before the search
                            // starts; if no visible view carries the tag, it stays null and the
                            // callbacks update only the data.
                            distanceBetweenYouTV = (TextView) listView.findViewWithTag(order.getId() + U_AND_SUPPLIER);
                        }

                        @Override
                        public void onWalkDistanceSearched(int distance) {
                            order.setDistanceBetweenYouAndSupplier(distance);
                            // The task's distance map, keyed by order id, is kept in step with the
                            // order's own value.
                            info.getDistanceMap().put(order.getId(), order.supplierDistanceBetweenYou());
                            if (distanceBetweenYouTV != null) {
                                distanceBetweenYouTV.setText(Strings.formatDistanceWithMax(distance));
                                distanceBetweenYouTV.setTextColor(distanceBetweenYouTV.getContext().getResources().getColor(R.color.CP0));
                            }
                        }

                        @Override
                        public void onSearchFailed() {
                            float[] results = {0};
                            order.setDistanceBetweenYouAndSupplier(results[0]);
                            info.getDistanceMap().put(order.getId(), order.supplierDistanceBetweenYou());
                            // Location.distanceBetween writes the straight-line distance in meters
                            // into results[0].
                            Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, order.getSupplier_lat(),
                                    order.getSupplier_lng(), results);
                            if (distanceBetweenYouTV != null) {
                                // A straight-line result of 0, as when the phone sits at the
                                // supplier's coordinates, is shown as 1 instead of 0.
                                distanceBetweenYouTV.setText(Strings.formatDistanceWithMax(results[0] == 0 ? 1 : results[0]));
                                distanceBetweenYouTV.setTextColor(distanceBetweenYouTV.getContext().getResources().getColor(R.color.CP0));
                            }
                        }
                    });
                }

            }
        }

    }

    public void calculateByOrder() {
        // Same visible-slice walk as calculateByOrderTaskInfo, but over plain orders and with no
        // distance map to update.
        int count = orderList.size();
        // 可见项中的第一项和最后一项
        int end = firstVisibleItem + visibleItemCount > count ? count : firstVisibleItem + visibleItemCount;
        for (int i = firstVisibleItem; i < end; i++) {
            final Order order = orderList.get(i);
            DevUtil.d(TAG, "orderid=" + order.getId() + " lalalalalalal");
            // 如果当前item一次没有算过,避免重复计算
            if (!(order.supplierDistanceBetweenYou() > 0)) {
                DevUtil.d(TAG, "orderid=" + order.getId() + " calculating");
                distanceBetweenUAndSupplier(order, new AddressUtil.WalkDistanceListener() {
                    TextView distanceBetweenYouTV;

                    {
                        distanceBetweenYouTV = (TextView) listView.findViewWithTag(order.getId() + U_AND_SUPPLIER);
                    }

                    @Override
                    public void onWalkDistanceSearched(int distance) {
                        DevUtil.d(TAG, "orderid=" + order.getId() + " Searched");
                        order.setDistanceBetweenYouAndSupplier(distance);
                        if (distanceBetweenYouTV != null) {
                            DevUtil.d(TAG, "orderid=" + order.getId() + " setting");
                            distanceBetweenYouTV.setText(Strings.formatDistanceWithMax(distance));
                            distanceBetweenYouTV.setTextColor(distanceBetweenYouTV.getContext().getResources().getColor(R.color.CP0));
                        }
                    }

                    @Override
                    public void onSearchFailed() {
                        DevUtil.d(TAG, "orderid=" + order.getId() + " Failed");
                        float[] results = {0};
                        order.setDistanceBetweenYouAndSupplier(results[0]);
                        Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, order.getSupplier_lat(),
                                order.getSupplier_lng(), results);
                        if (distanceBetweenYouTV != null) {
                            distanceBetweenYouTV.setText(Strings.formatDistanceWithMax(results[0] == 0 ? 1 : results[0]));
                            distanceBetweenYouTV.setTextColor(distanceBetweenYouTV.getContext().getResources().getColor(R.color.CP0));
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns at once; the result comes later through the listener's callbacks.
     */
    public void distanceBetweenUAndSupplier(Order order, AddressUtil.WalkDistanceListener listener) {
        AddressUtil.asyncWalkDistanceSearch(PhoneInfo.lat, PhoneInfo.lng,
                order.getSupplier_lat(), order.getSupplier_lng(), listener);
    }


    public boolean isFirstEnter() {
        return isFirstEnter;
    }

    public void setFirstEnter(boolean firstEnter) {
        isFirstEnter = firstEnter;
    }

    /**
     * Example with one header view: onScroll(0, 6) stores 0 and 5, because the header takes one
     * visible slot; onScroll(3, 6) stores 2 and 6.
     */
    public void setScrollItemInfo(int firstVisibleItem, int visibleItemCount) {
        // 计算这个listview headerViews占位,以免设置起始1开始的下标有误
        if (firstVisibleItem < listView.getHeaderViewsCount()) {
            this.firstVisibleItem = 0;
            this.visibleItemCount = visibleItemCount - listView.getHeaderViewsCount();
        } else {
            this.firstVisibleItem = firstVisibleItem - listView.getHeaderViewsCount();
            this.visibleItemCount = visibleItemCount;
        }
        DevUtil.d("calculating", "firstVisibleItem=" + this.firstVisibleItem + ",visibleItemCount=" + this.visibleItemCount);
    }

    /**
     * Copies the elements into a new list, so later adds or removes on the caller's list are not
     * seen here, though the OrderTaskInfo objects are shared.
     */
    public void setOrderTaskList(List<OrderTaskInfo> orderTaskList) {
        this.orderTaskInfoList = new ArrayList<>();
        this.orderTaskInfoList.addAll(orderTaskList);
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = new ArrayList<>();
        this.orderList.addAll(orderList);
    }

    /**
     * Read once, by the scroll listener's constructor.
     */
    public int getType() {
        return type;
    }

}
