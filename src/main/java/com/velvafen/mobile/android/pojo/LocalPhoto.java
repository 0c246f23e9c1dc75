/*
 * Persisted row in the local_photos_v2 table, mapped by xUtils annotations. It links an order to a
 * local photo file, records whether the photo was uploaded and holds an update time. It is also
 * Serializable with a fixed serialVersionUID.
 */
package com.velvafen.mobile.android.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "local_photos_v2")
public class LocalPhoto implements Serializable {
    private static final long serialVersionUID = 124858598680994051L;
    /**
     * orderId is the primary key and is not auto-incremented, so the caller must set it; a second
     * photo saved under the same order id maps to the same row.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private long orderId;
    @Column(column = "file_path")
    private String filePath;
    @Column(column = "has_uploaded")
    private boolean hasUploaded;
    /**
     * A plain long that callers supply; nothing in this class fills it.
     */
    @Column(column = "update_time")
    private long updateTime;

    /**
     * The no-argument constructor lets the ORM create instances by reflection when reading rows.
     */
    public LocalPhoto() {
    }

    public LocalPhoto(long orderId, String filePath, boolean hasUploaded, long updateTime) {
        this.orderId = orderId;
        this.filePath = filePath;
        this.hasUploaded = hasUploaded;
        this.updateTime = updateTime;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isHasUploaded() {
        return hasUploaded;
    }

    public void setHasUploaded(boolean hasUploaded) {
        this.hasUploaded = hasUploaded;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
