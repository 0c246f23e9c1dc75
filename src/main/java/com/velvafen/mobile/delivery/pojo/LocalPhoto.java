/*
 * Describes one row of the xUtils-mapped table local_photos_v2, linking an order id to a local
 * photo file path plus an uploaded flag and a last-update time. The annotations bind each field to
 * its column, and the class is Serializable so whole instances can be passed as serialized
 * objects.
 */
package com.velvafen.mobile.delivery.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "local_photos_v2")
public class LocalPhoto implements Serializable {
    private static final long serialVersionUID = 124858598680994051L;
    /**
     * The order id doubles as the primary key, and NoAutoIncrement means the database never
     * assigns it, so it must be set before saving; one order can therefore hold only one row.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private long orderId;

    @Column(column = "file_path")
    private String filePath;

    @Column(column = "has_uploaded")
    private boolean hasUploaded;

    @Column(column = "update_time")
    private long updateTime;

    public LocalPhoto() {
    }

    public String getFilePath() {
        return filePath;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isHasUploaded() {
        return hasUploaded;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHasUploaded(boolean hasUploaded) {
        this.hasUploaded = hasUploaded;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public LocalPhoto(long orderId, String filePath, boolean hasUploaded, long updateTime) {
        this.orderId = orderId;
        this.filePath = filePath;
        this.hasUploaded = hasUploaded;
        this.updateTime = updateTime;
    }
}
