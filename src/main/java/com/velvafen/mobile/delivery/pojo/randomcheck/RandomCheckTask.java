/*
 * A random check task that adds a type, a title, remaining seconds and an expiry flag to
 * NavItemsBean, and can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must use the same field order: task id, type, title, seconds, then the
 * flag as one byte. The task id is the only superclass value written to the parcel, and it goes
 * through the superclass accessors.
 */
package com.velvafen.mobile.delivery.pojo.randomcheck;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvafen.mobile.delivery.pojo.NavItemsBean;

import java.io.Serializable;

public class RandomCheckTask extends NavItemsBean implements Serializable, Parcelable {

    private String  taskType;
    private String  taskTitle;
    private int remainSecond;
    private boolean enableExpire;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument one.
     */
    public RandomCheckTask(){
    }

    public int getRemainSecond() {
        return remainSecond;
    }

    @Override
    public long getTaskId() {
        // Only delegates to the superclass; the id is stored there, not here.
        return super.getTaskId();
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskType() {
        return taskType;
    }

    public boolean isEnableExpire() {
        return enableExpire;
    }

    public void setEnableExpire(boolean enableExpire) {
        this.enableExpire = enableExpire;
    }

    public void setRemainSecond(int remainSecond) {
        this.remainSecond = remainSecond;
    }

    @Override
    public void setTaskId(long taskId) {
        super.setTaskId(taskId);
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }


    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getTaskId());
        dest.writeString(this.taskType);
        dest.writeString(this.taskTitle);
        dest.writeInt(this.remainSecond);
        // The boolean is written as a byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.enableExpire ? (byte) 1 : (byte) 0);
    }

    public RandomCheckTask(Parcel in) {
        // Reads must follow the write order exactly; swapping the two readString calls would
        // quietly exchange type and title.
        setTaskId(in.readLong());
        this.taskType = in.readString();
        this.taskTitle = in.readString();
        this.remainSecond = in.readInt();
        this.enableExpire = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 marks the parcel as holding no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<RandomCheckTask> CREATOR = new Creator<RandomCheckTask>() {
        @Override
        public RandomCheckTask createFromParcel(Parcel source) {
            return new RandomCheckTask(source);
        }

        @Override
        public RandomCheckTask[] newArray(int size) {
            return new RandomCheckTask[size];
        }
    };
}
