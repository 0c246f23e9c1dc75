/*
 * Redelivery dialog callbacks; the selected time may arrive null, unlike in RedeliverTimeListener,
 * so implementers must check it.
 */
package app.exception.binding.dialog;

import com.velvafen.mobile.delivery.pojo.exceptionreport.RedeliverTime;

import org.jetbrains.annotations.Nullable;

public interface RedeliverDialogListener {
    void onConfirm();
    void onRedeliverTimeSelected(@Nullable RedeliverTime time);
    void onDismiss();
}
