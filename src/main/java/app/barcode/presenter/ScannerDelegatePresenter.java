/*
 * Stands between the scanner activity and the concrete scan presenter. initPresenter builds that
 * presenter through PresenterFactory and attaches it to this presenter's view, and every other
 * method forwards to it. initPresenter has to run after this presenter has its view and before any
 * other call, because the forwarding methods use the presenter field without a null check.
 */
package app.barcode.presenter;

import android.os.Bundle;

import app.barcode.PresenterFactory;
import app.barcode.view.BarcodeScannerView;
import app.barcode.view.ScannerLifecycle;
import app.base.mvp.BasePresenter;

public class ScannerDelegatePresenter extends BasePresenter<BarcodeScannerView> implements ScannerLifecycle {
   public BaseBarcodePresenter presenter;

   public boolean canFinish() {
      return this.presenter.canFinishOnBack();
   }

   public void finish() {
      this.presenter.finish();
   }

   public BaseBarcodePresenter getPresenter() {
      return this.presenter;
   }

   public boolean hasPendingScan() {
      return this.presenter.isFlashSupported();
   }

   public void initPresenter(Bundle bundle) {
      this.presenter = PresenterFactory.create(bundle);
      this.presenter.attachView(this.getView());
   }

   public void inputBarcode(String barcode) {
      this.presenter.onBarcodeScanned(barcode);
   }

   @Override
   public void onDestroy() {
      this.presenter.onDestroy();
   }

   @Override
   public void onPause() {
      this.presenter.onPause();
   }

   @Override
   public void onResume() {
      this.presenter.onResume();
   }

   public void resetScan() {
      this.presenter.onScanStart();
   }

   public void setDelay(long delayMillis) {
      this.presenter.scheduleRefresh(delayMillis);
   }

   public void setFlash(boolean enabled) {
      this.presenter.onFlashChanged(enabled);
   }

   public void startScan() {
      this.presenter.onStartScan();
   }

   public void stopScan() {
      this.presenter.onStopScan();
   }

   @Override
   public void detachView() {
      // The inner presenter detaches first, which also leaves the event bus when it registered,
      // and only then does this presenter drop its view.
      this.presenter.detachView();
      super.detachView();
   }
}
