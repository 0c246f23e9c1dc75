/*
 * Chooses the concrete scan presenter from the integer read from the bundle's "barcodeIntention"
 * entry. Each presenter is built with that same intention and the whole bundle, so it can read its
 * own extra arguments. Two switches run in turn: the first covers most values from 10 to 20, the
 * second covers 1, 9 and 24 to 27, and any value matched by neither ends at the general barcode
 * presenter.
 */
package app.barcode;

import android.os.Bundle;

import com.velvafen.mobile.delivery.order.operation.presenter.ResidentHomeScanPresenter;

import app.barcode.presenter.BaseBarcodePresenter;
import app.location.request.FetchBScanPresenter;
import app.order.barcode.ArriveShopScanPresenter;
import app.order.barcode.ArriveShopScanPresenter2;
import app.order.barcode.BarcodeArriveShopPresenter;
import app.order.barcode.BarcodeScanPresenter;
import app.order.barcode.PartnerBarcodePresenter;
import app.order.barcode.MedicineBoxScanPresenter;
import app.order.barcode.OrderBarcodePresenter;
import app.order.barcode.OrderScanPresenter;
import app.order.barcode.PackageScanPresenter;
import app.order.barcode.ScanCodePresenter;
import app.order.barcode.ScanEventPresenter;
import app.order.barcode.ManualEnterPresenter;
import app.order.barcode.SupplierScanPresenter;

public class PresenterFactory {
   // Picks the scan presenter for the intention stored in the bundle.
   public static BaseBarcodePresenter create(Bundle bundle) {
      // A bundle without the key gives 0, which matches no case in either switch and so yields
      // BarcodeScanPresenter.
      int intention = bundle.getInt("barcodeIntention", 0);
      switch(intention) {
      case 10:
         return new BarcodeArriveShopPresenter(intention, bundle);
      case 11:
         return new ArriveShopScanPresenter(intention, bundle);
      case 12:
         return new ArriveShopScanPresenter2(intention, bundle);
      case 13:
         return new OrderScanPresenter(intention, bundle);
      case 15:
         return new ManualEnterPresenter(intention, bundle);
      case 16:
      case 17:
         // Intentions 16 and 17 reach the same class, each constructed with its own number.
         return new FetchBScanPresenter(intention, bundle);
      case 18:
         return new ScanEventPresenter(intention, bundle);
      case 19:
         return new ScanCodePresenter(intention, bundle);
      case 20:
         return new ResidentHomeScanPresenter(intention, bundle);
      default:
         // Unmatched values, 14 among them, leave the first switch and are tried against the
         // second.
         break;
      }

      switch(intention) {
      case 1:
         return new OrderBarcodePresenter(intention, bundle);
      case 9:
         return new PartnerBarcodePresenter(intention, bundle);
      case 26:
         return new SupplierScanPresenter(intention, bundle);
      case 27:
         return new MedicineBoxScanPresenter(intention, bundle);
      case 24:
      case 25:
         return new PackageScanPresenter(intention, bundle);
      default:
         // Example: intention 14, 21 or 0 ends up here.
         return new BarcodeScanPresenter(intention, bundle);
      }
   }
}
