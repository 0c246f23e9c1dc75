/*
 * Holds the finish context that SignFlowPresenter.showAlertForType had when it showed a type-2
 * alert, and passes it in as one of that dialog's dismiss listeners. On dismissal it logs event
 * 30015 with close=2 and sets the presenter's override type code to CONTACT_TYPE_CODE. It then
 * resumes the finish in one of four ways: reopen the sign-content choices, reopen the child
 * sign-type picker, ask for a destination through NonContactDialogCallback, or finish at once.
 */
package app.order.barcode;

import android.app.Activity;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.FinishChoices;
import com.velvafen.mobile.delivery.pojo.SignType;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import app.delivery.process.DeliveryProcessManager;
import app.util3.CollectionUtils;
import app.util3.EventParams;

public class SignAlertCallback implements MultiDialogView.DismissListener {
    public final SignFlowPresenter presenter;
    public final SignType signType;
    public final Order order;
    /**
     * May be null when the alert came from finishWithChoices; onDismiss then reopens the
     * finish-choices dialog instead of closing a view.
     */
    public final MultiDialogView view;
    public final Activity activity;
    /**
     * choices and parent are both null when the alert came from onSignTypeSelected, which leaves
     * only the destination or direct-finish paths open.
     */
    public final FinishChoices choices;
    public final String force;
    public final String finishCode;
    public final FinishChoices.SignContentParent parent;

    public SignAlertCallback(SignFlowPresenter presenter, SignType signType, Order order,
                              MultiDialogView view, Activity activity,
                              FinishChoices choices, String force,
                              String finishCode, FinishChoices.SignContentParent parent) {
        this.presenter = presenter;
        this.signType = signType;
        this.order = order;
        this.view = view;
        this.activity = activity;
        this.choices = choices;
        this.force = force;
        this.finishCode = finishCode;
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        EventParams ALogMessage = EventParams.create()
                .put("typeId", signType.getAlertContent().getAlertType())
                .put("userId", Transporter.getUserId())
                .put("orderId", order.getId())
                .put("name", signType.getAlertContent().getTitle())
                .put("close", 2)
                .put("time", System.currentTimeMillis());
        AppLogSender.setRealTimeLog("30015", ALogMessage.getParams());
        // Set before any branch because dispatchFinishRequest reads getOverrideTypeCode() at send
        // time, so each finish that follows carries the contact override.
        presenter.setOverrideTypeCode(SignFlowPresenter.CONTACT_TYPE_CODE);
        if (view == null) {
            presenter.showFinishChoices(activity, choices, order, force, finishCode, null);
            return;
        }
        // Only a parent with at least one child reopens the picker, with an empty verification
        // code and no text callback; the alert's view is closed after the picker is requested.
        if (choices != null && parent != null && !CollectionUtils.isEmpty(parent.getChildren())) {
            presenter.showSignTypeDialog(activity, parent, order, force, finishCode, "", null);
            view.forceDismiss();
            return;
        }
        // On this path view stays open; NonContactDialogCallback finishes the order and dismisses
        // it only after the destination dialog is dismissed.
        if (signType.isNonContactAlertMark() &&
                !DeliveryProcessManager.getInstance().hasActualDeliveryAddress(order.getId())) {
            presenter.getDialogManager().showInputDestinationDialog(activity, signType.getNonContactAlertContent(), order,
                    new NonContactDialogCallback(this));
        } else {
            presenter.finishWithoutChildren(activity, order, force, finishCode, "");
            view.forceDismiss();
        }
    }
}
