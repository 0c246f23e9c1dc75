/*
 * Activity lifecycle calls that scanner presenters receive and forward.
 */
package app.barcode.view;

public interface ScannerLifecycle {
   void onDestroy();

   void onPause();

   void onResume();
}
