/*
 * Holds a parsed packet as flat integer codes and implements Parcelable by hand. writeToParcel
 * writes isValid as one byte and then the four ints. The Parcel constructor reads them back in
 * that same order, so the two must change together.
 */
package com.velvafen.mobile.delivery.pojo.bluetooth

import android.os.Parcel
import android.os.Parcelable

/**
 * 蓝牙上传数据
 */
data class BluetoothUploadData(
    val isValid: Boolean,           // 数据是否有效
    val powerStatus: Int,           // 开关状态 (0=关机, 1=开机, -1=未知)
    val temperature: Int,           // 温度 (实际温度值，-1表示异常或未知)
    val heaterStatus: Int,          // 加热线状态 (0=正常, 1=短路, 2=断路, -1=未知)
    val voltageStatus: Int          // 电压状态 (0=正常, 1=低压, 2=高压, -1=未知)
) : Parcelable {

    /**
     * The name CREATOR gives the class the static CREATOR field that Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<BluetoothUploadData> {
        override fun createFromParcel(parcel: Parcel): BluetoothUploadData =
            BluetoothUploadData(parcel)
        override fun newArray(size: Int): Array<BluetoothUploadData?> =
            arrayOfNulls(size)
    }

    /**
     * Any nonzero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isValid) 1 else 0)
        parcel.writeInt(powerStatus)
        parcel.writeInt(temperature)
        parcel.writeInt(heaterStatus)
        parcel.writeInt(voltageStatus)
    }

    /**
     * 0 means the contents contain no file descriptors.
     */
    override fun describeContents(): Int = 0
}
