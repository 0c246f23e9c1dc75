package com.velvafen.mobile.delivery.pojo.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The insulated box's Bluetooth packet: DD, length, power, temperature, heater, voltage, FF. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velvafen.mobile.library.http")
public class BluetoothPacketTest {

    @Test
    public void parsesAPacketAndCarriesItThroughAParcel() {
        BluetoothUploadData data = BluetoothPacketDataKt.parseBluetoothPacket("DD0401190102FF");
        assertTrue(data.isValid());
        assertEquals(1, data.getPowerStatus());
        assertEquals(25, data.getTemperature());
        assertEquals(1, data.getHeaterStatus());
        assertEquals(2, data.getVoltageStatus());

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(data, BluetoothUploadData.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void rejectsABrokenFrameAndMarksAbnormalTemperature() {
        assertFalse(BluetoothPacketDataKt.parseBluetoothPacket("DD0501190102FF").isValid());
        assertFalse(BluetoothPacketDataKt.parseBluetoothPacket("AA0401190102FF").isValid());
        assertFalse(BluetoothPacketDataKt.parseBluetoothPacket("DD04011901").isValid());
        assertFalse(BluetoothPacketDataKt.parseBluetoothPacket("ZZ").isValid());

        BluetoothUploadData hot = BluetoothPacketDataKt.parseBluetoothPacket("DD0400FF0703FF");
        assertTrue(hot.isValid());
        assertEquals(-1, hot.getTemperature());
        assertEquals(-1, hot.getHeaterStatus());
        assertEquals(-1, hot.getVoltageStatus());
    }
}
