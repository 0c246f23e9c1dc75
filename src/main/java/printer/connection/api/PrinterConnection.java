/*
 * Contract for a printer link that offers raw byte writes, text writes and a disconnect, each able
 * to fail with IOException. The writes may also fail with a timeout or an interruption.
 */
package printer.connection.api;

import java.io.IOException;
import java.net.SocketTimeoutException;

public interface PrinterConnection {
	public void write(byte[] data) throws IOException,
			SocketTimeoutException, InterruptedException;

	public void writeText(String text) throws IOException,
			SocketTimeoutException, InterruptedException;
	public void disconnect() throws IOException;
}
