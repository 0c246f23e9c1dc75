package printer;

import android.hardware.usb.UsbDevice;

/** Stand-in for the HPRT printer SDK's port (not served): the members that `UsbPrinter` implements. */
public interface PrinterLink {
    boolean close();

    int write(byte[] data);

    int open(UsbDevice usbDevice);

    byte[] read(int retries);

    int scanDevices(String printerName);

    boolean isSupported(String printerName, String ip);

    void setLogEnabled(boolean isEnabled);
}
