/*
 * Confirms order acceptance with the courier, then submits the supplier distance for a task.
 * confirmSubmit shows an alert only when the home fragment is open, and the accept button calls
 * submitSupplierDistances. When the fragment is closed, confirmSubmit posts an interaction event
 * instead. Success is reported to the view, and error code "337" opens an agreement dialog whose
 * callback opens the agreement link.
 */
package app.distance.presenter;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.event.FenviVexInteractionEvent;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.fenvivex.R;

import app.net.subscriber.DadaProgressSubscriber;
import app.navigation.agreement.AgreementDialog;
import app.net.api.ApiContainer;
import app.dialog.callback2.BaseDialogHelper;
import app.freight.report.VanApi;
import app.fenvivex.home.FenvivexHomeFragment;
import app.base.mvp.BasePresenter;
import app.util3.AppContextHolder;
import app.util3.EventParams;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;

/**
 * 接单确认并提交供应商距离
 */
public final class SupplierDistancePresenter extends BasePresenter<SupplierDistanceView> {
    public final void confirmSubmit(@Nullable final Activity activity, final long taskId, final long orderId, final int mode, final float distance) {
        // A null activity makes the call a no-op, because the dialog needs one.
        if (activity != null) {
            // With the home fragment closed, no dialog appears and nothing is submitted; an event
            // with value 1 goes to the default EventBus.
            if (!FenvivexHomeFragment.Companion.isOpen()) {
                EventBus.getDefault().post(new FenviVexInteractionEvent(1));
            } else {
                (new MultiDialogView.Builder(activity)).setStyle(MultiDialogView.Style.Alert).setMessage("请确保在指定时效内到店和完成配送，取货和送货时注意使用礼貌用语").setCancelText(AppContextHolder.Companion.getContext().getString(R.string.cancel)).setDestructiveButtons(AppContextHolder.Companion.getContext().getString(R.string.accept_order)).setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(@NotNull Object item, int position) {
                        // Position 0 is taken as the accept button; cancelling or any other
                        // position submits nothing.
                        if (position == 0) {
                            SupplierDistancePresenter.this.submitSupplierDistances(taskId, orderId, mode, distance);
                        }

                    }
                }).create().setTouchOutsideCancel(true).show();
            }
        }

    }

    public final void submitSupplierDistances(long taskId, long orderId, int mode, float distance) {
        // Body is taskId plus a one-element supplierDistances list; e.g. taskId 7, orderId 9,
        // distance 1.5 gives {taskId=7, supplierDistances=[{orderId=9, distance=1.5}]}.
        ApiContainer.getInstance().createApi(VanApi.class).acceptTask(EventParams.factory.empty().put("taskId", taskId).put("supplierDistances", CollectionsKt.listOf(EventParams.factory.empty().put("orderId", orderId).put("distance", distance).getParams())).getParams()).subscribe(this.getView(), new DadaProgressSubscriber<String>(this.getView()) {
            @Override
            public void onDadaSuccess(@Nullable String data) {
                SupplierDistancePresenter.this.getView().onDistanceSubmitted();
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                String errorCode = response != null ? response.getErrorCode() : null;
                // The hash test and equals together match only "337", which shows agreement dialog
                // type 3 instead of the default failure handling.
                if (errorCode != null && errorCode.hashCode() == 50647 && errorCode.equals("337")) {
                    AgreementDialog.showAgreement(SupplierDistancePresenter.this.getView(), 3, new AgreementUrlOpener());
                } else {
                    super.onDadaFailure(response);
                }

            }
        });
    }
}
