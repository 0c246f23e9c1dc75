/*
 * Lifecycle listener for the scanner activity that binds and unbinds the activity as the view of
 * the presenter held in its field.
 */
package app.barcode;

import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;

import app.lifecycle2.LifecycleListener;

public class ScannerViewCallback implements LifecycleListener<ActivityBarcodeScanner> {
   @Override
   public void onDetach(ActivityBarcodeScanner scanner) {
      scanner.presenter.attachView(scanner);
   }

   @Override
   public void onAttach(ActivityBarcodeScanner scanner) {
      scanner.presenter.detachView();
   }
}
