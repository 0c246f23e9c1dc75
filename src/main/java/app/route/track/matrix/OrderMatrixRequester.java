/*
 * Turns a list of orders into matrix-distance cache refreshes. Each order's supplier point goes
 * into one of three sets by the ride type resolved from its label ids, and each non-empty set is
 * sent to MatrixDistanceUtils.refreshCache from the phone's current position. Calls are dropped
 * when matrix distance is disabled, the list is empty, or the minimum interval has not passed. A
 * set is sent only if the position moved past the threshold or the set holds points missing from
 * that type's last successful set. Success stores the set; failure clears lastLocation.
 */
package app.route.track.matrix;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.route.matrix.MatrixDistanceUtils;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.common.permission.DistanceCalculator;
import app.order.timer.routeplan.TravelModes;
import app.route.convert.MatrixDistanceResult;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class OrderMatrixRequester {
    /**
     * Position used for the movement comparison. It is null at start and after any failed refresh,
     * which makes the next call treat the location as changed.
     */
    public DadaLatLng lastLocation;
    /**
     * Epoch millis of the last call that passed the throttle; starting at 0 lets the first call
     * through.
     */
    public long lastRequestTime;

    public Set<DadaLatLng> labelZeroPoints = new LinkedHashSet<>();
    public Set<DadaLatLng> labelOnePoints = new LinkedHashSet<>();
    public Set<DadaLatLng> labelTwoPoints = new LinkedHashSet<>();

    public final void requestDistancesForTasks(@NotNull List<? extends OrderTaskInfo> orderTaskInfoList) {
        List<Order> orders = new ArrayList<>();
        for (OrderTaskInfo orderTaskInfo : orderTaskInfoList) {
            orders.addAll(orderTaskInfo.getOrderList());
        }
        requestDistances(orders);
    }

    public final void requestDistances(@NotNull List<? extends Order> orders) {
        if (!MatrixDistanceUtils.INSTANCE.isMatrixDistanceEnabled()) {
            return;
        }
        if (orders.isEmpty()) {
            return;
        }
        // The interval is in seconds, hence the factor 1000: with an interval of 30, a call 12000
        // ms after the previous one is dropped.
        if ((System.currentTimeMillis() - lastRequestTime) < MatrixDistanceUtils.INSTANCE.getListRequestInterval() * 1000) {
            DevUtil.d("MatrixDistanceUtils", "request too frequently");
            return;
        }
        // Stamped before any set is checked, so a call that ends up sending nothing still restarts
        // the interval.
        lastRequestTime = System.currentTimeMillis();

        // Local sets shadow the fields and replace them only after that type's refresh succeeds;
        // LinkedHashSet drops repeated supplier points by DadaLatLng.equals and keeps first-seen
        // order.
        Set<DadaLatLng> labelZeroPoints = new LinkedHashSet<DadaLatLng>();
        Set<DadaLatLng> labelOnePoints = new LinkedHashSet<DadaLatLng>();
        Set<DadaLatLng> labelTwoPoints = new LinkedHashSet<DadaLatLng>();

        for (Order order : orders) {
            int rideType = TravelModes.INSTANCE.resolveRideType(order.getOrder_label_ids());
            // Ride types other than 0, 1 and 2 match no case, so those orders are ignored.
            switch (rideType) {
                case 0:
                    labelZeroPoints.add(new DadaLatLng(order.getSupplier_lat(), order.getSupplier_lng()));
                    break;
                case 1:
                    labelOnePoints.add(new DadaLatLng(order.getSupplier_lat(), order.getSupplier_lng()));
                    break;
                case 2:
                    labelTwoPoints.add(new DadaLatLng(order.getSupplier_lat(), order.getSupplier_lng()));
                    break;
            }
        }
        DadaLatLng currentLatLng = new DadaLatLng(PhoneInfo.lat, PhoneInfo.lng);
        boolean locationChanged = lastLocation == null
                || DistanceCalculator.calculateSphereDistance(currentLatLng.getLat(), currentLatLng.getLng(), lastLocation.getLat(), lastLocation.getLng()) > MatrixDistanceUtils.INSTANCE.getDiffThreshold();

        // The location is updated only when the move exceeds the threshold, so small drifts that
        // add up across calls still set locationChanged.
        if (locationChanged) {
            lastLocation = currentLatLng;
        }

        // Example: if the stored set is {A,B} and the current set is {A}, nothing is sent unless
        // the position moved, because containsAll is true; a current set of {A,C} is sent because
        // C is missing.
        if (!labelZeroPoints.isEmpty() && (locationChanged || !this.labelZeroPoints.containsAll(labelZeroPoints))) {
            MatrixDistanceUtils.INSTANCE.refreshCache(currentLatLng, CollectionsKt.toList(labelZeroPoints), 0, new MatrixDistanceUtils.MatrixCallback() {
                @Override
                public void onSuccess(@NotNull List<MatrixDistanceResult> matrixDistanceResultList) {
                    // Only success stores the set, so after a failed refresh the previous set
                    // stays and the next allowed call compares against it.
                    OrderMatrixRequester.this.labelZeroPoints = labelZeroPoints;
                }

                @Override
                public void onFailure(@NotNull Throwable throwable) {
                    // Clearing lastLocation forces locationChanged on the next call past the
                    // throttle, so every non-empty set is requested again.
                    OrderMatrixRequester.this.lastLocation = null;
                }
            });
        }

        if (!labelOnePoints.isEmpty() && (locationChanged || !this.labelOnePoints.containsAll(labelOnePoints))) {
            MatrixDistanceUtils.INSTANCE.refreshCache(currentLatLng, CollectionsKt.toList(labelOnePoints), 1, new MatrixDistanceUtils.MatrixCallback() {
                @Override
                public void onSuccess(@NotNull List<MatrixDistanceResult> matrixDistanceResultList) {
                    OrderMatrixRequester.this.labelOnePoints = labelOnePoints;
                }

                @Override
                public void onFailure(@NotNull Throwable throwable) {
                    OrderMatrixRequester.this.lastLocation = null;
                }
            });
        }

        if (!labelTwoPoints.isEmpty() && (locationChanged || !this.labelTwoPoints.containsAll(labelTwoPoints))) {
            MatrixDistanceUtils.INSTANCE.refreshCache(currentLatLng, CollectionsKt.toList(labelTwoPoints), 2, new MatrixDistanceUtils.MatrixCallback() {
                @Override
                public void onSuccess(@NotNull List<MatrixDistanceResult> matrixDistanceResultList) {
                    OrderMatrixRequester.this.labelTwoPoints = labelTwoPoints;
                }

                @Override
                public void onFailure(@NotNull Throwable throwable) {
                    OrderMatrixRequester.this.lastLocation = null;
                }
            });
        }
    }
}
