/*
 * Single-method callback for a chosen redelivery time, which is declared never null.
 */
package app.exception.binding.dialog;

import com.velvafen.mobile.delivery.pojo.exceptionreport.RedeliverTime;

import org.jetbrains.annotations.NotNull;

public interface RedeliverTimeListener {
    void onRedeliverTimeSelected(@NotNull RedeliverTime time);
}
