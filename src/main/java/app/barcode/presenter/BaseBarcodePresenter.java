/*
 * Shared base for scan presenters. It reads the delivery id and finish flag from the launch bundle
 * and checks each scanned code before handing it to the subclass's handleBarcode. It also posts
 * delayed scanner refreshes and hints on the app handler. Event bus registration happens in the
 * constructor and is undone in detachView, both gated by shouldRegisterEvents. Delayed work checks
 * for a view when it runs, so anything posted before detaching does nothing afterwards.
 */
package app.barcode.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.pelbeza.commons.tools.DevUtil;

import app.barcode.view.BaseScannerView;
import app.barcode.view.ScannerLifecycle;
import app.base.mvp.BasePresenter;
import app.util3.AppContextHolder;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBarcodePresenter<T extends BaseScannerView> extends BasePresenter<T> implements ScannerLifecycle {
   /**
    * Read from "is_need_finished" with a default of true; when false, only a forced finish event
    * closes the view.
    */
   public boolean needFinish;
   public Bundle intentBundle;
   public long deliveryId;
   public int intention;

   public BaseBarcodePresenter(int intention, Bundle bundle) {
      this.intentBundle = bundle;
      this.intention = intention;
      this.deliveryId = bundle.getLong("barcodeDeliveryId", 0L);
      this.needFinish = bundle.getBoolean("is_need_finished", true);
      // This runs inside the base constructor, before subclass field initializers, so an override
      // must not depend on subclass fields.
      if(this.shouldRegisterEvents()) {
         EventBus.getDefault().register(this);
      }

   }

   /**
    * ScannerDelegatePresenter.canFinish returns this value; the default true lets back close the
    * scanner.
    */
   public boolean canFinishOnBack() {
      return true;
   }

   public void finish() {
   }

   public abstract void handleBarcode(String barcode);

   public boolean isFlashSupported() {
      return false;
   }

   public void onBarcodeScanned(final String barcode) {
      // Null or empty codes never reach handleBarcode: a toast is shown and the scanner is
      // re-armed after 500 ms.
      if(TextUtils.isEmpty(barcode)) {
         ((BaseScannerView)this.getView()).showToast("条形码有误, 请重新扫描");
         this.scheduleRefresh(500L);
      } else {
         DevUtil.d("BaseBarcodeScannerPresenter", "Barcode is  " + barcode);
         this.handleBarcode(barcode);
      }

   }

   /**
    * Does nothing without an attached view; a forced event closes the view even when needFinish is
    * false.
    */
   public void onFinishEvent(FinishBarcodeCaptureEvent event) {
      if(this.getView() != null) {
         if(event.isForceFinish() || this.needFinish) {
            ((BaseScannerView)this.getView()).finish();
         }

      }
   }

   public void onFlashChanged(boolean enabled) {
   }

   public void onScanStart() {
   }

   public void onStartScan() {
   }

   public void onStopScan() {
   }

   public void scheduleRefresh(long delayMillis) {
      AppContextHolder.getHandler().postDelayed(new Runnable() {
         @Override
         public void run() {
            if(BaseBarcodePresenter.this.getView() == null) {
               return;
            }

            ((BaseScannerView)BaseBarcodePresenter.this.getView()).refreshScanner();
         }
      }, delayMillis);
   }

   public void postShowHint(long delayMillis, final String hint) {
      AppContextHolder.getHandler().postDelayed(new Runnable() {
         @Override
         public void run() {
            if(BaseBarcodePresenter.this.getView() == null) {
               return;
            }

            ((BaseScannerView)BaseBarcodePresenter.this.getView()).showHint(hint);
         }
      }, delayMillis);
   }

   public abstract boolean shouldRegisterEvents();

   @Override
   public void detachView() {
      // The isRegistered check keeps a repeated detach from unregistering an object that is no
      // longer registered.
      if(this.shouldRegisterEvents() && EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

      super.detachView();
   }
}
