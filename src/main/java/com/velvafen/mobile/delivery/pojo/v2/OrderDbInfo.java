/*
 * Stores one order as a row of the orderDbInfov1 table through xUtils annotations: the order is
 * kept as a JSON string, with separate columns for its id, status, user id, creation time, work
 * mode and landWorkTab. The in-memory order field is transient and acts as a cache: getId and
 * getOrder_status read it when present and otherwise fall back to the stored columns, while
 * obtainOrder rebuilds it from the JSON on first use. The constructors record the current user and
 * work mode when they run.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import android.text.TextUtils;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import app.common.permission.WorkModeUtils;
import app.text.util.TextHelperKt;

@Table(name = "orderDbInfov1")
public class OrderDbInfo {
    /**
     * Not auto-incremented: the constructors copy the order's id here, so a second row for the
     * same order uses the same key.
     */
    @Id
    @NoAutoIncrement
    @NotNull
    private long id;
    @NotNull
    private String orderJson;
    private String order_status;
    private int userId;
    private long createTime; //创建订单时间
    private String modeType;
    private String landWorkTab;

    public OrderDbInfo() {
    }


    @Transient
    public Order order;

    public OrderDbInfo(Order order) {
        this.order = order;
        // A null order is allowed here; id, orderJson and order_status then keep their defaults.
        if (this.order != null) {
            setId(this.order.getId());
            setOrderJson(TextHelperKt.toRawText(JsonUtil2.toJson(this.order)));
            setOrder_status(this.order.getOrder_status() + "");
        }
        setCreateTime(System.currentTimeMillis());
        setUserId(Transporter.getUserId());
        setModeType(WorkModeUtils.getCurrentWorkMode());
        // landWorkTab is filled only in instant mode and only when the stored biz type is not the
        // -1 default, so otherwise it stays null.
        if (WorkModeUtils.isInstantMode()) {
            int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
            if (bizType != -1) {
                setLandWorkTab(String.valueOf(bizType));
            }
        }
    }

    /**
     * Copies the offline bean from the order this row held before onto the new order, so the
     * rebuilt row keeps it. On a fresh instance obtainOrder() returns null and the new order's
     * offline bean is then left as it is. A null order parameter throws.
     */
    public OrderDbInfo(Order order, long createTime) {
        Order obtainOrder = obtainOrder();
        this.createTime = createTime;
        if (obtainOrder != null) {
            order.setOfflineBean(obtainOrder.getOfflineBean());
        }
        this.order = order;
        setId(this.order.getId());
        setOrderJson(TextHelperKt.toRawText(JsonUtil2.toJson(this.order)));
        setOrder_status(this.order.getOrder_status() + "");
        setUserId(Transporter.getUserId());
        setModeType(WorkModeUtils.getCurrentWorkMode());
        if (WorkModeUtils.isInstantMode()) {
            int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
            if (bizType != -1) {
                setLandWorkTab(String.valueOf(bizType));
            }
        }
    }

    /**
     * Prefers the live order's id over the stored column, so after setOrder the result follows the
     * new order.
     */
    public long getId() {
        return order != null ? order.getId() : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getLandWorkTab() {
        return landWorkTab;
    }

    public void setLandWorkTab(String landWorkTab) {
        this.landWorkTab = landWorkTab;
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    /**
     * With a live order the status is rebuilt as text, e.g. status 4 becomes "4"; otherwise the
     * stored column is returned, which may be null.
     */
    public String getOrder_status() {
        return order != null ? "" + order.getOrder_status() : order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * On first read, a 0 value is replaced with the current time and kept, so this getter can
     * change the object.
     */
    public long getCreateTime() {
        if (createTime == 0) {
            createTime = System.currentTimeMillis();
        }
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Returns the cached order, or else parses orderJson and caches the result; null or empty JSON
     * gives null. Once an order is cached, a later setOrderJson does not change what this returns.
     */
    public Order obtainOrder() {
        if (order != null) {
            return order;
        } else {
            if (!TextUtils.isEmpty(orderJson)) {
                // Reverses the toRawText applied on save before parsing, leaving orderJson in its
                // stored form.
                order = JsonUtil2.parseObject(TextHelperKt.toDisplayText(orderJson), Order.class);
                return order;
            }
        }
        return null;
    }
}
