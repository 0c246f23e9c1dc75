/*
 * Sends bytes and text to a printer over a Bluetooth serial link. The constructor resolves the
 * device, connect() opens an RFCOMM socket and keeps its streams, writes go through the output
 * stream, and disconnect() closes all three. connect() must run first, since only it sets the
 * streams.
 */
package printer.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.UUID;

import printer.connection.api.PrinterConnection;

public class BluetoothConnection implements PrinterConnection {
	/**
	 * The standard Serial Port Profile service UUID, which connect() uses to open the RFCOMM
	 * socket.
	 */
	public final static UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public BluetoothAdapter adapter = null;
	public BluetoothDevice device = null;
	public BluetoothSocket socket = null;
	public InputStream inputStream = null;
	public OutputStream outputStream = null;
	public int timeout = 3000;
	public int chunkDelay = 100;
	public int pauseMillis = 200;
	public byte[] buffer = null;
	public int state = 0;
	public Boolean connected = false;
	/**
	 * The charset name used by writeText stays null until setCharset runs, and
	 * String.getBytes(null) throws, so it must be set before any text is sent.
	 */
	public String charset = null;

	public BluetoothConnection(BluetoothAdapter adapter, String address) {
		this.adapter = adapter;
		this.device = adapter.getRemoteDevice(address);
	}

	@Override
	public void writeText(String data) throws IOException,
			SocketTimeoutException, InterruptedException {
		if (data == null) {
			return;
		}
		try {
			outputStream.write(data.getBytes(this.charset));
			// The pause is one millisecond per five characters, with a minimum of one: 12
			// characters give 2 ms, and 3 characters give 0, which is raised to 1.
			long delay = data.length() / 5;
			if (delay == 0) {
				delay = 1;
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// an interrupted pause is ignored
			}

		} catch (Exception e) {
			new String("bluetooth write Io Error!");
			// Every failure here leaves the method as an IOException with no message or cause.
			throw new IOException();
		}
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void connect() throws IOException {
		socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
		socket.connect();
	}

	@Override
	public void disconnect() throws IOException {
		// Nested finally blocks attempt every close even if an earlier one fails, and any failure
		// is rethrown wrapped in an IOException.
		try {
			try {
				outputStream.close();
			} finally {
				try {
					inputStream.close();
				} finally {
					socket.close();
				}
			}
		} catch (Exception e) {
			new String("bluetooth disconnect Io Error!");
			throw new IOException(e);
		}
	}

	@Override
	public void write(byte[] data) throws IOException,
			SocketTimeoutException, InterruptedException {

		byte[] buf = null;

		if (data == null) {
			return;
		}

		int totalSize = data.length;
		System.currentTimeMillis();
		buf = new byte[totalSize];
		Arrays.fill(buf, (byte) 0);
		System.arraycopy(data, 0, buf, 0, totalSize);

		// Data larger than 1024 bytes is sent in 1024-byte chunks
		if (totalSize > 1024) {
			byte[] buf1 = new byte[1024];
			Arrays.fill(buf1, (byte) 0);

			int offset = 0;

			// For 2500 bytes this gives two full chunks and a 452-byte tail.
			int chunkCount = totalSize / 1024;
			int tailSize = totalSize % 1024;
			for (int i = 0; i < chunkCount; i++) {
				// offset goes back to 0 after each copy, so chunk i is read from position 1024 * i
				// into buf1 starting at 0.
				offset = 1024 * i + offset;
				System.arraycopy(buf, offset, buf1, offset - 1024 * i,
						1024);
				offset = 0;
				try {
					try {
						// A 100 ms pause comes before each full chunk, while the tail is written
						// without one.
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						// an interrupted pause is ignored
					}
					outputStream.write(buf1);
					new String(data);

				} catch (IOException e) {
					e.printStackTrace();
					new String("bluetooth write Io Error!");
					buf = null;
					buf1 = null;
					throw e;
				}
			}

			// The tail gets its own array of exactly the right size so that leftover bytes in buf1
			// are not sent; for 2500 bytes it carries bytes 2048 to 2499.
			if (tailSize != 0) {
				byte[] buf2 = new byte[tailSize];

				for (int i = 0; i < tailSize; i++) {
					buf2[i] = buf[1024 * chunkCount + i];
				}
				try {
					outputStream.write(buf2);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		} else {
			try {
				// Data of up to 1024 bytes, including exactly 1024, goes out in a single write
				// with no pause.
				outputStream.write(buf);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

}
