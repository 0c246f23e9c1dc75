/*
 * Lists complaint reasons for one order and submits the one the user picks. onCreate reads the
 * order id and precomputes row padding and height, loadReasons fetches the reasons, and
 * addReasonViews turns each into a CheckedTextView row followed by a divider. Row clicks keep a
 * single selection in selectedReasonView, whose tag holds the reason id. submitReason confirms in
 * an action sheet, posts the complaint with that id, then returns RESULT_OK and closes.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Context;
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

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.Reason;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

import javax.inject.Inject;

public class ActivityOrderComplaint extends ImdadaActivity {

    @Inject IDadaApiV1 orderService;

    @BindView(R.id.ll_content) LinearLayout contentLL;
    @BindView(R.id.ll_wait_progress) LinearLayout waitLL;
    @BindView(R.id.btn_submit_reason) Button submitReasonBtn;

    /**
     * Computed once in onCreate (full width, 60 dp tall, 15 dp padding) and shared by every reason
     * row, so it must be set before rows are created.
     */
    private ViewGroup.LayoutParams itemLayoutParams;
    private int itemPadding;
    /**
     * The one checked row, or null until the first tap; submitReason reads its text and tag.
     */
    private CheckedTextView selectedReasonView;
    private long orderId;
    private List<Reason> reasons;
    /**
     * After addReasonViews this is the row built for the final reason in the list, whether or not
     * that row was added to the layout.
     */
    private CheckedTextView lastReasonView;

    public static Intent getStartIntent(Activity context, long orderId) {
        return new Intent(context, ActivityOrderComplaint.class)
                .putExtra("extra_order_id", orderId);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_ordrer_complaint;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        // Bundle.getLong gives 0 when the extra is missing.
        orderId = getIntentExtras().getLong("extra_order_id");
        setTitle(R.string.complaint);

        itemPadding = DensityUtil.dpToPx((Context) this, 15.0F);
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx((Context) this, 60.0F));
        loadReasons();
    }

    private void loadReasons() {
        // On failure or error only the wait indicator is hidden; contentLL becomes visible only on
        // success, in addReasonViews.
        orderService.getComplaintReasons()
                .compose(RxTransformers.applySchedulers(ActivityOrderComplaint.this, false))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber() {
                    @Override public void onSuccess(Object data) {
                        ResponseBody content = (ResponseBody) data;
                        handleResponse(content);
                    }

                    public void handleResponse(ResponseBody data) {
                        // Replaces the reasons list; an empty list adds no rows but still swaps
                        // the wait indicator for the content area.
                        reasons = data.getContentChildsAs(Reason.class);
                        addReasonViews();
                    }

                    @Override public void onFailure(BaseException e) {
                        super.onFailure(e);
                        waitLL.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        waitLL.setVisibility(View.GONE);
                    }
                });
    }

    private void addReasonViews() {
        // Each reason gets a row tagged with its id and one divider; a reason whose text is
        // exactly "其他" gets no row, yet its divider is still added.
        for (int i = 0; i < reasons.size(); i++) {
            lastReasonView = createReasonView(reasons.get(i).getInfo());
            // submitReason casts this tag to Integer, so the id must box to Integer; any other
            // type fails there with ClassCastException.
            lastReasonView.setTag(reasons.get(i).getId());
            if (!lastReasonView.getText().equals("其他")) {
                contentLL.addView(lastReasonView);
            }
            contentLL.addView(createDivider());
        }

        waitLL.setVisibility(View.GONE);
        contentLL.setVisibility(View.VISIBLE);
    }

    private CheckedTextView createReasonView(String text) {
        CheckedTextView reasonView = new CheckedTextView(this);
        reasonView.setTextColor(getResources().getColor(R.color.black));
        reasonView.setTextSize(16);
        reasonView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        reasonView.setGravity(Gravity.CENTER_VERTICAL);
        reasonView.setLayoutParams(itemLayoutParams);
        reasonView.setText(text);
        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping a different row unchecks the previous one and resets its mark to a
                // transparent color before checking the new one; tapping the selected row again
                // does nothing, so a selection can't be cleared by tapping.
                if (selectedReasonView == null || selectedReasonView != v) {
                    if (selectedReasonView != null) {
                        selectedReasonView.setChecked(false);
                        selectedReasonView.setCheckMarkDrawable(R.color.full_transparent);
                    }
                    ((CheckedTextView) v).setChecked(true);
                    ((CheckedTextView) v)
                            .setCheckMarkDrawable(R.drawable.blue_check);
                    selectedReasonView = (CheckedTextView) v;

                    if (v == lastReasonView) {
                    }
                }
            }
        });

        return reasonView;
    }

    private View createDivider() {
        View view = new View(this);
        // A 1-pixel, full-width line, since LayoutParams sizes are raw pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(R.color.line);
        return view;
    }

    @OnClick(R.id.btn_submit_reason) void submitReason() {
        // Nothing is sent until a row has been tapped and is still checked.
        if (selectedReasonView == null || !selectedReasonView.isChecked()) {
            ToastUtils.showWarning("请选择投诉原因");
        } else {
            // The dialog title is the chosen reason's text, and its single option, index 0, is the
            // only path to submitting.
            new MultiDialogView("submitComplaintReason",
                    selectedReasonView.getText().toString(), getString(R.string.complaint_messsage),
                    getString(R.string.cancel), null,
                    new String[]{getString(R.string.complaint)}, this,
                    MultiDialogView.Style.ActionSheet, new DialogItemClickListener(this) {
                @Override public void onDialogItemClick(Object tag, int itemIndex) {
                    if (itemIndex == 0) {
                        // The reason id comes from the row's tag and the third argument is always
                        // an empty string; on success the caller gets RESULT_OK and this page
                        // finishes.
                        orderService.submitComplaint(orderId,
                                (Integer) selectedReasonView.getTag(), "")
                                .compose(RxTransformers.applySchedulers(ActivityOrderComplaint.this, true))
                                .as(autoDisposable())
                                .subscribe(new ResponseSubscriber(ActivityOrderComplaint.this) {
                                    @Override public void onSuccess(Object data) {
                                        ResponseBody content = (ResponseBody) data;
                                        handleResponse(content);
                                    }

                                    public void handleResponse(ResponseBody data) {
                                        ToastUtils.showSuccess("提交投诉成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                    }
                }
            }).setCancelable(true).show();
        }
    }
}
