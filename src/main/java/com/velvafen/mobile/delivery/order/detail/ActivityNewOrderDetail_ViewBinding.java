/*
 * Binds ActivityNewOrderDetail's own views on top of the base binding. The constructor first runs
 * the base binding for the shared views, then resolves each id in source and writes the view into
 * the matching activity field. unbind clears the same fields and then lets the base clear its own,
 * so the two classes together own every bound field of the activity.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.OrderVoiceCallStatusView;
import com.velvafen.mobile.ui.view.assignment.CountdownButton;
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout;
import com.velvafen.mobile.ui.view.button.SlideButton;

import butterknife.internal.Utils;

public class ActivityNewOrderDetail_ViewBinding extends BaseOrderDetailActivity_ViewBinding {
    /**
     * Kept apart from the base class's target so this subclass can detect and clear its own
     * binding.
     */
    public ActivityNewOrderDetail target2;

    /**
     * findRequiredViewAsType throws when an id is missing or has the wrong type, naming the quoted
     * field in the message, so the layout must contain every id listed here.
     */
    public ActivityNewOrderDetail_ViewBinding(ActivityNewOrderDetail target, View source) {
        super(target, source);
        this.target2 = target;
        target.rlOrderTurnSingle = Utils.findRequiredViewAsType(source, R.id.rl_order_turn_single, "field 'rlOrderTurnSingle'", RelativeLayout.class);
        target.turnSingleIcon = Utils.findRequiredViewAsType(source, R.id.tv_turn_single_icon, "field 'turnSingleIcon'", ImageView.class);
        target.tvTurnSingle = Utils.findRequiredViewAsType(source, R.id.tv_turn_single, "field 'tvTurnSingle'", TextView.class);
        target.ctvOperationRefuse = Utils.findRequiredViewAsType(source, R.id.ctv_operation_refuse, "field 'ctvOperationRefuse'", CountdownButton.class);
        target.cbrlOperationRefuse = Utils.findRequiredViewAsType(source, R.id.cbrl_operation_refuse, "field 'cbrlOperationRefuse'", CommonButtonRelativeLayout.class);
        // The field is filled from rl_operation_accept, so renaming either the field or the id
        // must keep this pairing.
        target.rlWeakAssignAccept = Utils.findRequiredViewAsType(source, R.id.rl_operation_accept, "field 'rlWeakAssignAccept'", RelativeLayout.class);
        target.ctvWeakAssignAccept = Utils.findRequiredViewAsType(source, R.id.ctv_weak_assign_accept, "field 'ctvWeakAssignAccept'", CountdownButton.class);
        target.cbrlWeakAssignAccept = Utils.findRequiredViewAsType(source, R.id.cbrl_weak_assign_accept, "field 'cbrlWeakAssignAccept'", CommonButtonRelativeLayout.class);
        target.sbtnWeakAssignAccept = Utils.findRequiredViewAsType(source, R.id.sbtn_weak_assign_accept, "field 'sbtnWeakAssignAccept'", SlideButton.class);
        // Bound without a type check, so this field holds a plain View.
        target.canNotRedelivery = Utils.findRequiredView(source, R.id.can_not_redelivery, "field 'canNotRedelivery'");
        target.tvCaNotRedelivery = Utils.findRequiredViewAsType(source, R.id.tv_can_not_redelivery, "field 'tvCaNotRedelivery'", TextView.class);
        target.voiceCallStatusView = Utils.findRequiredViewAsType(source, R.id.voice_call_status_view, "field 'voiceCallStatusView'", OrderVoiceCallStatusView.class);
        target.vBottomLayoutNew = Utils.findRequiredViewAsType(source, R.id.ll_bottom_operation_new, "field 'vBottomLayoutNew'", MainProcessActionButtonView.class);
        target.llMeetProblemLeftSmallIcon = Utils.findRequiredViewAsType(source, R.id.ll_meet_problem_left_small_icon, "field 'llMeetProblemLeftSmallIcon'", LinearLayout.class);
        target.rlNewOrderBottomContainer = Utils.findRequiredViewAsType(source, R.id.rl_new_order_bottom_container, "field 'rlNewOrderBottomContainer'", RelativeLayout.class);
    }

    /**
     * A second call throws, because target2 is nulled on the first one.
     */
    @Override
    public void unbind() {
        ActivityNewOrderDetail target = this.target2;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeat call fails fast instead of nulling fields twice.
        this.target2 = null;
        target.rlOrderTurnSingle = null;
        target.turnSingleIcon = null;
        target.tvTurnSingle = null;
        target.ctvOperationRefuse = null;
        target.cbrlOperationRefuse = null;
        target.rlWeakAssignAccept = null;
        target.ctvWeakAssignAccept = null;
        target.cbrlWeakAssignAccept = null;
        target.sbtnWeakAssignAccept = null;
        target.canNotRedelivery = null;
        target.tvCaNotRedelivery = null;
        target.voiceCallStatusView = null;
        target.vBottomLayoutNew = null;
        target.llMeetProblemLeftSmallIcon = null;
        target.rlNewOrderBottomContainer = null;
        // The base class clears its fields last and applies the same already-cleared check to its
        // own target.
        super.unbind();
    }
}
