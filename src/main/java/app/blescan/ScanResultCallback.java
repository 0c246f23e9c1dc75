/*
 * Hands each resolved scan result, or an integer error code when scanning fails, to the
 * implementer.
 */
package app.blescan;

import com.velvafen.mobile.delivery.blueflexsrceen.scan.ResolvedScanResult;

import org.jetbrains.annotations.NotNull;

public interface ScanResultCallback {
	void onScanResult(@NotNull ResolvedScanResult result);

	void onScanError(int errorCode);
}
