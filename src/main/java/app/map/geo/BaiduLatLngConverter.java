/*
 * Static conversions between Baidu's LatLng and DadaLatLng, for single points, lists, or a Step's
 * points. Unlike the AMap converter, nothing is filtered: each point becomes a new LatLng, so
 * outputs match the input's length and order.
 */
package app.map.geo;

import com.baidu.mapapi.model.LatLng;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.utils.route.pojo.Step;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaiduLatLngConverter extends MapNavigator {

  @NotNull
  public static DadaLatLng toDadaLatLng(@NotNull LatLng $this$toDadaLatLng) {
    return new DadaLatLng($this$toDadaLatLng.latitude, $this$toDadaLatLng.longitude);
  }

  @NotNull
  public static List<LatLng> stepToBaiduLatLngs(@NotNull Step $this$stepToBaiduLatLngs) {
    List<LatLng> converted = new ArrayList<>();
    Iterator iterator = $this$stepToBaiduLatLngs.component1().iterator();
    while (iterator.hasNext()) {
      Object item = iterator.next();
      LatLng result = BaiduLatLngConverter.toBaiduLatLng((DadaLatLng) item);
      converted.add(result);
    }
    return converted;
  }

  @NotNull
  public static List<LatLng> toBaiduLatLngs(@NotNull final List<DadaLatLng> $this$toBaiduLatLngs) {
    List<LatLng> converted = new ArrayList<>();
    Iterator iterator = $this$toBaiduLatLngs.iterator();
    while (iterator.hasNext()) {
      Object item = iterator.next();
      LatLng result = BaiduLatLngConverter.toBaiduLatLng((DadaLatLng) item);
      converted.add(result);
    }
    return converted;
  }

  @NotNull
  public static LatLng toBaiduLatLng(@NotNull DadaLatLng $this$toBaiduLatLng) {
    return new LatLng($this$toBaiduLatLng.component1(), $this$toBaiduLatLng.component2());
  }

}
