/*
 * Binds an address card layout of thirty child views, plus its ConstraintLayout root, to public
 * final fields. inflate turns the layout resource into a view tree and passes its root to bind.
 * bind resolves every child by id in declaration order and hands them to the constructor in that
 * same order. Binding is all or nothing: the first child not found ends the lookup and throws a
 * NullPointerException naming its id, so no partly filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.velvafen.mobile.delivery.R;

public final class TaskCardOrderAddressBinding {
  /**
   * The root is reached only through this field. It is the same view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Barrier and the four Group fields are ConstraintLayout helper views. They sit in the hierarchy
   * under their own ids, so bind finds them like any other child, but they draw nothing
   * themselves.
   */
  @NonNull
  public final Barrier barrierSend;

  @NonNull
  public final CardView cardDistance;

  @NonNull
  public final CardView cardDot;

  @NonNull
  public final CardView cardDotReturning;

  @NonNull
  public final LinearLayout circleCenter;

  @NonNull
  public final LinearLayout circleCenterReturning;

  /**
   * This field, distanceDotLineReturning, distanceLine and viewLineAddress are typed as plain
   * View. Any view class with the matching id therefore satisfies their lookups without a narrower
   * cast.
   */
  @NonNull
  public final View distanceDotLine;

  @NonNull
  public final View distanceDotLineReturning;

  @NonNull
  public final View distanceLine;

  @NonNull
  public final CardView dotReceive;

  @NonNull
  public final CardView dotSend;

  /**
   * A Group applies its visibility to the views it references, so changing the visibility of one
   * of these Group fields shows or hides several children at once. Which children those are is set
   * in the layout, not in this class.
   */
  @NonNull
  public final Group groupDistance;

  @NonNull
  public final Group groupDot;

  @NonNull
  public final Group groupDotReturning;

  @NonNull
  public final Group groupIvNode;

  /**
   * The AppCompat image and text view fields require views of exactly those classes, or their
   * subclasses, at their ids. Otherwise the implicit cast in bind fails.
   */
  @NonNull
  public final AppCompatImageView ivDeliverNodeDirection;

  @NonNull
  public final AppCompatImageView ivDeliverRouter;

  @NonNull
  public final AppCompatImageView ivSendRouter;

  @NonNull
  public final AppCompatTextView tvDeliverAddress;

  @NonNull
  public final AppCompatTextView tvDeliverDistance;

  @NonNull
  public final AppCompatTextView tvDeliverDistanceUnit;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvDistanceReturning;

  @NonNull
  public final AppCompatTextView tvDistanceUnit;

  @NonNull
  public final AppCompatTextView tvDistanceUnitReturning;

  @NonNull
  public final AppCompatTextView tvPickupAddress;

  @NonNull
  public final AppCompatTextView tvPickupDistance;

  @NonNull
  public final AppCompatTextView tvPickupDistanceUnit;

  @NonNull
  public final AppCompatTextView tvPickupName;

  /**
   * This is the last of the thirty child fields. Like all the others it is final and non-null once
   * the constructor returns.
   */
  @NonNull
  public final View viewLineAddress;

  /**
   * Parameters come in the same order as the fields are declared. Many share a type, so swapping
   * two same-typed arguments still compiles but cross-wires the fields. Callers must keep the
   * order that bind uses.
   */
  public TaskCardOrderAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierSend, @NonNull CardView cardDistance, @NonNull CardView cardDot,
      @NonNull CardView cardDotReturning, @NonNull LinearLayout circleCenter,
      @NonNull LinearLayout circleCenterReturning, @NonNull View distanceDotLine,
      @NonNull View distanceDotLineReturning, @NonNull View distanceLine,
      @NonNull CardView dotReceive, @NonNull CardView dotSend, @NonNull Group groupDistance,
      @NonNull Group groupDot, @NonNull Group groupDotReturning, @NonNull Group groupIvNode,
      @NonNull AppCompatImageView ivDeliverNodeDirection,
      @NonNull AppCompatImageView ivDeliverRouter, @NonNull AppCompatImageView ivSendRouter,
      @NonNull AppCompatTextView tvDeliverAddress, @NonNull AppCompatTextView tvDeliverDistance,
      @NonNull AppCompatTextView tvDeliverDistanceUnit, @NonNull AppCompatTextView tvDistance,
      @NonNull AppCompatTextView tvDistanceReturning, @NonNull AppCompatTextView tvDistanceUnit,
      @NonNull AppCompatTextView tvDistanceUnitReturning,
      @NonNull AppCompatTextView tvPickupAddress, @NonNull AppCompatTextView tvPickupDistance,
      @NonNull AppCompatTextView tvPickupDistanceUnit, @NonNull AppCompatTextView tvPickupName,
      @NonNull View viewLineAddress) {
    this.rootView = rootView;
    this.barrierSend = barrierSend;
    this.cardDistance = cardDistance;
    this.cardDot = cardDot;
    this.cardDotReturning = cardDotReturning;
    this.circleCenter = circleCenter;
    this.circleCenterReturning = circleCenterReturning;
    this.distanceDotLine = distanceDotLine;
    this.distanceDotLineReturning = distanceDotLineReturning;
    this.distanceLine = distanceLine;
    this.dotReceive = dotReceive;
    this.dotSend = dotSend;
    this.groupDistance = groupDistance;
    this.groupDot = groupDot;
    this.groupDotReturning = groupDotReturning;
    this.groupIvNode = groupIvNode;
    this.ivDeliverNodeDirection = ivDeliverNodeDirection;
    this.ivDeliverRouter = ivDeliverRouter;
    this.ivSendRouter = ivSendRouter;
    this.tvDeliverAddress = tvDeliverAddress;
    this.tvDeliverDistance = tvDeliverDistance;
    this.tvDeliverDistanceUnit = tvDeliverDistanceUnit;
    this.tvDistance = tvDistance;
    this.tvDistanceReturning = tvDistanceReturning;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvDistanceUnitReturning = tvDistanceUnitReturning;
    this.tvPickupAddress = tvPickupAddress;
    this.tvPickupDistance = tvPickupDistance;
    this.tvPickupDistanceUnit = tvPickupDistanceUnit;
    this.tvPickupName = tvPickupName;
    this.viewLineAddress = viewLineAddress;
  }

  @NonNull
  public static TaskCardOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind must cast.
    // parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.layout_task_card_order_address, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent whenever attachToParent is true. The root is appended as
      // the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskCardOrderAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Locals declared inside this block go out of scope at a break, so none of the views found
    // before a failure can reach a result.
    missingId: {
      id = R.id.barrier_send;
      Barrier barrierSend = rootView.findViewById(id);
      if (barrierSend == null) {
        break missingId;
      }

      id = R.id.card_distance;
      CardView cardDistance = rootView.findViewById(id);
      if (cardDistance == null) {
        break missingId;
      }

      id = R.id.card_dot;
      CardView cardDot = rootView.findViewById(id);
      if (cardDot == null) {
        break missingId;
      }

      id = R.id.card_dot_returning;
      CardView cardDotReturning = rootView.findViewById(id);
      if (cardDotReturning == null) {
        break missingId;
      }

      id = R.id.circle_center;
      LinearLayout circleCenter = rootView.findViewById(id);
      if (circleCenter == null) {
        break missingId;
      }

      id = R.id.circle_center_returning;
      LinearLayout circleCenterReturning = rootView.findViewById(id);
      if (circleCenterReturning == null) {
        break missingId;
      }

      id = R.id.distance_dot_line;
      View distanceDotLine = rootView.findViewById(id);
      if (distanceDotLine == null) {
        break missingId;
      }

      id = R.id.distance_dot_line_returning;
      View distanceDotLineReturning = rootView.findViewById(id);
      if (distanceDotLineReturning == null) {
        break missingId;
      }

      id = R.id.distance_line;
      View distanceLine = rootView.findViewById(id);
      if (distanceLine == null) {
        break missingId;
      }

      id = R.id.dot_receive;
      CardView dotReceive = rootView.findViewById(id);
      if (dotReceive == null) {
        break missingId;
      }

      id = R.id.dot_send;
      CardView dotSend = rootView.findViewById(id);
      if (dotSend == null) {
        break missingId;
      }

      // If an id appears more than once in the layout, only the view that findViewById returns
      // first is bound; the other views with that id are ignored.
      id = R.id.group_distance;
      Group groupDistance = rootView.findViewById(id);
      if (groupDistance == null) {
        break missingId;
      }

      id = R.id.group_dot;
      Group groupDot = rootView.findViewById(id);
      if (groupDot == null) {
        break missingId;
      }

      id = R.id.group_dot_returning;
      Group groupDotReturning = rootView.findViewById(id);
      if (groupDotReturning == null) {
        break missingId;
      }

      id = R.id.group_iv_node;
      Group groupIvNode = rootView.findViewById(id);
      if (groupIvNode == null) {
        break missingId;
      }

      id = R.id.iv_deliver_node_direction;
      AppCompatImageView ivDeliverNodeDirection = rootView.findViewById(id);
      if (ivDeliverNodeDirection == null) {
        break missingId;
      }

      id = R.id.iv_deliver_router;
      AppCompatImageView ivDeliverRouter = rootView.findViewById(id);
      if (ivDeliverRouter == null) {
        break missingId;
      }

      id = R.id.iv_send_router;
      AppCompatImageView ivSendRouter = rootView.findViewById(id);
      if (ivSendRouter == null) {
        break missingId;
      }

      // The found view is cast to the declared variable's type. A view with this id that is not an
      // AppCompatTextView throws ClassCastException here rather than the missing-view exception.
      id = R.id.tv_deliver_address;
      AppCompatTextView tvDeliverAddress = rootView.findViewById(id);
      if (tvDeliverAddress == null) {
        break missingId;
      }

      id = R.id.tv_deliver_distance;
      AppCompatTextView tvDeliverDistance = rootView.findViewById(id);
      if (tvDeliverDistance == null) {
        break missingId;
      }

      id = R.id.tv_deliver_distance_unit;
      AppCompatTextView tvDeliverDistanceUnit = rootView.findViewById(id);
      if (tvDeliverDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      AppCompatTextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_returning;
      AppCompatTextView tvDistanceReturning = rootView.findViewById(id);
      if (tvDistanceReturning == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      AppCompatTextView tvDistanceUnit = rootView.findViewById(id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit_returning;
      AppCompatTextView tvDistanceUnitReturning = rootView.findViewById(id);
      if (tvDistanceUnitReturning == null) {
        break missingId;
      }

      id = R.id.tv_pickup_address;
      AppCompatTextView tvPickupAddress = rootView.findViewById(id);
      if (tvPickupAddress == null) {
        break missingId;
      }

      id = R.id.tv_pickup_distance;
      AppCompatTextView tvPickupDistance = rootView.findViewById(id);
      if (tvPickupDistance == null) {
        break missingId;
      }

      id = R.id.tv_pickup_distance_unit;
      AppCompatTextView tvPickupDistanceUnit = rootView.findViewById(id);
      if (tvPickupDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_pickup_name;
      AppCompatTextView tvPickupName = rootView.findViewById(id);
      if (tvPickupName == null) {
        break missingId;
      }

      id = R.id.view_line_address;
      View viewLineAddress = rootView.findViewById(id);
      if (viewLineAddress == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded. The root cast throws ClassCastException if
      // the layout's top element is not a ConstraintLayout.
      return new TaskCardOrderAddressBinding((ConstraintLayout) rootView, barrierSend, cardDistance,
          cardDot, cardDotReturning, circleCenter, circleCenterReturning, distanceDotLine,
          distanceDotLineReturning, distanceLine, dotReceive, dotSend, groupDistance, groupDot,
          groupDotReturning, groupIvNode, ivDeliverNodeDirection, ivDeliverRouter, ivSendRouter,
          tvDeliverAddress, tvDeliverDistance, tvDeliverDistanceUnit, tvDistance, tvDistanceReturning,
          tvDistanceUnit, tvDistanceUnitReturning, tvPickupAddress, tvPickupDistance,
          tvPickupDistanceUnit, tvPickupName, viewLineAddress);
    }
    // id holds the first unresolved id in lookup order. For example, if only tv_distance and
    // tv_pickup_name were absent, the message would name tv_distance, because tv_distance is
    // looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name, which includes the package and the id type as
    // well as the plain id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
