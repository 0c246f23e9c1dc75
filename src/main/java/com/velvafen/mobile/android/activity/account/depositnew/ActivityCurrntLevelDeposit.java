/*
 * Shows a chosen deposit level and commits an upgrade to it. The launching intent must carry a
 * DepositUpgradeInfo under "info", which onCreate reads to fill in the amount and the description.
 * Tapping confirm shows a loading dialog and calls depositUrgeCommit. The reply comes back as an
 * OnDepositeUrgeEvent, which hides the dialog and, on success, opens ActivityDepositNew and closes
 * this screen. The activity stays on the event bus from onCreate until onDestroy.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.OnDepositeUrgeEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.account.DepositUpgradeInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;

public class ActivityCurrntLevelDeposit extends BaseToolbarActivity {

    private Dialog progressOperation;

    public static Intent getLauntIntent(Context context, DepositUpgradeInfo info) {
        return new Intent(context, ActivityCurrntLevelDeposit.class).putExtra("info", info);
    }

    @BindView(R.id.tv_deposite_value)
    TextView tvDepositeValue;
    @BindView(R.id.tv_deposite_info)
    TextView tvDepositeInfo;

    IDadaApiV2 dadaApiV2;

    DepositUpgradeInfo info;

    @Override
    protected int contentView() {
        return R.layout.activity_current_level_deposit;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("已选档位");
        getActivityComponent().inject(this);
        eventBus.register(this);
        // A launch without this extra leaves info null, and the next line then throws.
        info = getIntentExtras().getParcelable("info");
        tvDepositeValue.setText("￥ " + info.getAmount_needed());
        tvDepositeInfo.setText(info.getInfo());
    }

    @OnClick(R.id.tv_deposite_certain)
    void certain() {
        // A logged-out user only gets a toast, and no request is sent.
        if (Transporter.isLogin()) {
            if (progressDialogOperation() != null && !progressDialogOperation().isShowing()
                    && progressDialogOperation().getWindow() != null)
                progressDialogOperation().show();
            dadaApiV2.depositUrgeCommit(info.getLevelId());

        } else Toasts.shortToast("未登录");
    }

    @Subscribe
    public void onHandeDepositEvent(OnDepositeUrgeEvent event) {
        if (progressDialogOperation() != null && progressDialogOperation().isShowing()
                && progressDialogOperation().getWindow() != null)
            progressDialogOperation().dismiss();
        // On failure the dialog closes but the screen stays open, so the user can tap confirm
        // again.
        if (event.isSuccess) {
            DevUtil.d("qw", "确认页 启动升级成功");
            startActivity(ActivityDepositNew.newIntentWithStatus(getActivity(), 3));
            finish();
        }
    }

    /**
     * Builds the loading dialog on first use and reuses it after that; setDialog hands it to the
     * base activity.
     */
    public Dialog progressDialogOperation() {
        if (progressOperation == null) {

            progressOperation = new UiStandardDialog.Builder(this, "")
                    .createLoadingDialog("升级中...");
            setDialog(progressOperation);
        }
        return progressOperation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

}
