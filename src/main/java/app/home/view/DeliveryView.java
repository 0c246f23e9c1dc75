/*
 * View contract for showing an alert item and the list of track states of a supplier.
 */
package app.home.view;

import app.mvp.BaseView;

import com.velvafen.mobile.delivery.pojo.AlertItemBeen;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.land.pojo.TrackStateInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DeliveryView extends BaseView {
  void showAlert(@NotNull AlertItemBeen alert);

  void showSupplierTracks(@NotNull Supplier supplier, @NotNull List<TrackStateInfo> trackList);
}
