/*
 * Shows a bottom-sheet dialog with a new rider's first-order award. onCreate sets the shared
 * TiroDialogState.shown flag and asks the injected presenter to load; onFirstOrderLoaded fills the
 * titles, remaining days and link, then shows the dialog. createDialog inflates the dialog layout
 * and binds its views through onCloseClicked, so those fields are only set once the dialog has
 * been created. Tapping the award opens the activity link through ARouter when the loaded data
 * allows it, and both that tap and the close icon finish the activity.
 */
package com.velvafen.mobile.android.home.active;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.BaseBottomDialogActivity;
import com.velvafen.mobile.android.home.active.contract.TiroFirstOrderView;
import com.velvafen.mobile.android.home.active.presenter.TiroFirstOrderPresenter;
import com.velvafen.mobile.android.home.active.util.TiroDialogState;
import com.velvafen.mobile.android.pojo.tiro.TiroFirstOrder;
import com.velvafen.mobile.android.view.BaseBottomSheet;
import com.velvafen.mobile.android.view.DadaBottomSheetDialog;

@Route(
        path = "/main/tiroFirstOrderActivity"
)
public class ActivityTiroFirstBottomDialog extends BaseBottomDialogActivity implements View.OnClickListener, TiroFirstOrderView {
    /**
     * These views come from the dialog layout, not from getLayoutId, which returns 0.
     */
    ImageView closeIcon;
    TextView majorTitle;
    TextView minorTitle;
    ImageView awardIcon;
    TextView awardNum;
    TiroFirstOrderPresenter presenter;
    private View dialogView;
    private DadaBottomSheetDialog bottomSheetDialog;
    private String activityUrl;
    private boolean useActivityUrl;

    public ActivityTiroFirstBottomDialog() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before loading, so it is already true even if loading never calls back.
        TiroDialogState.shown = true;
        this.presenter.load();
    }

    @Override
    protected void initView() {
        // Injection here supplies the presenter that onCreate calls load on.
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    /**
     * Despite its name, this inflates the dialog layout and binds its views; it makes no close
     * happen.
     */
    private void onCloseClicked() {
        this.dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tiro_first_order_award, null);
        this.closeIcon = (ImageView)this.dialogView.findViewById(R.id.iv_tiro_first_dialog_close);
        this.majorTitle = (TextView)this.dialogView.findViewById(R.id.tv_major_title);
        this.minorTitle = (TextView)this.dialogView.findViewById(R.id.tv_minor_title);
        this.awardIcon = (ImageView)this.dialogView.findViewById(R.id.iv_award);
        this.awardNum = (TextView)this.dialogView.findViewById(R.id.tv_award_num);
        this.closeIcon.setOnClickListener(this);
        this.awardIcon.setOnClickListener(this);
    }

    @Override
    public BaseBottomSheet createDialog() {
        this.onCloseClicked();
        // The sheet uses -1 for both sides, as in MATCH_PARENT, and is not cancellable, so the
        // close icon and the award tap are the ways it is meant to close.
        this.bottomSheetDialog = new DadaBottomSheetDialog(this, -1, -1, R.style.MaskBottomSheetDialog);
        this.bottomSheetDialog.setContentView(this.dialogView);
        this.bottomSheetDialog.setCancelable(false);
        BaseBottomSheet bottomSheet = new BaseBottomSheet(this.bottomSheetDialog);
        return bottomSheet;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_award:
                // When the loaded data says not to use the link, tapping the award does nothing.
                if (this.useActivityUrl) {
                    try {
                        // If parsing or navigation throws, the catch still closes, so a bad link
                        // never leaves the dialog stuck open.
                        ARouter.getInstance().build(Uri.parse(this.activityUrl)).navigation(this);
                        this.onCloseClicked2();
                    } catch (Exception e) {
                        this.onCloseClicked2();
                    }
                }
                break;
            case R.id.iv_tiro_first_dialog_close:
                this.onCloseClicked2();
        }

    }

    @Override
    public void onFirstOrderLoaded(TiroFirstOrder tiroFirstOrder) {
        this.majorTitle.setText(tiroFirstOrder.getActivityTitle());
        this.minorTitle.setText(tiroFirstOrder.getActivityDesc());
        this.activityUrl = tiroFirstOrder.getActivityUrl();
        // A positive count shows the remaining days, so 3 shows as "还剩3天"; zero or less hides the
        // label.
        if (tiroFirstOrder.getRemainDays() > 0) {
            this.awardNum.setVisibility(View.VISIBLE);
            this.awardNum.setText("还剩" + tiroFirstOrder.getRemainDays() + "天");
        } else {
            this.awardNum.setVisibility(View.GONE);
        }

        this.useActivityUrl = tiroFirstOrder.isUseActivityUrl();
        this.showDialog();
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onCloseClicked2() {
        this.finish();
    }
}
