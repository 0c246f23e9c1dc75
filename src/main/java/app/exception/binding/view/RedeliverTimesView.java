/*
 * Receives loaded redelivery times as a non-null list that accepts lists of any RedeliverTime
 * subtype.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.RedeliverTime;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface RedeliverTimesView extends BaseView {
    void onRedeliverTimesLoaded(@NotNull List<? extends RedeliverTime> times);
}
