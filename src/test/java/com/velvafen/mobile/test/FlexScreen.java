package com.velvafen.mobile.test;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in for the Bluetooth flex screen, a device, on Robolectric's Bluetooth LE shadows (it lives with the tests, as
 * Robolectric is a test dependency and stubs/ builds with the app). It advertises a scan result whose manufacturer data
 * is "NR" with its width and height, answers a GATT connection with one service (a command and a data write
 * characteristic, an ACK notify characteristic), and keeps what it is sent: each file, put together from the data
 * packets between a header and an end packet and checked against the header's size and CRC32, and each other command.
 * Every packet on the command characteristic must end with the sum of its other bytes; one that does not is kept
 * among the bad packets and gets no ACK.
 */
final class FlexScreen {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID ACK = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final List<byte[]> files = Collections.synchronizedList(new ArrayList<>());
    final List<byte[]> commands = Collections.synchronizedList(new ArrayList<>());
    final List<byte[]> badPackets = Collections.synchronizedList(new ArrayList<>());

    private ByteArrayOutputStream file;
    private int fileSize;
    private int fileCrc;
    private int nextIndex;

    FlexScreen(String address, String name, int width, int height) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] label = name.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer record = ByteBuffer.allocate(16 + label.length)
                .put(new byte[] {2, 0x01, 0x06})
                .put(new byte[] {9, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 'N', 'R'})
                .putShort((short) width).putShort((short) height)
                .put((byte) (label.length + 1)).put((byte) 0x09).put(label);
        // The adapter hands out its LE scanner (one, kept) only while on; Bluetooth is off until the app asks for it.
        adapter.enable();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -50, 0));
        adapter.disable();
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    private void attach(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic ack = new BluetoothGattCharacteristic(ACK, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        ack.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ack);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(ack);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] packet = characteristic.getValue().clone();
                app.onCharacteristicWrite(g, characteristic, status);
                byte[] reply = receive(DATA.equals(characteristic.getUuid()), packet);
                if (reply != null) {
                    app.onCharacteristicChanged(g, ack, reply);
                }
            }
        });
        // The link comes up after connectGatt has returned, as a real stack reports it.
        new Handler(Looper.getMainLooper()).post(gatt::connect);
    }

    private synchronized byte[] receive(boolean data, byte[] p) {
        if (data) {
            int size = p.length >= 8 ? (p[6] & 0xFF) << 8 | (p[7] & 0xFF) : -1;
            if (file == null || size != p.length - 8 || ((p[4] & 0xFF) << 8 | (p[5] & 0xFF)) != nextIndex) {
                badPackets.add(p);
            } else {
                nextIndex++;
                file.write(p, 8, size);
            }
            return null;
        }
        int sum = 0;
        for (int i = 0; i < p.length - 1; i++) {
            sum += p[i] & 0xFF;
        }
        if (p.length == 0 || (sum & 0xFF) != (p[p.length - 1] & 0xFF)) {
            badPackets.add(p);
            return null;
        }
        boolean framed = p.length >= 4 && p[0] == 'N' && p[1] == 'R';
        if (framed && p.length == 16 && p[2] == 0x0B && p[3] == 0x02) {
            file = new ByteArrayOutputStream();
            fileSize = ByteBuffer.wrap(p, 6, 4).getInt();
            fileCrc = ByteBuffer.wrap(p, 10, 4).getInt();
            nextIndex = 0;
            return withSum(new byte[] {'N', 'R', 0x0B, 0x02, p[4], 0x01});
        }
        if (!framed && file != null) {
            byte[] done = file.toByteArray();
            file = null;
            CRC32 crc = new CRC32();
            crc.update(done);
            boolean whole = done.length == fileSize && (int) crc.getValue() == fileCrc;
            (whole ? files : badPackets).add(whole ? done : p);
            return withSum(new byte[] {'N', 'R', 0x0B, (byte) 0x81, (byte) (whole ? 1 : 0)});
        }
        commands.add(p);
        return null;
    }

    private static byte[] withSum(byte[] p) {
        byte[] out = java.util.Arrays.copyOf(p, p.length + 1);
        for (byte b : p) {
            out[p.length] += b;
        }
        return out;
    }
}
