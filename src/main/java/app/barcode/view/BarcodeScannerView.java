/*
 * Screen contract for the scanner activity beyond the basic scanner view. It covers dialogs, the
 * work-mode prompt, order, order-set and task display, progress, results, status and messages.
 * initPresenter passes this presenter's view to the concrete presenter, which calls it.
 */
package app.barcode.view;

import android.content.DialogInterface;

import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;

import java.util.ArrayList;

public interface BarcodeScannerView extends BaseScannerView {
   void dismissDialog();

   void showOpenWorkDialog();

   void showDialog(String message, int type, DialogInterface.OnClickListener listener);

   void showOrderConfirm(Order order);

   void showOrderDetail(Order order);

   void showOrderError(Order order);

   void showOrderList(ArrayList<Order> orders);

   void showOrderSet(JDOrderSet orderSet, String barcode);

   void showProgress(int current, int total);

   void showResult(boolean success, String title, String message);

   void showStatus(int status);

   void showTask(Task task);

   void showTaskItem(Task task, int position);

   void showTip(String message);

   void showWarning(String message);

   void showNotice(String message);
}
