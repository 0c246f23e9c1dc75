/*
 * Keeps an offline snapshot of an order as a row in the orderOfflineInfo table, keyed by order id
 * and tagged with the user id from Transporter. The constructors build an OrderOfflineDataEntity,
 * serialize it to JSON and store the converted text in necessarydata. initSaveOrUpdate then writes
 * the row on a background executor. decodeOrderofflineInfo, decodeByStr and obtainConstructedOrder
 * parse that text back. The parsed entity and the order live only in memory and are rebuilt from
 * necessarydata after each load.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.Serializable;

import app.executor.TaskExecutor;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.battery.collection.OfflineUploadTask;
import app.database.DbHelper;
import app.text.util.TextHelperKt;

@Table(name = "orderOfflineInfo")
public class OrderOfflineInfo implements Serializable {

    /**
     * The key is never generated by the table; it comes from the order id or from the caller, so
     * saving twice with the same id updates the one row.
     */
    @Id
    @NoAutoIncrement
    @NotNull
    private long id;
    private int userId;
    /**
     * Holds the entity's JSON after TextHelperKt.toRawText, and every reader applies toDisplayText
     * before parsing, so the two conversions must stay paired.
     */
    private String necessarydata;

    /**
     * Transient fields are not columns, so they are null on rows just loaded from the database.
     */
    @Transient
    public Order order;
    @Transient
    public OrderOfflineDataEntity orderOfflineDataEntity;

    public OrderOfflineInfo() {

    }

    /**
     * A null order returns at once, leaving id and userId at 0 and necessarydata null.
     */
    public OrderOfflineInfo(Order mOrder, String puc, double lat, double lng, String type, int orderType) {
        if (mOrder == null) return;
        order = mOrder;
        setId(order.getId());
        setUserId(Transporter.getUserId());
        OrderOfflineDataEntity orderOfflineDataEntity = new OrderOfflineDataEntity();
        // Whole seconds, truncated: 12345 ms gives a ct of 12.
        long ct = System.currentTimeMillis() / 1000;
        orderOfflineDataEntity.setCt(ct);
        orderOfflineDataEntity.setPuc(puc);
        orderOfflineDataEntity.setLat(lat);
        orderOfflineDataEntity.setLng(lng);
        orderOfflineDataEntity.setType(type);
        orderOfflineDataEntity.setOrderType(orderType);
        orderOfflineDataEntity.setOrder(mOrder);

        setOrderOfflineDataEntity(orderOfflineDataEntity);
        encodeData(orderOfflineDataEntity);
    }

    /**
     * entity must be non-null; its order type is overwritten in place, so the caller's object
     * changes too.
     */
    public OrderOfflineInfo(long id, OrderOfflineDataEntity entity, int orderType) {
        setId(id);
        setUserId(Transporter.getUserId());
        entity.setOrderType(orderType);
        setOrderOfflineDataEntity(entity);
        encodeData(entity);
    }

    public static OrderOfflineInfo decodeOrderofflineInfo(long id) {

        try {
            Selector selector = Selector.from(OrderOfflineInfo.class);
            // Matches both the id and the current user id, so a row saved under another user id
            // with the same order id is not returned.
            selector.where(WhereBuilder.b("id", "==", id).and("userId", "==", Transporter.getUserId()));
            OrderOfflineInfo orderOfflineInfo = (OrderOfflineInfo) DbHelper.getDbUtils().findFirst(selector);
            if (orderOfflineInfo != null) {
                OrderOfflineDataEntity offlineDataEntity = JsonUtil2.parseObject(TextHelperKt.toDisplayText(orderOfflineInfo.getNecessarydata()), OrderOfflineDataEntity.class);
                // Text that parses to null gives null, the same result as a missing row.
                if (offlineDataEntity == null) return null;
                orderOfflineInfo.setOrderOfflineDataEntity(offlineDataEntity);
                return orderOfflineInfo;
            }
        } catch (Exception e) {
            // Any database or parse exception is logged and reported, then the method falls
            // through to return null.
            e.printStackTrace();
            AppLogSender.sendLogNew(1102023, EventParams.create().put("error", "OrderOfflineInfo.decodeOrderofflineInfo:" + e.getMessage()).getParams());
        }

        return null;
    }

    private void encodeData(OrderOfflineDataEntity orderOfflineDataEntity) {
        String necessarydata = JsonUtil2.toJson(orderOfflineDataEntity);
        // Empty JSON leaves necessarydata at its previous value.
        if (!TextUtils.isEmpty(necessarydata)) {
            setNecessarydata(TextHelperKt.toRawText(necessarydata));
        }
    }

    public void decodeByStr() {
        // Never replaces an entity already held; the parse itself may still leave it null.
        if (!TextUtils.isEmpty(getNecessarydata()) && orderOfflineDataEntity == null) {
            this.orderOfflineDataEntity = JsonUtil2.parseObject(TextHelperKt.toDisplayText(getNecessarydata()), OrderOfflineDataEntity.class);
        }
    }

    public long getId() {
        return id;
    }

    public String getNecessarydata() {
        return necessarydata;
    }

    public Order getOrder() {
        return order;
    }

    public OrderOfflineDataEntity getOrderOfflineDataEntity() {
        return orderOfflineDataEntity;
    }

    public int getUserId() {
        return userId;
    }

    public void initSaveOrUpdate() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the save throws, the location update is skipped because control jumps to
                    // the catch.
                    DbHelper.getDbUtils().saveOrUpdate(OrderOfflineInfo.this);
                    OfflineUploadTask.INSTANCE.updateLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogSender.sendLogNew(1102023, EventParams.create().put("error", "OrderOfflineInfo.initSaveOrUpdate:" + e.getMessage()).getParams());
                }
            }
        });
    }

    public Order obtainConstructedOrder() {
        // Only decodes when no entity is held yet, so rows returned by decodeOrderofflineInfo
        // reuse the entity already parsed there.
        if (orderOfflineDataEntity == null) {
            decodeByStr();
        }
        // When the entity or its order is missing, the current order field is returned unchanged,
        // and it may be null.
        if (orderOfflineDataEntity != null && orderOfflineDataEntity.getOrder() != null) {
            order = orderOfflineDataEntity.getOrder();
            order.setOfflineOrderType(orderOfflineDataEntity.getOrderType());
            order.setOrderOfflineInfo(this);
        }
        return order;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNecessarydata(String necessarydata) {
        this.necessarydata = necessarydata;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderOfflineDataEntity(OrderOfflineDataEntity orderOfflineDataEntity) {
        this.orderOfflineDataEntity = orderOfflineDataEntity;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
