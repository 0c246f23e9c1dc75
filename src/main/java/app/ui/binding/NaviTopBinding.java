/*
 * Collects twenty-one views of a top navigation layout, among them two sections built the same
 * way, each a ConstraintLayout with an arrow image, a photo image and an icon image, plus a set of
 * text views and layouts. inflate places the layout's views directly inside a caller-supplied
 * parent and then calls bind on that parent, so the parent becomes rootView. bind fetches the
 * views by ID in a fixed order and throws on the first one absent, so a binding either holds every
 * view or is never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.velvafen.mobile.delivery.R;

import java.util.Objects;

public final class NaviTopBinding {
  /**
   * After inflate this is the parent passed in, because the layout's views are added to it rather
   * than given their own root.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout findStoreLayout;

  @NonNull
  public final ConstraintLayout orderKingLayout;

  @NonNull
  public final ImageView findStoreArrow;

  @NonNull
  public final ImageView findStorePhoto;

  @NonNull
  public final ImageView orderKingArrow;

  @NonNull
  public final ImageView orderKingPhoto;

  @NonNull
  public final LinearLayout findStoreAndOrderKingLayout;

  @NonNull
  public final LinearLayout gpsSignalLayout;

  /**
   * Held as the androidx.legacy Space class; the view under the space ID must be of that class,
   * since the assignment from findViewById casts to it and android.widget.Space would not match.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView closePanelText;

  @NonNull
  public final TextView directionRightText;

  @NonNull
  public final TextView findLookPhotoText;

  @NonNull
  public final TextView findLookPhoto2Text;

  /**
   * Bound from the tvFindStore ID as an ImageView, so the layout must declare an image view there
   * or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView findStoreIcon;

  @NonNull
  public final TextView gpsSignalText;

  @NonNull
  public final TextView lookOrderLanveRoText;

  @NonNull
  public final TextView lookOrderLanveRo2Text;

  /**
   * Bound from the tvOrderKing ID as an ImageView, under the same type requirement as
   * findStoreIcon.
   */
  @NonNull
  public final ImageView orderKingIcon;

  @NonNull
  public final TextView remainDistanceText;

  @NonNull
  public final TextView remainDistanceUnitText;

  @NonNull
  public final TextView walkOnlyTipText;

  public NaviTopBinding(@NonNull View rootView, @NonNull ConstraintLayout findStoreLayout,
      @NonNull ConstraintLayout orderKingLayout, @NonNull ImageView findStoreArrow,
      @NonNull ImageView findStorePhoto, @NonNull ImageView orderKingArrow,
      @NonNull ImageView orderKingPhoto, @NonNull LinearLayout findStoreAndOrderKingLayout,
      @NonNull LinearLayout gpsSignalLayout, @NonNull Space space,
      @NonNull TextView closePanelText, @NonNull TextView directionRightText,
      @NonNull TextView findLookPhotoText, @NonNull TextView findLookPhoto2Text,
      @NonNull ImageView findStoreIcon, @NonNull TextView gpsSignalText,
      @NonNull TextView lookOrderLanveRoText, @NonNull TextView lookOrderLanveRo2Text,
      @NonNull ImageView orderKingIcon, @NonNull TextView remainDistanceText,
      @NonNull TextView remainDistanceUnitText, @NonNull TextView walkOnlyTipText) {
    // Only stores the references; the NonNull annotations are not checked here, so the guarantee
    // that no field is null comes from bind.
    this.rootView = rootView;
    this.findStoreLayout = findStoreLayout;
    this.orderKingLayout = orderKingLayout;
    this.findStoreArrow = findStoreArrow;
    this.findStorePhoto = findStorePhoto;
    this.orderKingArrow = orderKingArrow;
    this.orderKingPhoto = orderKingPhoto;
    this.findStoreAndOrderKingLayout = findStoreAndOrderKingLayout;
    this.gpsSignalLayout = gpsSignalLayout;
    this.space = space;
    this.closePanelText = closePanelText;
    this.directionRightText = directionRightText;
    this.findLookPhotoText = findLookPhotoText;
    this.findLookPhoto2Text = findLookPhoto2Text;
    this.findStoreIcon = findStoreIcon;
    this.gpsSignalText = gpsSignalText;
    this.lookOrderLanveRoText = lookOrderLanveRoText;
    this.lookOrderLanveRo2Text = lookOrderLanveRo2Text;
    this.orderKingIcon = orderKingIcon;
    this.remainDistanceText = remainDistanceText;
    this.remainDistanceUnitText = remainDistanceUnitText;
    this.walkOnlyTipText = walkOnlyTipText;
  }

  @NonNull
  public static NaviTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with message "parent" before inflating, since the layout has
    // no root of its own to return.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this inflate overload attaches the views to parent and returns
    // parent, so the return value is not needed.
    inflater.inflate(R.layout.layout_navi_top_view2, parent);
    // bind searches parent's whole subtree, so the views are found even though they sit directly
    // inside the parent.
    return bind(parent);
  }

  @NonNull
  public static NaviTopBinding bind(@NonNull View rootView) {
    // Holds the ID currently looked up; it is set before each findViewById so that a break leaves
    // it naming the view that was missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss: if llGpsSignal were absent, the
      // first seven views would be found and discarded and the eighth lookup would report
      // id/llGpsSignal.
      id = R.id.clFindStore;
      ConstraintLayout findStoreLayout = rootView.findViewById(id);
      if (findStoreLayout == null) {
        break missingId;
      }

      id = R.id.clOrderKing;
      ConstraintLayout orderKingLayout = rootView.findViewById(id);
      if (orderKingLayout == null) {
        break missingId;
      }

      id = R.id.ivFindStoreArrow;
      ImageView findStoreArrow = rootView.findViewById(id);
      if (findStoreArrow == null) {
        break missingId;
      }

      id = R.id.ivFindStorePhoto;
      ImageView findStorePhoto = rootView.findViewById(id);
      if (findStorePhoto == null) {
        break missingId;
      }

      id = R.id.ivOrderKingArrow;
      ImageView orderKingArrow = rootView.findViewById(id);
      if (orderKingArrow == null) {
        break missingId;
      }

      id = R.id.ivOrderKingPhoto;
      ImageView orderKingPhoto = rootView.findViewById(id);
      if (orderKingPhoto == null) {
        break missingId;
      }

      id = R.id.llFindStoreAndOrderKing;
      LinearLayout findStoreAndOrderKingLayout = rootView.findViewById(id);
      if (findStoreAndOrderKingLayout == null) {
        break missingId;
      }

      id = R.id.llGpsSignal;
      LinearLayout gpsSignalLayout = rootView.findViewById(id);
      if (gpsSignalLayout == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tvClosePanel;
      TextView closePanelText = rootView.findViewById(id);
      if (closePanelText == null) {
        break missingId;
      }

      id = R.id.tvDirectionRight;
      TextView directionRightText = rootView.findViewById(id);
      if (directionRightText == null) {
        break missingId;
      }

      id = R.id.tvFindLookPhoto;
      TextView findLookPhotoText = rootView.findViewById(id);
      if (findLookPhotoText == null) {
        break missingId;
      }

      id = R.id.tvFindLookPhoto2;
      TextView findLookPhoto2Text = rootView.findViewById(id);
      if (findLookPhoto2Text == null) {
        break missingId;
      }

      id = R.id.tvFindStore;
      ImageView findStoreIcon = rootView.findViewById(id);
      if (findStoreIcon == null) {
        break missingId;
      }

      id = R.id.tvGpsSignal;
      TextView gpsSignalText = rootView.findViewById(id);
      if (gpsSignalText == null) {
        break missingId;
      }

      id = R.id.tvLookOrderLanveRo;
      TextView lookOrderLanveRoText = rootView.findViewById(id);
      if (lookOrderLanveRoText == null) {
        break missingId;
      }

      id = R.id.tvLookOrderLanveRo2;
      TextView lookOrderLanveRo2Text = rootView.findViewById(id);
      if (lookOrderLanveRo2Text == null) {
        break missingId;
      }

      id = R.id.tvOrderKing;
      ImageView orderKingIcon = rootView.findViewById(id);
      if (orderKingIcon == null) {
        break missingId;
      }

      id = R.id.tvRemainDistance;
      TextView remainDistanceText = rootView.findViewById(id);
      if (remainDistanceText == null) {
        break missingId;
      }

      id = R.id.tvRemainDistanceUnit;
      TextView remainDistanceUnitText = rootView.findViewById(id);
      if (remainDistanceUnitText == null) {
        break missingId;
      }

      id = R.id.tvWalkOnlyTip;
      TextView walkOnlyTipText = rootView.findViewById(id);
      if (walkOnlyTipText == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded, which is what allows every field to be
      // declared non-null.
      return new NaviTopBinding(rootView, findStoreLayout, orderKingLayout, findStoreArrow,
          findStorePhoto, orderKingArrow, orderKingPhoto, findStoreAndOrderKingLayout,
          gpsSignalLayout, space, closePanelText, directionRightText, findLookPhotoText,
          findLookPhoto2Text, findStoreIcon, gpsSignalText, lookOrderLanveRoText,
          lookOrderLanveRo2Text, orderKingIcon, remainDistanceText, remainDistanceUnitText,
          walkOnlyTipText);
    }
    // getResourceName converts the stored numeric ID into its package:type/entry name, so the
    // exception names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
