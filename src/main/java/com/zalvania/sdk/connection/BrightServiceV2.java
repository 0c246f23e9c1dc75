/*
 * Reads and caches the GATT characteristics of a beacon's configuration and firmware-update
 * services, then decodes their raw byte values into identity, version, sensor, power and interval
 * fields. processGattServices must run first: it fills a UUID-keyed map that every getter reads
 * through getValue, and update and onCharacteristicWrite later refresh that map with newly read or
 * written values. The beacon's hardware type chooses between two UUID sets for the update service
 * and decides which characteristic holds the version bytes. Writes are paired with their results
 * by UUID: beforeCharacteristicWrite stores a callback that onCharacteristicWrite removes and
 * fires with success or error. Most getters index the cached bytes directly and expect the
 * characteristic to have been read with enough bytes.
 */
package com.zalvania.sdk.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.utils.BRTBeacons;
import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BrightServiceV2 implements BluetoothService {

    /**
     * Every characteristic this class knows, keyed by UUID; a value can be null when a discovered
     * service lacks one of the listed characteristics.
     */
    private final HashMap<UUID, BluetoothGattCharacteristic> characteristics =
            new HashMap<>();

    /**
     * At most one pending callback per characteristic UUID; registering again for the same UUID
     * replaces the earlier one before it fires.
     */
    private final HashMap<UUID, WriteCallback> writeCallbacks =
            new HashMap<>();

    private ZalvaNia beacon;

    public BrightServiceV2(ZalvaNia beacon) {
        this.beacon = beacon;
    }

    @Override
    public void processGattServices(BluetoothGatt gatt)
    {
        BluetoothGattService service = gatt.getService(BrightUuidV2.RBL_IBSERVICE_SERVICE__UUID);
        BluetoothGattService oadService = null;
        // The beacon's own hardware type picks which UUID set to look up for the update service;
        // the same test below picks its characteristics, so the two branches must stay in step.
        if(BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType())){
            oadService = gatt.getService(BrightUuid.BRT_OAD_SERVICE_UUID);
        }else{
            oadService = gatt.getService(BrightUuidV2.BRT_OAD_SERVICE_UUID);
        }
        if(service!=null)
        {
            // Each entry is stored even when getCharacteristic returns null, so the key exists
            // with a null value; getAvailableCharacteristics filters those out while
            // hasCharacteristic still reports them.
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID,service.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID,service.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID,service.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID,service.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID, service.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID, service.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID));
        }
        if(oadService!=null)
        {
            // isBrightBeaconBase1 hardware gets three update-service characteristics including a
            // separate version one; other types get two, and getVer then reads the version from
            // the notify characteristic.
            if(BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType())){
                characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID,oadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID));
                characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID,oadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID));
                characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID,oadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID));
            }else{
                characteristics.put(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID,oadService.getCharacteristic(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID));
                characteristics.put(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID,oadService.getCharacteristic(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID));
            }
        }
    }

    /**
     * 对应DEFAULT特征值
     */
    @SuppressLint("NewApi")
    @Override
    public String getAliUuid() {
        String uuid = null;
        // The first 16 bytes become 32 uppercase hex digits; a value that is unread or shorter
        // than 16 bytes gives null.
        byte[] bytes = getValue(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID);
        if (bytes != null && bytes.length >= 16) {
            byte[] id = new byte[16];
            System.arraycopy(bytes, 0, id, 0, 16);
            uuid = byte2HexStr(id);
        }
        return uuid;
    }

    @Override
    public byte[] getVer()
    {
        // Must match processGattServices, which caches the version characteristic only for
        // isBrightBeaconBase1 hardware.
        if(BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType())){
            return getValue(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID);
        }else{
            return getValue(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID);
        }
    }

    @Override
    public String getVersion()
    {
        byte[] ver = getVer();
        if (ver == null) {
            return null;
        }
        // With fewer than four bytes every byte is printed as hex with no separator, e.g. {0x01,
        // 0x02} gives "0102".
        if (ver.length < 4) {
            StringBuffer sb = new StringBuffer();
            for (int i =0; i < ver.length; i++) {
                sb.append(String.format("%02X", ver[i]));
            }
            return sb.toString();
        }
        // The format is chosen from the type parsed out of version bytes 0-1, not from the
        // beacon's own hardware type that getVer used to pick the characteristic.
        int type = getHardwareType();
        int num = (ver[2] << 8 & 0xff00) | (ver[3] & 0xff);
        // Example: {0x01, 0x02, 0x00, 0x0B} gives num 11; if that type passes isBrightBeaconBase1
        // the result is "0102-5B" (11/2 = 5, odd so B), otherwise "0102-11".
        if(BRTBeacons.isBrightBeaconBase1(type)){
            return String.format("%02X%02X-%d%s", ver[0], ver[1], num/2, (num % 2) == 0 ? "A" : "B");
        }else{
            return String.format("%02X%02X-%d", ver[0], ver[1], num);
        }
    }

    @Override
    public int getHardwareType(){
        byte[] ver = getVer();
        if (ver == null) {
            return 0;
        }
        // Bytes 0-1 unsigned and big-endian, e.g. {0x12, 0x34, ...} gives 0x1234 = 4660; no
        // version gives 0.
        return (ver[0] << 8 & 0xff00) | (ver[1] & 0xff);
    }

    public String getHardwareTypeVer(){
        byte[] ver = getVer();
        if (ver == null) {
            return null;
        }
        // The same two bytes as getHardwareType, shown as four hex digits, e.g. "1234".
        return String.format("%02X%02X", ver[0], ver[1]);
    }

    @Override
    public int getFirmwareNum(){
        byte[] ver = getVer();
        if (ver == null || ver.length < 4) {
            return 0;
        }
        // Bytes 2 and 3 of the version, big-endian. A null or shorter version gives 0.
        return (ver[2] << 8 & 0xff00) | (ver[3] & 0xff);
    }
    
    @Override
    public String getUUID()
    {
        String uuid = null;
        // Bytes 0-15 of this characteristic hold the UUID; bytes 16-17 and 18-19 hold major and
        // minor, read by the getters below.
        byte[] bytes = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        if (bytes != null && bytes.length >= 16) {
            byte[] id = new byte[16];
            System.arraycopy(bytes, 0, id, 0, 16);
            String tUuid = byte2HexStr(id);
            if (tUuid != null) {
                uuid = tUuid.toUpperCase();
            }
        }
        return uuid;
    }

    @Override
    public byte[] getUuidAsBytes()
    {
        // Unlike getUUID there is no null or length check here; the characteristic must already
        // hold at least 16 bytes.
        byte[] bytes = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        byte[] uuid = new byte[16];
        System.arraycopy(bytes, 0, uuid, 0, 16);
        return uuid;
    }
    
    @Override
    public Integer getMajor()
    {
        byte[] bytes = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        byte[] num = new byte[2];
        System.arraycopy(bytes, 16, num, 0, 2);
        // Big-endian, so bytes {0x27, 0x10} give 10000.
        return byte2Int(num);
    }
    
    @Override
    public byte[] getMajorAsBytes()
    {
        byte[] bytes = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        byte[] major = new byte[2];
        System.arraycopy(bytes, 16, major, 0, 2);
        return major;
    }
    
    @Override
    public Integer getMinor()
    {
        byte[] bytes = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        byte[] num = new byte[2];
        // Minor follows major at bytes 18-19 and is decoded the same way; the value must hold at
        // least 20 bytes.
        System.arraycopy(bytes, 18, num, 0, 2);
        return byte2Int(num);
    }
    
    @Override
    public byte[] getMinorAsBytes()
    {
        byte[] bytes = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        byte[] minor = new byte[2];
        System.arraycopy(bytes, 18, minor, 0, 2);
        return minor;
    }
    
    @Override
    public String getName()
    {
        // An unread name gives null rather than an empty string; whitespace is trimmed before
        // MatchCode is applied.
        String name = byte2Str(getValue(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID));
        if (name != null) {
            name = Util.MatchCode(name.trim());
        }
        return name;
    }

    @Override
    public int getBattery()
    {
        byte[] b = new byte[1];
        // Only byte 0 is used, read unsigned, e.g. 0x64 gives 100.
        b[0] = getValue(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID)[0];
        return (int)(double) byte2Int(b);
    }
    
    @Override
    public int getTemperature()
    {
        // Byte 1 of the sensor characteristic is read signed, and values are clamped to
        // -40..100.
        int i = getValue(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID)[1];
        if (i < -40) {
            i = -40;
        }
        if (i > 100) {
            i = 100;
        }
        return i;
    }
    
    @Override
    public int getBatteryIntervalMillis()
    {
        // Bytes 6-7 of the power-and-interval characteristic, big-endian, e.g. {0x01, 0x2C} gives
        // 300; the cached value is looked up once per byte.
        byte[] interval = new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[6], getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[7]};
        return byte2Int(interval);
    }
    
    @Override
    public int getAdvertisingIntervalMillis()
    {
        // Bytes 4-5, decoded the same way as the battery interval.
        byte[] interval = new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[4], getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[5]};
        return byte2Int(interval);
    }
    
    @Override
    public byte[] getAdvertisingIntervalMillisAsBytes()
    {
        // The raw two bytes in stored order, matching what getAdvertisingIntervalMillis decodes.
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[4], getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[5]};
    }
    
    @Override
    public byte[] getBatteryIntervalMillisAsBytes()
    {
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[6], getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[7]};
    }
    
    @Override
    public int getTemperatureIntervalMillis()
    {
        // Bytes 8-9, big-endian.
        byte[] interval = new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[8], (getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[9])};
        return byte2Int(interval);
    }
    
    @Override
    public byte[] getTemperatureIntervalMillisAsBytes()
    {
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[8], (getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[9])};
    }
    
    @Override
    public void getBatteryNow(BluetoothGatt gatt)
    {
        // Battery and temperature share the sensor characteristic. The read is
        // asynchronous, and the fresh value is only visible after update stores the result.
        BluetoothGattCharacteristic characteristic = getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID);
        if (characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }
    
    @Override
    public void getTemperatureNow(BluetoothGatt gatt)
    {
        // The same characteristic as getBatteryNow, so one read refreshes both battery and
        // temperature.
        BluetoothGattCharacteristic characteristic = getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID);
        if (characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }
    
    @Override
    public Integer getPMode()
    {
        // Byte 1 holds flag bits; bit 0x01 is returned here as 0 or 1, while the other flag
        // getters below return their bit unshifted.
        return (int) getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[1] & 0x01;
    }
    
    @Override
    public byte getModeByte()
    {
        return getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[1];
    }
    
    @Override
    public byte getMode2()
    {
        return getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[0];
    }
    
    
    @Override
    public Integer getMeasuredPower()
    {
        // Byte 3 is read unsigned and then lowered by 256, e.g. 0xC5 (197) gives -59.
        return byte2Int(new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[3]}) - 256;
    }
    
    @Override
    public byte[] getMeasuredPowerAsBytes()
    {
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[3]};
    }
    
    @Override
    public Integer getTXPower()
    {
        // Byte 2 is read unsigned as 0..255, with none of the shift that measured power gets.
        return byte2Int(new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[2]});
    }
    
    @Override
    public byte[] getTXPowerAsBytes()
    {
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[2]};
    }
    
    @Override
    public void update(BluetoothGattCharacteristic characteristic)
    {
        // Replacing the cached entry makes the getters decode the newly read value.
        characteristics.put(characteristic.getUuid(), characteristic);
    }
    
    @Override
    public Collection<BluetoothGattCharacteristic> getAvailableCharacteristics()
    {
        List<BluetoothGattCharacteristic> values = new ArrayList<>(characteristics.values());
        // Drops the null entries that processGattServices stores for characteristics missing from
        // a service.
        values.removeAll(Collections.singleton(null));
        return del(values);
    }

    private List<BluetoothGattCharacteristic> del(List<BluetoothGattCharacteristic> values) {
        return values;
    }

    @Override
    public boolean hasCharacteristic(UUID uuid)
    {
        // Also true for a key stored with a null value, so true does not guarantee that
        // getBluetoothGattCharacteristic returns non-null.
        return characteristics.containsKey(uuid);
    }
    
    @Override
    public BluetoothGattCharacteristic beforeCharacteristicWrite(UUID uuid, WriteCallback callback)
    {
        // The callback is registered even when the characteristic is not cached and null is
        // returned.
        writeCallbacks.put(uuid, callback);
        return !characteristics.containsKey(uuid) ? null : characteristics.get(uuid);
    }
    
    @Override
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic(UUID uuid)
    {
        return !characteristics.containsKey(uuid) ? null : characteristics.get(uuid);
    }

    /**
     * Unsigned big-endian decoding of up to four bytes; bytes after the fourth are ignored, null
     * or empty input gives 0, and four bytes with the top bit set give a negative int.
     */
    private static int byte2Int(byte[] bRefArr)
    {
        int iOutcome = 0;
        if (bRefArr != null) {
            if (bRefArr.length == 1) {
                byte bLoop = bRefArr[0];
                iOutcome = bLoop & 0xFF;
            }
            else if (bRefArr.length == 2) {
                byte bLoop = bRefArr[1];
                iOutcome = bLoop & 0xFF;
                bLoop = bRefArr[0];
                iOutcome |= (bLoop & 0xFF) << 8;
            }
            else if (bRefArr.length == 3) {
                byte bLoop = bRefArr[2];
                iOutcome = bLoop & 0xFF;
                bLoop = bRefArr[1];
                iOutcome |= (bLoop & 0xFF) << 8;
                bLoop = bRefArr[0];
                iOutcome |= (bLoop & 0xFF) << 16;
            }
            else if (bRefArr.length >= 4) {
                byte bLoop = bRefArr[3];
                iOutcome = bLoop & 0xFF;
                bLoop = bRefArr[2];
                iOutcome |= (bLoop & 0xFF) << 8;
                bLoop = bRefArr[1];
                iOutcome |= (bLoop & 0xFF) << 16;
                bLoop = bRefArr[0];
                iOutcome |= (bLoop & 0xFF) << 24;
            }
        }
        return (iOutcome);
    }
    
    @SuppressLint("NewApi")
    private String byte2Str(byte[] bs)
    {
        // Decodes with the platform default charset; null stays null.
        return bs != null ? new String(bs) : null;
    }
    
    /**
     * Parses base-16 text, e.g. "1F" gives 31; null, empty or unparsable text gives 0, and a parse
     * failure is logged.
     */
    private static int str2Int(String paramString) {
        int res = 0;
        if (!TextUtils.isEmpty(paramString)) {
            try {
                res = Integer.valueOf(paramString, 16);
            }
            catch (Exception localException) {
                L.e("BrightService ReadCharacteristics str2Int");
            }
        }
        return res;
    }
    
    private static String byte2HexStr(byte[] bArr)
    {
        // Two uppercase hex digits per byte; null or empty input gives null.
        if (bArr != null && bArr.length > 0) {
            StringBuilder localStringBuilder = new StringBuilder(bArr.length);
            for (byte b : bArr) {
                localStringBuilder.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
            }
            return localStringBuilder.toString();
        }
        return null;
    }
    
    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        // Removing the callback before firing means each registration fires at most once.
        final WriteCallback writeCallback = writeCallbacks.remove(characteristic.getUuid());
        // Cached whatever the status, so later getValue calls return the characteristic as it came
        // back with this result.
        characteristics.put(characteristic.getUuid(), characteristic);

        if(writeCallback != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeCallback.onSuccess();
            } else {
                L.w("Failed to write characteristic " + characteristic.getUuid() + ",status:" + status);
                // The error carries the characteristic UUID as text and the raw GATT status.
                writeCallback.onError(new BRTThrowable(characteristic.getUuid().toString(), status));
            }
        }
    }

    public BluetoothGattCharacteristic getAuthSeedCharacteristic()
    {
        return characteristics.get(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID);
    }

    public BluetoothGattCharacteristic getUUIDCharacteristic()
    {
        return characteristics.get(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
    }

    @Override
    public boolean isAuthSeedCharacteristic(BluetoothGattCharacteristic characteristic){
        return characteristic.getUuid().equals(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID);
    }

    public boolean isNotifyCharacteristic(BluetoothGattCharacteristic characteristic){
        // Compares only against the V2 notify UUID.
        return characteristic.getUuid().equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID);
    }

    public boolean isUpdateCharacteristic(BluetoothGattCharacteristic characteristic){
        return characteristic.getUuid().equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID);
    }

    @Override
    public byte[] getValue(UUID uuid){
        // Null when the UUID is not cached or is cached as null; otherwise the characteristic's
        // current value, which can itself be null before any read.
        return getBluetoothGattCharacteristic(uuid) == null?null:getBluetoothGattCharacteristic(uuid).getValue();
    }

    @Override
    public String getMacAddress(){
        return beacon == null?null:beacon.getMacAddress();
    }

    @Override
    public Integer getLED() {
        // Always 0, whatever the beacon holds.
        return 0;
    }

    @Override
    public int getLightIntervalMillis() {
        // Bytes 10-11, big-endian; the power-and-interval value must hold at least 12 bytes.
        byte[] interval = new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[10], getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[11]};
        return byte2Int(interval);
    }

    @Override
    public int getAutoSleepEnable() {
        // Returns the raw 0x02 bit of byte 1, so the result is 0 or 2, not 0 or 1.
        return getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[1] & 0x02;
    }

    @Override
    public byte[] getLightIntervalMillisAsBytes() {
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[10], getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[11]};
    }

    @Override
    public Integer getAliUuidEnable() {
        // The raw 0x08 bit of byte 1, so 0 or 8.
        return (int) getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[1] & 0x08;
    }

    @Override
    public Integer getAliAdvEnable() {
        // The raw 0x04 bit of byte 1, so 0 or 4.
        return (int) getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[1] & 0x04;
    }
}
