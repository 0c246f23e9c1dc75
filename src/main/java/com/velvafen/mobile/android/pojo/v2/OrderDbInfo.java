/*
 * Maps an Order to a row of the xUtils table orderDbInfov1, storing the order as DataCodec-encoded
 * JSON with its id, status, creation time, user id, mode type and optional land-work tab. The
 * Order itself is transient: the constructors snapshot it into these columns, and getOrder
 * rebuilds it from orderJson after a load. The id, status and JSON getters prefer a live order
 * over the stored columns.
 */
package com.velvafen.mobile.android.pojo.v2;

import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.android.utils.codec.DataCodec;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

@Table(name = "orderDbInfov1")
public class OrderDbInfo {

    @Id
    @NoAutoIncrement
    @NotNull
    private long id;

    @Transient
    public Order order;

    @NotNull
    private String orderJson;
    private String order_status;
    private long createTime;

    private int userId;
    private String modeType;
    private String landWorkTab;

    public OrderDbInfo() {
    }

    /**
     * Needs a non-null order, since its id and status are read at once.
     */
    public OrderDbInfo(Order orderdbInfo) {
        this.order = orderdbInfo;
        setId(this.order.getId());
        setCreateTime(System.currentTimeMillis());
        setOrderJson(DataCodec.encode(JsonUtil2.toJson(this.order)));
        setOrder_status(this.order.getOrder_status() + "");
        setUserId(Transporter.getUserId());
        setModeType(WorkModeHelper.getModeType());
        // landWorkTab is set only in luodi mode and only when the luodi_biz_type preference
        // exists; a stored 2 becomes the string "2", while the default -1 leaves the field null.
        if(WorkModeHelper.isLuodiMode()){
            int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
            if(bizType != -1){
                setLandWorkTab("" + bizType);
            }
        }
    }

    /**
     * Same as the other constructor, except that the creation time comes from the caller instead
     * of the clock.
     */
    public OrderDbInfo(Order orderdbInfo, long currentTimeMillis) {
        this.createTime = currentTimeMillis;
        this.order = orderdbInfo;
        setId(this.order.getId());
        setOrderJson(DataCodec.encode(JsonUtil2.toJson(this.order)));
        setOrder_status(this.order.getOrder_status() + "");
        setUserId(Transporter.getUserId());
        setModeType(WorkModeHelper.getModeType());
        if(WorkModeHelper.isLuodiMode()){
            int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
            if(bizType != -1){
                setLandWorkTab("" + bizType);
            }
        }
    }

    //就是order的id
    public long getId() {
        return order != null ? order.getId() : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderJson() {
        // When only the order is set, encodes and caches the JSON on first use; returns an empty
        // string when neither the JSON nor the order is available.
        if (!TextUtils.isEmpty(orderJson)) {
            return orderJson;
        } else if (order != null) {
            orderJson = JsonUtil2.toJson(order);
            orderJson = DataCodec.encode(orderJson);
            return orderJson;
        } else {
            return "";
        }
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    public Order getOrder() {
        if (order != null) {
            return order;
        }

        if (!TextUtils.isEmpty(orderJson)) {
            // Leaves orderJson in its encoded form, so a later getOrderJson still returns the
            // encoded text.
            order = JsonUtil2.parseObject(DataCodec.decode(orderJson), Order.class);
            return order;
        }

        return null;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    public String getOrder_status() {
        if (order != null) {
            // A live order's int status is turned into text, so status 3 returns "3"; otherwise
            // the stored string is returned.
            return order.getOrder_status() + "";
        }
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public long getCreateTime() {
        // Zero counts as unset: the first read stamps the current time, and later reads return
        // that same value.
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
}
