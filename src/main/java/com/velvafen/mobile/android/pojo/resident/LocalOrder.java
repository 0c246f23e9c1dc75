package com.velvafen.mobile.android.pojo.resident;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A receipt photographed in the shop and kept on the phone until it is picked up: its picture
 * (path, and the uploaded URL once sent), the supplier chosen when it was taken and its status
 * (1 taken).
 */
@Table(name = "local_orders")
public class LocalOrder extends ResidentOrder {
    private static final long serialVersionUID = 1L;
    @Id(column = "id")
    private int id;
    @Column(column = "local_created_time")
    private long localCreatedTime;
    @Column(column = "status")
    private int status;
    @Column(column = "supplier_id")
    private int supplier_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLocalCreatedTime() {
        return localCreatedTime;
    }

    public void setLocalCreatedTime(long localCreatedTime) {
        this.localCreatedTime = localCreatedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }
}
