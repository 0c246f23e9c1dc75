/*
 * Static conversions between AMap's LatLng and LatLonPoint types and the app's DadaLatLng, for
 * single points, lists, or a Step's points. List conversions iterate in order and build a fresh
 * ArrayList. Conversions toward AMap drop null points instead of failing.
 */
package app.map.geo;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.utils.route.pojo.Step;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AMapLatLngConverter extends MapNavigator {

  /**
   * Every element must be non-null, since toDadaLatLngFromPoint dereferences each one. The result
   * has the same size and order as the input.
   */
  public static List<DadaLatLng> toDadaLatLngList(@NotNull List<LatLonPoint> $this$toDadaLatLngList) {
    List<DadaLatLng> result = new ArrayList<>();
    Iterator iterator = $this$toDadaLatLngList.iterator();
    while (iterator.hasNext()) {
      Object element = iterator.next();
      DadaLatLng it = toDadaLatLngFromPoint((LatLonPoint) element);
      result.add(it);
    }
    return result;
  }

  @NotNull
  public static DadaLatLng toDadaLatLng(@NotNull LatLng $this$toDadaLatLng) {
    return new DadaLatLng($this$toDadaLatLng.latitude, $this$toDadaLatLng.longitude);
  }

  @NotNull
  public static DadaLatLng toDadaLatLngFromPoint(@NotNull LatLonPoint $this$toDadaLatLngFromPoint) {
    return new DadaLatLng(($this$toDadaLatLngFromPoint.getLatitude()), $this$toDadaLatLngFromPoint.getLongitude());
  }

  @NotNull
  public static List<LatLng> stepToAMapLatLngs(@NotNull Step $this$stepToAMapLatLngs) {
    List<LatLng> result = new ArrayList<>();
    Iterator iterator = $this$stepToAMapLatLngs.component1().iterator();
    while (iterator.hasNext()) {
      Object element = iterator.next();
      LatLng it = toAMapLatLng((DadaLatLng) element);
      if (it != null) {
        result.add(it);
      }
    }
    return result;
  }

  @NotNull
  public static List<LatLng> toAMapLatLngs(@NotNull List<DadaLatLng> $this$toAMapLatLngs) {
    List<LatLng> result = new ArrayList<>();
    Iterator iterator = $this$toAMapLatLngs.iterator();
    while (iterator.hasNext()) {
      Object element = iterator.next();
      LatLng it = toAMapLatLng((DadaLatLng) element);
      if (it != null) {
        result.add(it);
      }
    }
    return result;
  }

  @Nullable
  public static LatLng toAMapLatLng(@Nullable DadaLatLng $this$toAMapLatLng) {
    return $this$toAMapLatLng != null ? new LatLng($this$toAMapLatLng.component1(), $this$toAMapLatLng.component2()) : null;
  }

}
