package scanner.library.core.api;

import com.google.zxing.BarcodeFormat;

/**
 * Receives each decoded barcode: its text (empty when nothing was read) and its format.
 */
public interface BarcodeResultListener {
    void onResult(String result, BarcodeFormat format);
}
