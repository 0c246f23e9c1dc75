/*
 * Picks a concrete map fragment from an integer map type for four screens: beyond-grid list,
 * receiver feedback, collapsible map and circle map. Type 2 selects the Baidu-package fragments
 * and type 1 the Tencent ones where they exist. Type 0 or any unmatched value falls back to the
 * AMap fragments. Each call builds a new fragment; the factory holds no state, and INSTANCE is its
 * shared instance.
 */
package app.map.geo;

import androidx.fragment.app.Fragment;

import com.velvafen.mobile.delivery.map.baidu.BaiduMapWithCircleFragment;
import com.velvafen.mobile.delivery.map.baidu.CollapsibleBaiduMapFragment;
import com.velvafen.mobile.delivery.map.gaode.AMapWithCircleFragment;
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment;
import com.velvafen.mobile.delivery.map.tencent.TencentMapWithCircleFragment;
import com.velvafen.mobile.delivery.pojo.GridInfo;

import java.util.List;

import aoi.feedback.map.AMapBeyondGridFragment;
import aoi.feedback.map.AoiFeedbackMapFragment;
import app.base.fragment.BaseFragment;
import app.delivery.map.presenter.MapStateListener;
import app.delivery.map.presenter.baidu.BaiduAoiFeedbackFragment;
import app.delivery.map.presenter.baidu.ReceiverListFragment;
import app.map.tencent.TencentMapFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapFragmentFactory {

  public static final MapFragmentFactory INSTANCE = new MapFragmentFactory();

  @NotNull
  public final Fragment createGridFragment(int mapType, @NotNull List<GridInfo> grids) {
    Fragment fragment;
    if (mapType != 0) {
      if (mapType != 2) {
        fragment = new AMapBeyondGridFragment(grids);
      } else {
        fragment = new ReceiverListFragment(grids);
      }
    } else {
      fragment = new AMapBeyondGridFragment(grids);
    }
    return fragment;
  }

  @NotNull
  public final Fragment createReceiverFragment(int mapType, long orderId, @NotNull String fromType, int orderType) {
    Fragment fragment;
    if (mapType != 0) {
      if (mapType != 1) {
        if (mapType != 2) {
          fragment = AoiFeedbackMapFragment.Factory.create(orderId, fromType, orderType);
        } else {
          fragment = BaiduAoiFeedbackFragment.Companion.create(orderId, fromType, orderType);
        }
      } else {
        // No Tencent building-feedback page exists: the AMap feedback page serves type 1 too.
        fragment = AoiFeedbackMapFragment.Factory.create(orderId, fromType, orderType);
      }
    } else {
      fragment = AoiFeedbackMapFragment.Factory.create(orderId, fromType, orderType);
    }
    return fragment;
  }

  /**
   * Fills omitted arguments from the bitmask arg3: bit 2 sets arg1, the orderType, to -1, and bit
   * 4 sets orderId to -1; bit 1 and obj are ignored. Example: arg3 = 6 calls
   * createCollapsibleMap(type, -1, -1).
   */
  public static BaseFragment createCollapsibleMapDefaults(MapFragmentFactory factory, int type, int arg1, int orderId, int arg3, Object obj) {
    if ((arg3 & 2) != 0) {
      arg1 = -1;
    }
    if ((arg3 & 4) != 0) {
      orderId = -1;
    }
    return factory.createCollapsibleMap(type, arg1, orderId);
  }

  @NotNull
  public final BaseFragment createCollapsibleMap(int type, int orderType, int orderId) {
    BaseFragment fragment;
    if (type != 0) {
      if (type != 1) {
        if (type != 2) {
          fragment = new CollapsibleAMapFragment(orderType, orderId);
        } else {
          fragment = new CollapsibleBaiduMapFragment(orderType, orderId);
        }
      } else {
        fragment = new TencentMapFragment(orderType, orderId);
      }
    } else {
      fragment = new CollapsibleAMapFragment(orderType, orderId);
    }
    return fragment;
  }

  @NotNull
  public final Fragment createCircleMap(int mapType, int distance, float radius, double latitude, double longitude, @Nullable MapStateListener listener) {
    Fragment fragment;
    if (mapType != 0) {
      if (mapType != 1) {
        if (mapType != 2) {
          fragment = AMapWithCircleFragment.Companion.newInstance(distance, radius, latitude, longitude, listener);
        } else {
          fragment = BaiduMapWithCircleFragment.Factory.create(distance, radius, latitude, longitude, listener);
        }
      } else {
        fragment = TencentMapWithCircleFragment.Companion.newInstance(distance, radius, latitude, longitude, listener);
      }
    } else {
      fragment = AMapWithCircleFragment.Companion.newInstance(distance, radius, latitude, longitude, listener);
    }
    return fragment;
  }
}
