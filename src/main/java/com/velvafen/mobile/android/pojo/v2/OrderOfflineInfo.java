/*
 * Persists an order's offline data in the xUtils table orderOfflineInfo, keyed by order id and
 * tagged with the current user id. The constructors build an OrderOfflineDataEntity and store it
 * as DataCodec-encoded JSON in necessarydata; initSaveOrUpdate writes the row and schedules the
 * offline uploader. On the reading side, decodeOrderofflineInfo loads the current user's row for
 * an order, and getConstructedOrder decodes the entity if needed and returns its Order tagged with
 * this record.
 */
package com.velvafen.mobile.android.pojo.v2;

import android.text.TextUtils;

import com.velvafen.mobile.android.blacktech.offline.OfflineUploader;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.codec.DataCodec;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.velvafen.mobile.library.http.JsonSerializer;

import java.io.Serializable;

@Table(name = "orderOfflineInfo")
public class OrderOfflineInfo implements Serializable {

    @Id
    @NoAutoIncrement
    @NotNull
    private long id;
    private int userId;
    private String necessarydata;

    @Transient
    public OrderOfflineDataEntity orderOfflineDataEntity;
    //界面显示用，不缓存到db
    @Transient
    public Order order;

    public OrderOfflineInfo() {
    }

    /**
     * A null order returns at once, leaving an empty record with id 0 and no data.
     */
    public OrderOfflineInfo(Order order, String puc, double lat, double lng, String type, int orderType) {

        if (order == null) {
            return;
        }
        this.order = order;
        setId(this.order.getId());
        setUserId(Transporter.getUserId());
        OrderOfflineDataEntity offLine = new OrderOfflineDataEntity();
        // Time is stored in whole seconds: 12,345 ms gives 12.
        offLine.setCt(System.currentTimeMillis() / 1000);
        offLine.setPuc(puc);
        offLine.setLat(lat);
        offLine.setLng(lng);
        offLine.setType(type);
        offLine.setOrderType(orderType);
        offLine.setOrder(order);
        setOrderOfflineDataEntity(offLine);
        String content = DataCodec.encode(JsonSerializer.toJson(offLine));
        //加密的必要数据(id,对象,此时状态)
        setNecessarydata(content);
    }

    /**
     * offLine must be non-null; its orderType is overwritten on the caller's object before
     * encoding, and order is left unset.
     */
    public OrderOfflineInfo(long orderId, OrderOfflineDataEntity offLine, int orderType) {
        setId(orderId);
        setUserId(Transporter.getUserId());
        offLine.setOrderType(orderType);
        setOrderOfflineDataEntity(offLine);
        String content = DataCodec.encode(JsonSerializer.toJson(offLine));
        setNecessarydata(content);
    }

    /**
     * The uploader is scheduled only after the save succeeds; any exception is printed and
     * swallowed, so callers cannot tell that the row was not written.
     */
    public void initSaveOrUpdate() {
        try {
            DBInstance.get().saveOrUpdate(this);
            OfflineUploader.Scheduler.schedule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNecessarydata(String necessarydata) {
        this.necessarydata = necessarydata;
    }

    public String getNecessarydata() {
        return necessarydata;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 用于从数据库加载时候，用于校验是否是这个用户的订单
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderOfflineDataEntity(OrderOfflineDataEntity orderOfflineDataEntity) {
        this.orderOfflineDataEntity = orderOfflineDataEntity;
    }

    public OrderOfflineDataEntity getOrderOfflineDataEntity() {
        return orderOfflineDataEntity;
    }


    /**
     * 根据orderid 获取离线订单基本信息
     */
    public static OrderOfflineInfo decodeOrderofflineInfo(long currentOrderId) {
        OrderOfflineInfo oloInfo;
        try {
            Selector s = Selector.from(OrderOfflineInfo.class);
            // Matching on userId as well as id keeps one user from loading another user's row for
            // the same order.
            WhereBuilder builder = WhereBuilder.b("id", "==", currentOrderId)
                    .and("userId", "==", Transporter.getUserId());
            s.where(builder);
            // Returns null when no row matches, when the stored data decodes to null, or when the
            // query or decoding throws.
            oloInfo = DBInstance.get().findFirst(s);
            if (oloInfo != null) {
                OrderOfflineDataEntity orderOfflineDataEntity = JsonSerializer.fromJson(DataCodec.decode(oloInfo.getNecessarydata()), OrderOfflineDataEntity.class);
                if (orderOfflineDataEntity == null) {
                    return null;
                }
                oloInfo.setOrderOfflineDataEntity(orderOfflineDataEntity);
                return oloInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void decodeByStr() {
        // Decodes only when data exists and nothing has been decoded yet, so repeated calls cost a
        // single parse.
        if (!TextUtils.isEmpty(getNecessarydata()) && orderOfflineDataEntity == null) {
            orderOfflineDataEntity = JsonSerializer.fromJson(DataCodec.decode(getNecessarydata()), OrderOfflineDataEntity.class);
        }
    }

    /**
     * 获取一个可直接使用的Order对象
     */
    public Order getConstructedOrder() {
        if (orderOfflineDataEntity == null) {
            decodeByStr();
        }
        // When the entity or its order is missing, the order field is returned as it stands, which
        // may be null; otherwise each call re-stamps the entity's order with its offline type and
        // this record.
        if (orderOfflineDataEntity != null && orderOfflineDataEntity.getOrder() != null) {
            order = orderOfflineDataEntity.getOrder();
            order.setOfflineOrderType(orderOfflineDataEntity.getOrderType());
            order.setOrderOfflineInfo(this);
        }
        return order;
    }
}
