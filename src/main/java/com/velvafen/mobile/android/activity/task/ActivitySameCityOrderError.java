/*
 * Lets the user pick a reason for marking a same-city order as an abnormal sign-off, then submits
 * it. onCreate reads the order id and requests the reason list from dadaApiV1. initContentUI then
 * builds one row per top-level reason in llayAllReasons, and rows for every reason's children in
 * llayUserReasons. Tapping a parent reason switches to the child list, and tapping a leaf stores
 * its id in selectedReaSonId. submitReason needs a selection, confirms it in an action sheet and
 * calls finishSameTask. The screen closes only when a FinishSameTaskEvent with status 1 arrives on
 * the event bus.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.FinishSameTaskEvent;
import com.velvafen.mobile.delivery.pojo.Reason;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.DensityUtils;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class ActivitySameCityOrderError extends BaseToolbarActivity {
    @BindView(R.id.ly_reason_all)
    LinearLayout llayAllReasons;
    @BindView(R.id.ly_reason_user_refuse)
    LinearLayout llayUserReasons;

    /**
     * Read from the launch intent in onCreate and sent with both the reason-list request and the
     * submit call.
     */
    long orderId;
    List<Reason> reasonList;

    CheckedTextView lastClickCTV;// 记录上一次点击的选项
    CheckedTextView lastChildClickCTV;// 记录上一次点击的子选项

    private CheckedTextView otherCTV;
    private CheckedTextView otherChildCTV;
    private ViewGroup.LayoutParams lp;
    private int padding;

    /**
     * -1 means nothing is chosen, and submitReason stops while it holds -1. Either click listener
     * sets it to a leaf reason's id, and a parent-row tap or back from the child list resets it.
     */
    int selectedReaSonId = -1;

    @Inject IDadaApiV3 dadaApiV3;
    @Inject IDadaApiV1 dadaApiV1;

    /**
     * The extra key must match the one onCreate reads with getLong.
     */
    public static Intent getLaunchIntent(Activity context, long orderId) {
        return new Intent(context, ActivitySameCityOrderError.class)
                .putExtra("extra_order_id", orderId);
    }

    @Override protected int contentView() {
        return R.layout.activity_same_order_error;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before loadReasons, which reads dadaApiV1, and before eventBus is
        // used on the next line.
        getActivityComponent().inject(this);
        // Registering here is what lets onHandleFinishSameTaskEvent receive the submit result.
        eventBus.register(this);
        setTitle("标记异常签收");
        orderId = getIntentExtras().getLong("extra_order_id");
        // padding and lp must exist before initContentUI runs, because getView and getChildView
        // apply them to every row.
        padding = DensityUtils.dip2px(this, 15);
        // One LayoutParams instance, full width and 60dp tall, is shared by all reason rows.
        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 60));
        loadReasons();
    }

    private void loadReasons() {
        dadaApiV1.v1_0().getSameCityReasonList(Transporter.get().getId(),
                orderId, new RestOkCallback(getActivity(), true) {
                    @Override public void onOk(ResponseBody response) {
                        // initContentUI only appends rows and never clears the containers.
                        reasonList = response.getContentAsList(Reason.class);
                        initContentUI();
                    }
                });
    }

    final void initContentUI() {
        // Each top-level row is followed by a 1px divider. The children of every parent reason go
        // into the single llayUserReasons, one set after another in list order.
        for (int i = 0; i < reasonList.size(); i++) {
            Reason r = reasonList.get(i);
            otherCTV = getView(r);
            llayAllReasons.addView(otherCTV);
            llayAllReasons.addView(getDivideLine());
            if (r.hasChild()) {
                int childListSize = r.getChildren().size();
                for (int j = 0; j < childListSize; j++) {
                    otherChildCTV = getChildView(r.getChildren().get(j));
                    llayUserReasons.addView(otherChildCTV);
                    llayUserReasons.addView(getDivideLine());
                }
            }
        }
    }

    @OnClick(R.id.btn_submit_reason) void submitReason() {
        // This stops a submit before any leaf reason has been checked.
        if (selectedReaSonId == -1){
            Toasts.shortToastWarn("请选择异常签收的原因!");
            return;
        }
        // The sheet has a single action at index 0, and the cancel label is passed separately, so
        // only index 0 reaches the switch below.
        new MultiDialogView("submitReason", null, getString(R.string.mark_exception_sign_message),
                getString(R.string.cancel), null,
                new String[] { getString(R.string.confirm_to_mark) }, getActivity(),
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(
                            Object dialog, int clickIndex) {
                        switch (clickIndex) {
                            case 0:
                                // 确定标记
                                dadaApiV3.finishSameTask(orderId, User.get().getUserid(), "0", "", selectedReaSonId);
                                break;
                        }
                    }
                }).setCancelable(true).show();
    }

    @Subscribe
    public void onHandleFinishSameTaskEvent(FinishSameTaskEvent event) {
        // Any other status leaves the screen open with no message.
        if (event.getStatus() == 1) {
            Toasts.shortToast("标记成功");
            // RESULT_OK tells the launching activity that the mark succeeded.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a top-level row, and reasons that have children get an arrow check mark.
     */
    private CheckedTextView getView(final Reason reason) {
        CheckedTextView checkedTextView = new CheckedTextView(this);
        if (reason.hasChild()) {
            checkedTextView.setCheckMarkDrawable(R.drawable.arrow_right);
        }
        checkedTextView.setBackgroundColor(Color.WHITE);
        checkedTextView.setTextColor(getResources().getColor(R.color.black));
        checkedTextView.setTextSize(16);
        checkedTextView.setPadding(padding, padding, padding, padding);
        checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
        checkedTextView.setLayoutParams(lp);
        checkedTextView.setText(reason.getInfo());
        checkedTextView.setOnClickListener((new View.OnClickListener() {

            public void onClick(View v) {
                // A parent tap unchecks any leaf chosen in the main list and resets the id, so
                // that earlier choice can't be submitted while the child list is shown.
                if (reason.hasChild()) {
                    if (lastClickCTV != null) {
                        lastClickCTV.setChecked(false);
                        // Setting a transparent color as the check-mark drawable hides the check
                        // or arrow on the old row.
                        lastClickCTV.setCheckMarkDrawable(R.color.full_transparent);
                        lastClickCTV = null;
                    }
                    selectedReaSonId = -1;
                    llayAllReasons.setVisibility(View.GONE);
                    llayUserReasons.setVisibility(View.VISIBLE);
                    setTitle("客户拒绝签收");
                } else {
                    // Tapping the row that is already checked does nothing, so a second tap never
                    // clears a selection.
                    if (lastClickCTV != null && lastClickCTV == v) {
                        return;
                    }
                    if (lastClickCTV != null) {
                        lastClickCTV.setChecked(false);
                        lastClickCTV.setCheckMarkDrawable(R.color.full_transparent);
                    }
                    ((CheckedTextView) v).setChecked(true);
                    ((CheckedTextView) v).setCheckMarkDrawable(R.drawable.blue_check);
                    lastClickCTV = (CheckedTextView) v;
                    selectedReaSonId = reason.getId();
                }
            }
        }));
        return checkedTextView;
    }

    @Override
    protected boolean onInterceptBack() {
        // While the child list is visible, back returns to the main list and returns true to
        // consume the press. It also clears the child selection and the id, so the user has to
        // choose again. Returning false leaves the press unconsumed.
        if (llayUserReasons.getVisibility() == View.VISIBLE) {
            llayAllReasons.setVisibility(View.VISIBLE);
            llayUserReasons.setVisibility(View.GONE);
            setTitle("标记异常签收");
            if (lastChildClickCTV != null) {
                lastChildClickCTV.setChecked(false);
                lastChildClickCTV.setCheckMarkDrawable(R.color.full_transparent);
                lastChildClickCTV = null;
            }
            selectedReaSonId = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Styled like getView, but its selection is kept in lastChildClickCTV, so the main and child
     * lists each track their own checked row.
     */
    private CheckedTextView getChildView(final Reason reason) {
        CheckedTextView checkedTextView = new CheckedTextView(this);
        if (reason.hasChild()) {
            checkedTextView.setCheckMarkDrawable(R.drawable.arrow_right);
        }
        checkedTextView.setBackgroundColor(Color.WHITE);
        checkedTextView.setTextColor(getResources().getColor(R.color.black));
        checkedTextView.setTextSize(16);
        checkedTextView.setPadding(padding, padding, padding, padding);
        checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
        checkedTextView.setLayoutParams(lp);
        checkedTextView.setText(reason.getInfo());
        checkedTextView.setOnClickListener((new View.OnClickListener() {

            public void onClick(View v) {

                if (lastChildClickCTV != null && lastChildClickCTV == v) {
                    return;
                }
                if (lastChildClickCTV != null) {
                    lastChildClickCTV.setChecked(false);
                    lastChildClickCTV.setCheckMarkDrawable(R.color.full_transparent);
                }
                ((CheckedTextView) v).setChecked(true);
                ((CheckedTextView) v).setCheckMarkDrawable(R.drawable.blue_check);
                lastChildClickCTV = (CheckedTextView) v;
                selectedReaSonId = reason.getId();
            }
        }));
        return checkedTextView;
    }

    /**
     * The height of 1 is in pixels, not dp, unlike the row sizes.
     */
    private View getDivideLine() {
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(R.color.line);
        return view;
    }

}
