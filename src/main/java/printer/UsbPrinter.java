/*
 * Connects to a USB printer through the Android USB host API and exposes it as a PrinterLink for
 * writing and reading bytes. There are two ways to set up the connection. In one, scanDevices
 * requests permission for the first printer-class device and the usbReceiver broadcast then opens
 * it; in the other, open() opens a given device directly and also checks it with a challenge built
 * by CheckPrinter. Both pick bulk endpoints from interface 0, claim it, and read the product
 * string into description. write, writeBytes and read rely on the connection and endpoints left by
 * either path. connected, description and key are static, so every instance shares them.
 */
package printer;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

import PRTAndroidSDKA300.CheckPrinter;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UsbPrinter implements PrinterLink {

    public static List<String> pendingOutput = new ArrayList<>();
    public static List<String> receivedLines = new ArrayList<>();
    /**
     * Static, so it holds the last state set by any instance; scanDevices sets it true as soon as
     * a printer-class device is found, before permission is granted.
     */
    public static boolean connected = false;
    public UsbManager usbManager = null;
    public UsbDevice usbDevice = null;
    public UsbDeviceConnection connection = null;
    public PendingIntent permissionIntent = null;
    /**
     * Holds the trimmed product string read from the device; static like connected.
     */
    public static String description = "";
    public int flags = 0;
    public Context context = null;
    public UsbEndpoint writeEndpoint = null;
    public UsbEndpoint readEndpoint = null;
    /**
     * Timeouts in milliseconds for each bulkTransfer: read applies them per attempt and writeBytes
     * per chunk.
     */
    public int readTimeout = 1000;
    public int writeTimeout = 1000;
    /**
     * Set by open(). While true, usbReceiver ignores permission broadcasts, and nothing in this
     * class sets it back to false.
     */
    public boolean opening = false;
    /**
     * Passed to CheckPrinter in open(); each new instance replaces it for all instances.
     */
    public static String key = "";

    /**
     * Handles the permission result that scanDevices requests. On a grant it opens the device,
     * selects endpoints, reads the product string and marks the printer connected, without the
     * challenge check that open() performs. A denial or a failed open marks it disconnected.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // 这是用户授权连接打印机的广播接收器
            if ("com.android.example.PRTSDK".equals(action)) {
                if (isOpening(UsbPrinter.this)) return;

                // Locks on the receiver object itself, so overlapping broadcasts do their setup
                // one at a time.
                synchronized (this) {
                    usbDevice = (UsbDevice) intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing permission extra defaults to false and is handled as a denial.
                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                        if (getDevice(UsbPrinter.this) != null) {
                            // getUsbManager returns the manager set by scanDevices or open, so one
                            // of them must have run before a grant arrives.
                            connection = null;
                            // 打开usb接口
                            connection = getUsbManager(UsbPrinter.this).openDevice(getDevice(UsbPrinter.this));
                            if (connection == null) {
                                UsbPrinter.setConnected(false);
                                return;
                            }
                            try {
                                // 获取一个usb接口
                                UsbInterface usbInterface = getDevice(UsbPrinter.this).getInterface(0);
                                // Only interface 0 is examined. When it is printer class (7), IN
                                // endpoints become the read endpoint and OUT endpoints the write
                                // endpoint. A later endpoint of the same direction replaces an
                                // earlier one, and a lone endpoint serves both.
                                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                                    //判断usb接口是打印类型
                                    if (7 == usbInterface.getInterfaceClass() && ep.getDirection() == UsbConstants.USB_DIR_IN) {
                                        // 获取usb读端点
                                        setReadEndpoint(UsbPrinter.this, ep);
                                        // 只有一个端点时，它同时用于读写
                                        if (usbInterface.getEndpointCount() == 1) {
                                            setWriteEndpoint(UsbPrinter.this, ep);
                                        }
                                    }

                                    if (7 == usbInterface.getInterfaceClass() && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                                        // 获取usb写端点
                                        setWriteEndpoint(UsbPrinter.this, ep);
                                        // 只有一个端点时，它同时用于读写
                                        if (usbInterface.getEndpointCount() == 1) {
                                            setReadEndpoint(UsbPrinter.this, ep);
                                        }
                                    }
                                }

                                connection = getUsbManager(UsbPrinter.this).openDevice(getDevice(UsbPrinter.this));
                                // Passing true asks Android to detach any kernel driver so this
                                // connection owns the interface.
                                connection.claimInterface(usbInterface, true); // 对接口进行独占
                            } catch (Exception e) {
                                UsbPrinter.setConnected(false);
                                return;
                            }

                            // 获取usb描述
                            byte[] rawDescriptors = connection.getRawDescriptors();
                            byte[] string = null;
                            try {
                                byte[] buffer = new byte[255];
                                // Under the USB standard, byte 15 of the device descriptor is the
                                // index of the product string.
                                byte iProduct = rawDescriptors[15];
                                // wValue carries descriptor type 3 (string) in the high byte and
                                // the string index in the low byte; language id 0 is passed as
                                // wIndex.
                                int indexLangs = (0x03 << 8) | iProduct;
                                // Request type 0x80 with request 6 is a standard GET_DESCRIPTOR
                                // read into buffer, up to 255 bytes, with no timeout.
                                int leng = connection.controlTransfer(0x80, 0x06, indexLangs, 0,
                                        buffer, 0xff, 0);

                                // The reply is a 2-byte header followed by UTF-16LE text, and
                                // keeping the bytes at even positions takes each character's low
                                // byte. For example, leng 10 yields 4 characters from buffer[2],
                                // [4], [6] and [8].
                                if (leng > 2) {
                                    string = new byte[(leng - 2) / 2];
                                    int j = 0;
                                    for (int i = 2; i < leng; i++) {
                                        if (i % 2 == 0) {
                                            string[j] = buffer[i];
                                            j++;
                                        }
                                    }
                                    setDescription(new String(string, "ASCII"));
                                } else {
                                    setDescription(new String(buffer, 2, leng, "ASCII"));
                                }
                                setDescription(getDescription().trim());
                                try {
                                    // Waits 100 ms before marking connected; an interrupt is only
                                    // printed.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                setConnected(true);
                            } catch (UnsupportedEncodingException e) {
                                e.getStackTrace();
                            }
                        }
                    } else {
                        UsbPrinter.setConnected(false);
                    }
                }
            }

            // 用户移除外接usb设备广播接收器
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                usbDevice = (UsbDevice) intent
                        .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (getDevice(UsbPrinter.this) != null) {
                    close();
                }
            }
        }
    };

    /**
     * 使用usb方式连接打印机
     *
     * @param context Activity上下文
     * @param key     验证加密秘钥
     */
    public UsbPrinter(Context context, String key) {
        // Creates the permission PendingIntent with the custom action and registers usbReceiver
        // for that action on the given context.
        this.context = context;
        permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.android.example.PRTSDK"), 0);
        IntentFilter filter = new IntentFilter("com.android.example.PRTSDK");

        this.context.registerReceiver(usbReceiver, filter);

        UsbPrinter.key = key;
    }

    public static void setUsbDevice(UsbPrinter usbPrinter, UsbDevice usbDevice) {
        usbPrinter.usbDevice = usbDevice;
    }

    public static void setConnection(UsbPrinter usbPrinter, UsbDeviceConnection connection) {
        usbPrinter.connection = connection;
    }

    public static void setReadEndpoint(UsbPrinter usbPrinter, UsbEndpoint readEndpoint) {
        usbPrinter.readEndpoint = readEndpoint;
    }

    public static void setConnected(boolean connected) {
        UsbPrinter.connected = connected;
    }

    public static boolean isOpening(UsbPrinter usbPrinter) {
        return usbPrinter.opening;
    }

    public static UsbDevice getDevice(UsbPrinter usbPrinter) {
        return usbPrinter.usbDevice;
    }

    public static void setWriteEndpoint(UsbPrinter usbPrinter, UsbEndpoint writeEndpoint) {
        usbPrinter.writeEndpoint = writeEndpoint;
    }

    public static void setDescription(String description) {
        UsbPrinter.description = description;
    }

    public static UsbManager getUsbManager(UsbPrinter usbPrinter) {
        return usbPrinter.usbManager;
    }

    public static UsbDeviceConnection getConnection(UsbPrinter usbPrinter) {
        return usbPrinter.connection;
    }

    public static String getDescription() {
        return description;
    }

    /**
     * 关闭端口
     *
     * @return 始终返回true
     */
    @Override
    @SuppressLint("NewApi")
    public boolean close() {
        // Acts only when a device is set. The connection is closed before both references are
        // cleared, and the shared connected flag drops to false.
        if (usbDevice != null) {
            connection.close();
            connection = null;
            usbDevice = null;
            connected = false;
        }
        return true;
    }

    /**
     * 端口写数据
     *
     * @param data 字节数组(byte[])
     * @return 写入的字节数，失败返回-1
     */
    @Override
    public int write(byte[] data) {
        // Sends the whole array and returns its length, or -1 as writeBytes does.
        return writeBytes(data, 0, data.length);
    }

    /**
     * 打开端口（使用usb方式），并校验打印机
     *
     * @param usbDevice 要打开的usb端口(usbDevice)
     * @return 0：成功（usbDevice为空时也返回0），-1：无法打开设备，-2：编码不支持，-3：打印机校验失败，-4：发生异常
     */
    @Override
    public int open(UsbDevice usbDevice) {
        // Runs the whole setup synchronously instead of waiting for the permission broadcast, then
        // proves the device with a challenge and reply. Any exception not caught inside reaches
        // the outer catch and returns -4.
        try {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

            opening = true;

            // A null device still returns 0 with connected left false, so callers must check
            // connected as well as the return code.
            if (usbDevice != null) {
                connection = null;
                connection = usbManager.openDevice(usbDevice);

                if (connection == null) {
                    UsbPrinter.connected = false;
                    return -1;
                }

                UsbInterface usbInterface = usbDevice.getInterface(0);

                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                    //判断usb接口是打印类型
                    if (7 == usbInterface.getInterfaceClass() && ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        // 获取usb读端点
                        readEndpoint = ep;
                        // 只有一个端点时，它同时用于读写
                        if (usbInterface.getEndpointCount() == 1) {
                            writeEndpoint = ep;
                        }
                    }

                    if (7 == usbInterface.getInterfaceClass() && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        // 获取usb写端点
                        writeEndpoint = ep;
                        // 只有一个端点时，它同时用于读写
                        if (usbInterface.getEndpointCount() == 1) {
                            readEndpoint = ep;
                        }
                    }
                }

                connection = usbManager.openDevice(usbDevice);
                connection.claimInterface(usbInterface, true); // 对接口进行独占

                // 读取usb产品描述字符串
                byte[] rawDescriptors = connection.getRawDescriptors();
                byte[] string = null;
                try {
                    byte[] buffer = new byte[255];
                    byte iProduct = rawDescriptors[15];
                    int indexLangs = (0x03 << 8) | iProduct;

                    int leng = connection.controlTransfer(0x80, 0x06, indexLangs, 0,
                            buffer, 0xff, 0);

                    if (leng > 2) {
                        string = new byte[(leng - 2) / 2];
                        int j = 0;
                        for (int i = 2; i < leng; i++) {
                            if (i % 2 == 0) {
                                string[j] = buffer[i];
                                j++;
                            }
                        }
                        description = new String(string, "ASCII");
                    } else {
                        description = new String(buffer, 2, leng, "ASCII");
                    }
                    description = description.trim();

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // MD5Rand holds the 19-byte challenge written to the printer, and MD5 the 16
                    // bytes its reply must contain.
                    byte[] MD5 = new byte[16];
                    byte[] MD5Rand = new byte[19];
                    boolean result = false;

                    // 生成发送给打印机的校验数据及期望的应答
                    new CheckPrinter(context, MD5Rand, MD5, key);
                    HPRTPrinterHelper.logcat("MD5Rand:" + HPRTPrinterHelper.bytetohex(MD5Rand));
                    HPRTPrinterHelper.logcat("MD5Return:" + HPRTPrinterHelper.bytetohex(MD5));

                    // The challenge goes out through writeEndpoint; read(2) then makes up to two
                    // bulk reads of up to 1024 bytes each.
                    int write_result = write(MD5Rand);
                    if (write_result > 0) {
                        byte[] data = read(2);
                        HPRTPrinterHelper.logcat("PrinterReturn:" + HPRTPrinterHelper.bytetohex(data));
                        if (data.length != 0x00) {
                            String md5String = HPRTPrinterHelper.bytetohex(MD5);
                            // Both sides are compared as hex text with contains, so the reply may
                            // carry extra bytes around the expected 16.
                            if (HPRTPrinterHelper.bytetohex(data).contains(md5String)) {
                                result = true; // 是正确的打印机品牌
                            } else {
                                String result1 = "CheckPrinterNot Right Printer." + HPRTPrinterHelper.bytetohex(data);
                            }
                        } else {
                            // 如果无返回，再次写入
                            write_result = write(MD5Rand);
                            if (write_result > 0) {
                                byte[] data1 = read(2);
                                if (data1.length != 0x00) {
                                    String md5String = HPRTPrinterHelper.bytetohex(MD5);
                                    if (HPRTPrinterHelper.bytetohex(data1).contains(md5String)) {
                                        result = true; // 是正确的打印机品牌
                                    } else {
                                        String result1 = "CheckPrinterNot Right Printer." + HPRTPrinterHelper.bytetohex(data1);
                                    }
                                }
                            }
                        }
                    }

                    // Covers a wrong reply, no reply after two writes, or a failed write; the
                    // device is closed and -3 returned.
                    if (!result) {
                        UsbPrinter.connected = false;
                        close();
                        return -3;
                    }

                    UsbPrinter.connected = true;
                    return 0;
                } catch (UnsupportedEncodingException e) {
                    return -2;
                }
            } else {
                UsbPrinter.connected = false;
                return 0;
            }
        } catch (Exception e) {
            UsbPrinter.connected = false;
            return -4;
        }
    }

    /**
     * 端口读数据
     *
     * @param retries 读取尝试次数
     * @return 接收到的字节数组(byte[])
     */
    @Override
    public byte[] read(int retries) {
        // Makes up to retries bulk reads, each waiting readTimeout ms, and returns the first
        // non-empty chunk copied into an exact-size array. With retries 2 and the default 1000 ms
        // it waits about two seconds at most. Zero or negative retries, no data, or an exception
        // all give an empty array.
        int retryTimes = retries;
        byte receiveByteTemp[] = new byte[1024];

        byte receiveByte[] = new byte[0];
        while (retryTimes > 0) {
            try {
                int receiveByteLength = connection.bulkTransfer(readEndpoint,
                        receiveByteTemp, receiveByteTemp.length, readTimeout);
                if (receiveByteLength > 0) {

                    receiveByte = new byte[receiveByteLength];
                    for (int i = 0; i < receiveByteLength; i++) {
                        receiveByte[i] = receiveByteTemp[i];
                    }

                    break;
                }
            } catch (Exception ex) {

                // An exception, such as one from a null connection, ends the attempts at once
                // instead of retrying.
                break;
            }

            retryTimes--;
        }

        return receiveByte;
    }

    /**
     * Picks the first device in the manager's list that has any printer-class interface, requests
     * permission for it and returns 0 at once. The grant arrives later in usbReceiver, which does
     * the connecting.
     */
    @SuppressLint("NewApi")
    @Override
    public int scanDevices(String printername) {
        usbManager = (UsbManager) context
                .getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        while (deviceIterator.hasNext()) {
            // usbDevice is overwritten for each device visited, so after a failed scan it holds
            // the last one examined.
            usbDevice = deviceIterator.next();
            int count = usbDevice.getInterfaceCount();
            for (int i = 0; i < count; i++) {
                if (usbDevice.getInterface(i).getInterfaceClass() == 7) {
                    usbManager.requestPermission(usbDevice, permissionIntent);
                    connected = true;
                    return 0;
                }
            }
        }
        connected = false;
        return -1;
    }

    /**
     * Returns -1 without a connection, on a -1 transfer result, or on any exception; otherwise
     * returns length. Data goes out in chunks of at most 10000 bytes through one reused buffer.
     */
    @SuppressLint("NewApi")
    public int writeBytes(byte b[], int offset, int length) {
        try {
            if (connection == null) {
                return -1;
            }

            byte[] temp = new byte[10000];

            // When logging is on, the whole input array is appended to SDK_log.txt, as hex text if
            // isHex is set.
            if (HPRTPrinterHelper.isWriteLog) {
                if (HPRTPrinterHelper.isHex) {
                    LogFile.writeLog(HPRTPrinterHelper.bytetohex(b).getBytes(), "HPRT_SDK", "SDK_log.txt", true, true);
                } else {
                    LogFile.writeLog(b, "HPRT_SDK", "SDK_log.txt", true, true);
                }
            }
            // 按每次最多10000字节分段写入
            int remaining = length;
            while (remaining > 0) {
                int c = Math.min(remaining, 10000);
                // The source index is length - remaining; for length 25000 the chunks are 10000,
                // 10000 and 5000 bytes, taken from indexes 0, 10000 and 20000.
                System.arraycopy(b, length - remaining, temp, 0, c);
                int ret = connection.bulkTransfer(writeEndpoint, temp, c,
                        writeTimeout);
                // Any other result, including a count shorter than c, is taken as the whole chunk
                // sent.
                if (ret == -1) {
                    return -1;
                }
                remaining -= c;
            }
            return length;
        } catch (Exception e) {
            String result = "WriteData --> error " + e.getMessage();
            return -1;
        }
    }

    @Override
    public boolean isSupported(String printerName, String ip) {
        // Reports false for every printer name and address.
        return false;
    }

    @Override
    public void setLogEnabled(boolean isEnabled) {

    }

}
