/*
 * Lets the user pick one complaint reason for an order and submit it. onCreate reads the order id
 * and computes row sizes, then loadReasons fetches the reason list. On success, buildReasonViews
 * turns each reason into a checkable row in contentLL and hides the wait panel. Row clicks keep at
 * most one row checked through selectedView, whose tag carries the reason id. submitReason asks
 * for confirmation in an action sheet and, on confirm, sends orderId with that id, then returns
 * RESULT_OK and finishes.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.Reason;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.core.click.ClickGuard;
import app.delivery.api.TaskOperationApi;
import app.dialog.callback2.BaseDialogHelper;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.DisplayUtils;

public class ActivityOrderComplaint extends ImdadaActivity {

    @BindView(R.id.ll_content) public LinearLayout contentLL;
    @BindView(R.id.ll_wait_progress) public LinearLayout waitLL;
    @BindView(R.id.btn_submit_reason) public Button submitReasonBtn;

    /**
     * Not assigned in this class, yet loadReasons uses it at the end of onCreate and submitReason
     * uses it later, so it must be set before onCreate reaches loadReasons.
     */
    public TaskOperationApi complaintApi;

    /**
     * The currently checked reason row, or null until the user taps one; submitReason reads both
     * its text and its tag.
     */
    public CheckedTextView selectedView;

    /**
     * Holds only the row most recently made by buildReasonViews; after the loop it is the last
     * reason's row, whether or not that row was added.
     */
    public CheckedTextView reasonView;

    /**
     * 15 dp in pixels, set in onCreate and applied to all four sides of every row.
     */
    public int padding;
    /**
     * One full-width, 60 dp high instance shared by every row, so it must exist before
     * buildReasonViews runs.
     */
    public ViewGroup.LayoutParams itemLayoutParams;
    public long orderId;
    public List<Reason> reasons;

    /**
     * The extra key here must match the key onCreate reads back with getLong.
     */
    public static Intent newIntent(Activity context, long orderId) {
        Intent intent = new Intent(context, ActivityOrderComplaint.class);
        intent.putExtra("extra_order_id", orderId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ordrer_complaint;
    }

    /**
     * The height of 1 in these params is one pixel, not one dp, so the line stays that thin on any
     * screen density.
     */
    public final View createDividerView() {
        View divider = new View(ActivityOrderComplaint.this);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.gray_dddddd);
        return divider;
    }

    public final CheckedTextView createReasonView(String reason) {
        CheckedTextView checkedTextView = new CheckedTextView(this);
        checkedTextView.setTextColor(getResources().getColor(R.color.black_000000));
        checkedTextView.setTextSize(16);
        checkedTextView.setPadding(padding, padding, padding, padding);
        checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
        checkedTextView.setLayoutParams(itemLayoutParams);
        checkedTextView.setText(reason);
        // Gives single-choice behaviour by hand: the checked state and check mark move from the
        // old row to the tapped one.
        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v))
                    return;
                // Tapping the already selected row does nothing, so a choice can be moved to
                // another row but never cleared.
                if (selectedView != null && selectedView == v)
                    return;
                if (selectedView != null) {
                    selectedView.setChecked(false);
                    // The old row's mark is swapped for a transparent colour so that only one row
                    // shows a check mark at a time.
                    selectedView.setCheckMarkDrawable(R.color.transparent);
                }
                CheckedTextView ctv = (CheckedTextView) v;
                ctv.setChecked(true);
                ctv.setCheckMarkDrawable(R.drawable.blue_check);
                selectedView = ctv;
            }
        });
        return checkedTextView;
    }

    public final void buildReasonViews() {
        // Requires reasons to be non-null. A divider is added for every reason, even a skipped
        // one; for example, three reasons with "其他" in the middle give row, divider, divider, row,
        // divider.
        for (int i = 0; i < reasons.size(); i++) {
            reasonView = createReasonView(reasons.get(i).getInfo());
            // submitReason casts this tag to Integer, so the id must arrive here boxed as an
            // Integer.
            reasonView.setTag(reasons.get(i).getId());
            // the "其他" reason gets no entry, only its divider
            if (!reasonView.getText().equals("其他")) {
                contentLL.addView(reasonView);
            }
            contentLL.addView(createDividerView());
        }
        // The panels switch only after every row is added, so the list never appears half built.
        waitLL.setVisibility(View.GONE);
        contentLL.setVisibility(View.VISIBLE);
    }

    public final void loadReasons() {
        // The request goes through retryAndShowDialog with false and is disposed with the
        // activity's lifecycle, so its callbacks stop once the activity goes away.
        complaintApi
                .fetchTodayStats()
                .compose(RxHelper.<ResponseBody>retryAndShowDialog(this, false))
                .as(this.<ResponseBody>bindAutoDisposable())
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void showErrorToast(BaseException e) {
                        super.showErrorToast(e);
                        waitLL.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        // Replaces the list with the response's children parsed as Reason;
                        // buildReasonViews appends rows to contentLL without clearing it first.
                        reasons = body.getContentChildsAs(Reason.class);
                        buildReasonViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        waitLL.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loadReasons, the first place in this class where complaintApi is used.
        getActivityComponent().openOrderComplaint(this);
        orderId = getIntentExtras().getLong("extra_order_id");
        setTitle(R.string.complaint);
        // Both sizes are computed before loadReasons starts, because the rows built in its success
        // callback read them.
        padding = DisplayUtils.dpToPx(this, 15);
        itemLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(ActivityOrderComplaint.this, 60));
        loadReasons();
    }

    @OnClick(R.id.btn_submit_reason)
    public void submitReason() {
        // Checks isChecked as well as null, so submitting is refused until some row is both
        // tracked and ticked.
        if (selectedView == null || !selectedView.isChecked()) {
            DDToast.showToast("请选择投诉原因");
            return;
        }

        // The sheet shows the selected reason's text and offers a single action button, which is
        // item 0 in the click callback below.
        MultiDialogView multiDialogView = new MultiDialogView("submitComplaintReason",
                selectedView.getText().toString(), getString(R.string.complaint_messsage), getString(R.string.cancel),
                null, new String[]{getString(R.string.complaint)},
                this, MultiDialogView.Style.ActionSheet,
                new BaseDialogHelper(this) {
                    @Override
                    public void onDialogItemClick(Object ctx, int witch) {
                        if (witch == 0) {
                            // The reason id comes from the tag set in buildReasonViews, and the
                            // last argument is always an empty string here.
                            complaintApi.fetchOrderStatus(orderId, (Integer) selectedView.getTag(), "")
                                    .compose(RxHelper.<ResponseBody>retryAndShowDialog(ActivityOrderComplaint.this, true))
                                    .as(ActivityOrderComplaint.this.<ResponseBody>bindAutoDisposable())
                                    .subscribe(new LegacyProgressSubscriber<ResponseBody>(ActivityOrderComplaint.this) {
                                        @Override
                                        public void onSuccess(ResponseBody body) {
                                            DDToast.showToast("提交投诉成功");
                                            // The caller learns that the complaint went through
                                            // from RESULT_OK; a cancel or failure leaves the
                                            // activity open.
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    });
                        }
                    }
                });
        // Tapping outside the sheet cancels it without sending anything.
        multiDialogView.setTouchOutsideCancel(true).show();
    }

}
