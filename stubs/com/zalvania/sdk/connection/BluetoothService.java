// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): what a beacon's GATT settings service offers
// (identity, power, intervals, firmware version, characteristic cache and writes), as its implementations answer.
package com.zalvania.sdk.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Collection;
import java.util.UUID;

public interface BluetoothService {
    void processGattServices(BluetoothGatt gatt);
    String getAliUuid();
    byte[] getVer();
    String getVersion();
    int getHardwareType();
    int getFirmwareNum();
    String getUUID();
    byte[] getUuidAsBytes();
    Integer getMajor();
    byte[] getMajorAsBytes();
    Integer getMinor();
    byte[] getMinorAsBytes();
    String getName();
    int getBattery();
    int getTemperature();
    int getBatteryIntervalMillis();
    int getAdvertisingIntervalMillis();
    byte[] getAdvertisingIntervalMillisAsBytes();
    byte[] getBatteryIntervalMillisAsBytes();
    int getTemperatureIntervalMillis();
    byte[] getTemperatureIntervalMillisAsBytes();
    void getBatteryNow(BluetoothGatt gatt);
    void getTemperatureNow(BluetoothGatt gatt);
    Integer getPMode();
    byte getModeByte();
    byte getMode2();
    Integer getMeasuredPower();
    byte[] getMeasuredPowerAsBytes();
    Integer getTXPower();
    byte[] getTXPowerAsBytes();
    void update(BluetoothGattCharacteristic characteristic);
    Collection<BluetoothGattCharacteristic> getAvailableCharacteristics();
    boolean hasCharacteristic(UUID uuid);
    BluetoothGattCharacteristic beforeCharacteristicWrite(UUID uuid, WriteCallback callback);
    BluetoothGattCharacteristic getBluetoothGattCharacteristic(UUID uuid);
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);
    boolean isAuthSeedCharacteristic(BluetoothGattCharacteristic characteristic);
    byte[] getValue(UUID uuid);
    String getMacAddress();
    Integer getLED();
    int getLightIntervalMillis();
    int getAutoSleepEnable();
    byte[] getLightIntervalMillisAsBytes();
    Integer getAliUuidEnable();
    Integer getAliAdvEnable();
}
