/*
 * Collapses the plan picker opened by the option handlers. All three options lose their highlight
 * and isLayoutShow[0] is cleared. Only the option named by the shared selectedRideType[0] stays
 * visible, and the reset button hides.
 */
package app.order.timer.routeplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

import app.core.click.ClickGuard;
import app.util3.AppContextHolder;

public final class RouteOptionResetClickListener implements View.OnClickListener{
    public final TextView refRouteTypeZero;
    public final TextView refRouteTypeOne;
    public final TextView refRouteTypeTwo;
    public final boolean[] isLayoutShow;
    public final int[] selectedRideType;
    public final ImageView refRouteTypeLayoutReset;

    public void onClick(View it) {
        // A click that ClickGuard.isFastClick flags leaves the picker unchanged.
        if (ClickGuard.isFastClick(it))
            return;

        // The white colour replaces the highlight drawable an option handler may have set,
        // including on the option that stays visible.
        refRouteTypeZero.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
        refRouteTypeOne.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
        refRouteTypeTwo.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
        // Clearing the shared flag makes the next option click expand the picker again instead of
        // selecting.
        isLayoutShow[0] = false;
        // Values 0, 1 and 2 choose the visible option; any other value leaves the visibility of
        // the three views as it was.
        if (selectedRideType[0] == 0) {
            refRouteTypeZero.setVisibility(View.VISIBLE);
            refRouteTypeOne.setVisibility(View.GONE);
            refRouteTypeTwo.setVisibility(View.GONE);
        } else if (selectedRideType[0] == 1) {
            refRouteTypeZero.setVisibility(View.GONE);
            refRouteTypeOne.setVisibility(View.VISIBLE);
            refRouteTypeTwo.setVisibility(View.GONE);
        } else if (selectedRideType[0] == 2) {
            refRouteTypeZero.setVisibility(View.GONE);
            refRouteTypeOne.setVisibility(View.GONE);
            refRouteTypeTwo.setVisibility(View.VISIBLE);
        }

        refRouteTypeLayoutReset.setVisibility(View.GONE);
    }

    public RouteOptionResetClickListener(TextView refRouteTypeZero, TextView refRouteTypeOne, TextView refRouteTypeTwo, boolean[] isLayoutShow, int[] selectedRideType, ImageView refRouteTypeLayoutReset) {
        this.refRouteTypeZero = refRouteTypeZero;
        this.refRouteTypeOne = refRouteTypeOne;
        this.refRouteTypeTwo = refRouteTypeTwo;
        this.isLayoutShow = isLayoutShow;
        this.selectedRideType = selectedRideType;
        this.refRouteTypeLayoutReset = refRouteTypeLayoutReset;
    }
}
