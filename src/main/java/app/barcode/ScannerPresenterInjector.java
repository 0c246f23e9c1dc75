/*
 * Stores the delegate presenter directly in the scanner activity's presenter field, replacing
 * whatever was there.
 */
package app.barcode;

import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;

import app.barcode.presenter.ScannerDelegatePresenter;

public final class ScannerPresenterInjector {
   public static void injectPresenter(ActivityBarcodeScanner scanner, ScannerDelegatePresenter presenter) {
      scanner.presenter = presenter;
   }
}
