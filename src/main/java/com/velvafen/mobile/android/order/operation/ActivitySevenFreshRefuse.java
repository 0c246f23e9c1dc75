/*
 * Lets the courier pick one refuse reason for a task and submit it. onCreate reads the Task extra,
 * converts its refuse reasons into JDCantDeliverReason items, and lists them through the inner
 * ReasonAdapter, which draws a check mark on the row at selectedPosition. Submitting opens a
 * confirm action sheet; confirming calls the refuse API with the user id, the reason id and the
 * batch number, and on success closes both ActivitySevenFresh and this screen.
 */
package com.velvafen.mobile.android.order.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.order.detail.ActivitySevenFresh;
import com.velvafen.mobile.android.pojo.JDCantDeliverReason;
import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivitySevenFreshRefuse extends ImdadaActivity {

    @BindView(R.id.errors_lv) ListView errorsLv;
    @BindView(R.id.submit_btn) Button btnSubmit;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_msg) View vMsg;

    /**
     * The Task is the only extra that onCreate reads.
     */
    public static Intent newIntent(Activity activity, Task task) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivitySevenFreshRefuse.class);
        intent.putExtra("extra_task", task);
        return intent;
    }

    @Inject IDadaApiV1 presenter;
    private List<JDCantDeliverReason> reasons;
    private ReasonAdapter reasonAdapter;
    private Task task;

    /**
     * Index of the chosen row; -1 means none, and onClick refuses to submit until a row is picked.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jdorder_error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent2().inject(this);
        // padding and itemLayoutParams must be set before any row is drawn, because
        // createCheckedView reads them; the adapter is only attached later, in onBackClicked.
        padding = DensityUtils.dip2px((Context) this, 15.0F);
        // Rows are full width and 60dp high; with 15dp padding at top and bottom that leaves 30dp
        // for the text.
        itemLayoutParams = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px((Context) this, 60.0F));
        // Reads the task and fills the list first, then sets the title and button texts.
        onBackClicked();
        onCloseClicked();
    }

    private void onCloseClicked() {
        setTitle("选择原因");
        btnSubmit.setText(R.string.confirm_submit);
        tvTitle.setText("当你选择拒绝配送（无任何惩罚）时，请认真选择以下原因");
        vMsg.setVisibility(View.GONE);
    }

    /**
     * Lets the inner adapter read the current selection while drawing rows.
     */
    private int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Each SevenFreshRefuseReason becomes a JDCantDeliverReason with the same id and text, in the
     * task's order, so a list position maps straight back to a reason id for submission.
     */
    private void onBackClicked() {
        Bundle bundle = getIntentExtras();

        reasons = new ArrayList<>();
        task = (Task) bundle.getSerializable("extra_task");
        List<SevenFreshRefuseReason> refuseReasons = task.getSevenFreshRefuseReasonList();
        for (SevenFreshRefuseReason refuseReason : refuseReasons) {
            JDCantDeliverReason reason = new JDCantDeliverReason();
            reason.setReason_id(refuseReason.getId());
            reason.setReason_content(refuseReason.getReason());
            reasons.add(reason);
        }
        onFeedbackSent();
    }

    private void onFeedbackSent() {
        // With no reasons the list gets no adapter, and reasonAdapter stays null.
        if (CollectionUtils.isEmpty(reasons)) {
            return;
        }

        reasonAdapter = new ReasonAdapter(reasons, this);
        errorsLv.setAdapter(reasonAdapter);
    }

    @OnItemClick(R.id.errors_lv) void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redrawing the whole list moves the check mark from the old row to the new one.
        selectedPosition = position;
        reasonAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.submit_btn) void onClick() {
        if (selectedPosition < 0) {
            ToastUtils.showLong("请选择一个原因");
        } else {
            // getItem returns null for out-of-range positions, which leads to the error toast
            // below.
            Object dataSelected = reasonAdapter.getItem(selectedPosition);
            if (dataSelected != null) {
                final JDCantDeliverReason reason = (JDCantDeliverReason) dataSelected;
                MultiDialogView dialogView = new MultiDialogView("submitJDOrderError", null,
                        reason.getReason_content(), getString(R.string.cancel), null, new String[] {
                    getString(R.string.confirm_submit)
                }, this, MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object dlg, int postion) {
                        // Only position 0, the single submit title, sends the refusal; any other
                        // position does nothing.
                        if (postion == 0) {
                            submitRefuse(reason);
                        }
                    }
                });
                dialogView.setCancelable(true).show();
            } else {
                ToastUtils.showLong("程序出错了，请退出重试");
            }
        }
    }

    private void submitRefuse(JDCantDeliverReason reason) {
        // The refusal is keyed by the current user id, the chosen reason id and the task's batch
        // number.
        ApiFactory.ApiContainer.getInstance().taskApi().refuseSevenFreshTask(Transporter.getUserId(), reason.getReason_id(), task.getBatchNo())
                .subscribe(this, new RxCallback(this) {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((String) t);
            }

            public void handleSuccess(String msg) {
                ToastUtils.showShort("提交成功");
                // Closes the ActivitySevenFresh screen through the application's activity
                // lifecycle tracker, then this one, so neither stays on the back stack.
                DadaApplication.getInstance().getActivityLifecycle().finishActivity(ActivitySevenFresh.class);
                finish();
            }
        });
    }

    /**
     * Inner, non-static class, so getView can read the activity's selection and the shared padding
     * and row size.
     */
    public class ReasonAdapter extends BaseAdapter {

        private List<JDCantDeliverReason> reasons;
        private Context context;

        public ReasonAdapter(List<JDCantDeliverReason> reasons, Context context) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return CollectionUtils.isEmpty(reasons) ? 0 : reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return CollectionUtils.isEmpty(reasons) || position < 0 || position >= reasons.size()
                ? null : reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through the holder stored in the view's tag; each row's check state is set
         * again from getSelectedPosition, so a recycled view never keeps a stale check.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ReasonViewHolder holder;
            if (convertView == null) {
                holder = new ReasonViewHolder();
                CheckedTextView checkedTextView = createCheckedView();
                view = checkedTextView;
                holder.textView = checkedTextView;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ReasonViewHolder) convertView.getTag();
            }

            if (position == getSelectedPosition()) {
                holder.textView.setChecked(true);
                holder.textView.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                holder.textView.setChecked(false);
                holder.textView.setCheckMarkDrawable(R.color.full_transparent);
            }
            holder.textView.setText(reasons.get(position).getReason_content());
            return view;
        }

        /**
         * Builds each row in code: black 16sp text, 15dp padding on every side, vertically
         * centred, using the shared 60dp layout params.
         */
        private CheckedTextView createCheckedView() {
            CheckedTextView checkedTextView = new CheckedTextView(context);
            checkedTextView.setTextColor(getResources().getColor(R.color.black));
            checkedTextView.setTextSize(16.0f);
            checkedTextView.setPadding(padding, padding, padding, padding);
            checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
            checkedTextView.setLayoutParams(itemLayoutParams);
            return checkedTextView;
        }

        public class ReasonViewHolder {
            CheckedTextView textView;
        }
    }

    /**
     * Set in onCreate from 15dp and reused by every row.
     */
    private int padding;
    private ViewGroup.LayoutParams itemLayoutParams;
}
