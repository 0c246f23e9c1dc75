package com.velvafen.mobile.android.activity.tiro;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.TiroDismissEvent;
import com.velvafen.mobile.android.event.TiroShowEvent;
import com.velvafen.mobile.android.home.active.dialog.TiroBottomSheetDialog;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;

import android.content.DialogInterface;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The new rider's ("tiro") training sheet over the current screen: the steps that remain are asked
 * of the server, and while any remain they are listed in the sheet. Showing it posts TiroShowEvent
 * and closing it TiroDismissEvent, so the home screen hides its tiro icon meanwhile.
 */
public class TiroHelper {

    private static final TiroHelper INSTANCE = new TiroHelper();

    private TiroBottomSheetDialog dialog;
    private WeakReference<Activity> dialogActivity;
    /** A check is on its way; another one is not started meanwhile. */
    private boolean checking;

    private TiroHelper() {
    }

    public static TiroHelper getInstance() {
        return INSTANCE;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isOpened();
    }

    public void destroyBottomDialog() {
        if (dialog != null) {
            TiroBottomSheetDialog old = dialog;
            dialog = null;
            dialogActivity = null;
            if (old.isOpened()) {
                old.closeDialog();
            }
        }
    }

    /** Back on the activity: a sheet left over another, finished screen is dropped. */
    public void checkNewTiroDialogIsShowing(Activity activity) {
        Activity owner = dialogActivity == null ? null : dialogActivity.get();
        if (dialog != null && (owner == null || owner != activity || owner.isFinishing())) {
            destroyBottomDialog();
        }
    }

    public void checkTiroNew(Activity activity) {
        checkTiroNew(activity, false);
    }

    /** fromIcon: the rider asked for the sheet, so a sheet already up is shown again with fresh steps. */
    public void checkTiroNew(final Activity activity, final boolean fromIcon) {
        if (activity == null || !Transporter.isLogin() || checking || (isDialogShowing() && !fromIcon)) {
            return;
        }
        checking = true;
        ApiFactory.getInstance().getTransporterApi().getTrainingProcess(Transporter.get().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        checking = false;
                        if (body.isOk()) {
                            showSteps(activity, body.getContentChildAsString("title"),
                                    body.getContentChildsAs("processInstances", TiroTrainingProcessV2.class));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        checking = false;
                    }
                });
    }

    /** After an order is finished the training orders left change, so the steps are checked again. */
    public void checkTiroOrdersLeft(Activity activity) {
        checkTiroNew(activity);
    }

    /** The first order was accepted before the suggested training was passed: its page opens. */
    public void showTiroAcceptOrderSuccess(Activity activity, String trainingUrl) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(trainingUrl)) {
            activity.startActivity(ActivityWebView.createIntent(activity, trainingUrl));
        }
    }

    private void showSteps(Activity activity, String title, List<TiroTrainingProcessV2> steps) {
        if (steps == null || steps.isEmpty()) {
            destroyBottomDialog();
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        destroyBottomDialog();
        final TiroBottomSheetDialog sheet = new TiroBottomSheetDialog(activity);
        sheet.setTitleText(title == null ? "" : title);
        sheet.hideFooter();
        sheet.replaceOrders(steps);
        sheet.setOnCloseListener(new TiroBottomSheetDialog.CloseListener() {
            @Override
            public void onClose() {
                sheet.closeSheet();
            }
        });
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == sheet) {
                    dialog = null;
                    dialogActivity = null;
                }
                EventBus.getDefault().post(new TiroDismissEvent());
            }
        });
        dialog = sheet;
        dialogActivity = new WeakReference<>(activity);
        sheet.open();
        EventBus.getDefault().post(new TiroShowEvent());
    }
}
