/*
 * Minimal view contract that every scan presenter uses: closing, re-arming and enabling the
 * scanner, restoring state, and showing hints, counters, icons, tips and toasts; every object
 * argument is marked nullable.
 */
package app.barcode.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.location.request.FetchBScanPresenter;
import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface BaseScannerView extends BaseView {
   void finish();

   void refreshScanner();

   void restoreState(@Nullable Bundle state);

   void setScanEnabled(boolean enabled);

   void showCounter(int current, int total, int type);

   void showExtraInfo(@Nullable Bundle extras);

   void showHint(@Nullable String hint);

   void showIcon(@Nullable String text, @Nullable Drawable icon);

   void showTipByType(int type, @Nullable FetchBScanPresenter.ScanCheckCallback callback);

   void showToast(@Nullable String message);
}
