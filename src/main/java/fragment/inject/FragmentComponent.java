/*
 * Injection contract that AppComponent hands out through getFragmentComponent. Each method takes
 * one non-null fragment of a distinct concrete type and has its own name, with no generic entry
 * point. Supporting another fragment type therefore means adding a method here. The targets are
 * map fragments, order detail panels, reservation lists, start-work and check screens, a web view,
 * the H5 container and an order alert.
 */
package fragment.inject;

import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container;
import com.velvafen.mobile.delivery.map.baidu.CollapsibleBaiduMapFragment;
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment;
import com.velvafen.mobile.delivery.order.card.fragment.FragmentOrderAlert;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentFinalStateOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewFinalStateOrderDetailItem;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewOrderDetailItem;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentOrderDetailBehind;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;
import com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck.FragmentVehicleCheckDescription;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHasReserved;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHistoryReservation;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentWaitingReserved;
import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessFragment;
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;
import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;

import app.map.tencent.TencentMapFragment;

import org.jetbrains.annotations.NotNull;

public interface FragmentComponent {
     /**
      * The three map methods differ only by fragment type: Baidu, AMap and Tencent, with the
      * Tencent one named injectFragmentBinding.
      */
     void injectBaiduMapFragment(@NotNull CollapsibleBaiduMapFragment fragment);
 
     void injectAMapFragment(@NotNull CollapsibleAMapFragment fragment);
 
     void injectFragmentBinding(@NotNull TencentMapFragment fragment);
 
     /**
      * Detail fragments come in pairs: a behind panel and an item for normal orders, each with a
      * separate final-state counterpart.
      */
     void injectOrderDetailBehind(@NotNull FragmentOrderDetailBehind fragment);
 
     void injectFinalStateDetailBehind(@NotNull FragmentFinalStateOrderDetailBehind fragment);
 
     void injectNewOrderDetail(@NotNull FragmentNewOrderDetailItem fragment);
 
     void injectNewFinalStateDetail(@NotNull FragmentNewFinalStateOrderDetailItem fragment);
 
     /**
      * The waiting, has-reserved and history reservation fragments each get their own entry.
      */
     void injectWaitingReserved(@NotNull FragmentWaitingReserved fragment);
 
     void injectHasReserved(@NotNull FragmentHasReserved fragment);
 
     void injectHistoryReservation(@NotNull FragmentHistoryReservation fragment);
 
     /**
      * Start-work and check screens follow: meal-box photo, FragmentObvoVio, vehicle check
      * description, selfie, upload confirm and liveness.
      */
     void injectMealBoxTakePhoto(@NotNull MealBoxTakePhotoFragment fragment);
 
     void injectObvoVio(@NotNull FragmentObvoVio fragment);
 
     void injectVehicleCheckDescription(@NotNull FragmentVehicleCheckDescription fragment);
 
     void injectSelfie(@NotNull ImmediateSelfieFragment fragment);
 
     void injectImmediateUpLoadConfirm(@NotNull FragmentImmediateUpLoadConfirm fragment);
 
     void injectLiveness(@NotNull ImmediateLivenessFragment fragment);
 
     void injectWebView(@NotNull FragmentCustomWebView fragment);
 
     /**
      * This is the fragment H5FragmentRouter falls back to; H5PresenterInjector also offers a
      * setter for its h5Presenter field.
      */
     void injectH5Container(@NotNull FragmentH5Container fragment);
 
     void injectOrderAlert(@NotNull FragmentOrderAlert fragment);
}
