/*
 * Lets the user pick one complaint reason for an order and submit it. onCreate reads the order id,
 * prepares row sizes and requests the reasons. On success, initReasonItems adds a checkable row
 * for each reason, with dividers between them, and swaps the wait panel for the list. A tap makes
 * its row the single selected one. Submitting needs a selection, asks for confirmation, and then
 * sends the order id with the row's tagged reason id. On success it sets RESULT_OK and closes.
 */
package com.velvafen.mobile.android.order.operation;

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
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.delivery.pojo.Reason;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

import javax.inject.Inject;

public class ActivityOrderComplaint extends ImdadaActivity {
    /**
     * Injected in onCreate before fetchData uses it.
     */
    @Inject
    public IDadaApiV1 api;

    @BindView(R.id.ll_content)
    LinearLayout contentLL;
    @BindView(R.id.ll_wait_progress)
    LinearLayout waitLL;
    @BindView(R.id.btn_submit_reason)
    Button submitReasonBtn;

    /**
     * The currently checked row, or null until the first tap. Its Integer tag is the reason id
     * sent on submit.
     */
    private CheckedTextView selectedReason;
    private CheckedTextView reasonView;

    /**
     * padding is 15dp in pixels. itemLayoutParams is full width and 60dp high, and one instance is
     * shared by every row.
     */
    private int padding;
    private ViewGroup.LayoutParams itemLayoutParams;

    private long orderId;
    private List<Reason> reasons;

    public static Intent newIntent(Activity activity, long orderId) {
        return new Intent(activity, ActivityOrderComplaint.class).putExtra("extra_order_id", orderId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // Defaults to 0 when the extra is absent.
        orderId = getIntentExtras().getLong("extra_order_id");
        initToolBar();
        initUI();
        fetchData();
    }

    private void initToolBar() {
        setTitle(R.string.complaint);
    }

    private void initUI() {
        padding = DensityUtils.dip2px((Context) this, 15.0f);
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px((Context) this, 60f));
    }

    private void fetchData() {
        // On failure or error only the wait panel is hidden, so no reason rows are built.
        ResponseSubscriber<ResponseBody> fetchReasonCallback = new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                handleBody(body);
            }

            public void handleBody(ResponseBody body) {
                reasons = body.getContentChildsAs(Reason.class);
                initReasonItems();
            }

            @Override
            public void onFailure(BaseException error) {
                super.onFailure(error);
                waitLL.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                waitLL.setVisibility(View.GONE);
            }
        };
        api.getComplaintReasons().compose(ResponseTransformer.transform(getMvpView(), false)).as(getMvpView().autoDisposable()).subscribe(fetchReasonCallback);
    }

    private void initReasonItems() {
        // Every reason adds a divider, but a row is added only when its text differs from the
        // literal checked below. Rows follow the server's order.
        for (int i = 0; i < reasons.size(); i++) {
            reasonView = createReasonView(reasons.get(i).getInfo());
            // The id is stored as an Integer, and submitReason casts it back.
            reasonView.setTag(Integer.valueOf(reasons.get(i).getId()));
            if (!reasonView.getText().equals("其他"))
                contentLL.addView(reasonView);
            View splitLine = onBackClicked();
            contentLL.addView(splitLine);
        }

        waitLL.setVisibility(View.GONE);
        contentLL.setVisibility(View.VISIBLE);
    }

    private CheckedTextView createReasonView(String reasonStr) {
        CheckedTextView reasonView = new CheckedTextView(this);
        reasonView.setTextColor(getResources().getColor(R.color.black));
        reasonView.setTextSize(16f);
        reasonView.setPadding(padding, padding, padding, padding);
        reasonView.setGravity(Gravity.CENTER_VERTICAL);
        reasonView.setLayoutParams(itemLayoutParams);
        reasonView.setText(reasonStr);
        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row again changes nothing. Otherwise the old row is
                // unchecked and its mark replaced by a transparent color, and the new row gets the
                // blue check. Example: tap A, then B, and only B stays checked.
                if (selectedReason != null && selectedReason == v) {
                    return;
                }
                if (selectedReason != null) {
                    selectedReason.setChecked(false);
                    selectedReason.setCheckMarkDrawable(R.color.full_transparent);

                }
                selectedReason = (CheckedTextView) v;
                selectedReason.setChecked(true);
                selectedReason.setCheckMarkDrawable(R.drawable.blue_check);
                CheckedTextView lastReasonView = ActivityOrderComplaint.this.reasonView;
            }
        });
        return reasonView;
    }

    /**
     * Returns a new 1-pixel, full-width divider in the line color.
     */
    private View onBackClicked() {
        View splitLine = new View(this);
        splitLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        splitLine.setBackgroundResource(R.color.line);
        return splitLine;
    }

    @OnClick
    void submitReason() {
        // Without a checked row, a warning is shown and no dialog opens.
        if (selectedReason == null || !selectedReason.isChecked()) {
            ToastUtils.showWarning("请选择投诉原因");
            return;
        }
        // An action sheet titled with the chosen reason's text. Position 0 is its single complaint
        // action.
        MultiDialogView multiDialogView = new MultiDialogView("submitComplaintReason", selectedReason.getText().toString(), getString(R.string.complaint_messsage), getString(R.string.cancel), null, new String[]{getString(R.string.complaint)}, this, MultiDialogView.Style.ActionSheet, new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object object, int position) {
                if (position == 0) {
                    ResponseSubscriber<ResponseBody> submitReasonCallback = new ResponseSubscriber<ResponseBody>(getMvpView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            handleBody(body);
                        }

                        public void handleBody(ResponseBody body) {
                            ToastUtils.showSuccess("提交投诉成功");
                            // RESULT_OK tells the caller the complaint was sent.
                            ActivityOrderComplaint.this.setResult(RESULT_OK);
                            ActivityOrderComplaint.this.finish();
                        }
                    };

                    // Sends the order id, the reason id from the selected row's tag, and an empty
                    // third argument.
                    api.submitComplaint(orderId, ((Integer) selectedReason.getTag()).intValue(), "").compose(ResponseTransformer.transform(getMvpView(), true)).as(getMvpView().autoDisposable()).subscribe(submitReasonCallback);
                }
            }
        });
        multiDialogView.setCancelable(true).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ordrer_complaint;
    }
}
