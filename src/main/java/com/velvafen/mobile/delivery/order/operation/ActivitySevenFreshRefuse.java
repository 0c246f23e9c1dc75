/*
 * Lets the user pick one refusal reason for a task and submit it. onCreate reads the Task from the
 * intent, turns its SevenFreshRefuseReason list into JDCantDeliverReason rows, and shows them in a
 * ListView through the inner ReasonAdapter. A row tap stores the index in selectedPosition, and
 * the adapter reads that index back to draw the check mark. The submit button asks for
 * confirmation in an action sheet, then sends the reason id with the task's batch number. On
 * success it closes any ActivitySevenFresh and then this screen.
 */
package com.velvafen.mobile.delivery.order.operation;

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

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.common.rxserver.ResponseCallback;
import app.net.api.ApiContainer;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.delivery.order.detail.ActivitySevenFresh;
import com.velvafen.mobile.delivery.pojo.JDCantDeliverReason;
import com.velvafen.mobile.delivery.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.DimenUtil;
import com.pelbeza.commons.tools.ListUtils;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

public class ActivitySevenFreshRefuse extends BaseActivity {
    @BindView(R.id.errors_lv)
    ListView errorsLv;
    @BindView(R.id.submit_btn)
    Button btnSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    View vMsg;

    private List<JDCantDeliverReason> reasons;
    private ReasonAdapter adapter;
    /**
     * A value of -1 means nothing is chosen yet; onClick refuses to submit while it is negative,
     * and getView compares every row index against it.
     */
    private int selectedPosition = -1;
    ActivityPresenter presenter;
    private int padding;
    private ViewGroup.LayoutParams itemLayoutParams;
    private Task task;

    /**
     * Stores the task under "extra_task", the same key initData reads back, so the two keys must
     * stay in step.
     */
    public static Intent createIntent(Activity activity, Task task) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivitySevenFreshRefuse.class);
        intent.putExtra("extra_task", task);
        return intent;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_jdorder_error;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // padding and itemLayoutParams are set before initData creates the adapter, because
        // createItemView applies them to every row: 15dp inner padding and a fixed 60dp row
        // height.
        padding = DimenUtil.dpToPx(this, 15f);
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil
                .dpToPx(this, 60f));
        initData();
        initViews();
    }

    private void initViews() {
        setTitle("选择原因");
        btnSubmit.setText(R.string.confirm_submit);
        tvTitle.setText("当你选择拒绝配送（无任何惩罚）时，请认真选择以下原因");
        vMsg.setVisibility(View.GONE);
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Copies the id and text of each SevenFreshRefuseReason into a JDCantDeliverReason in the
     * task's order, so a row index equals a list index. For example, a task with three reasons
     * gives rows 0 to 2, and selecting row 1 submits the second reason's id.
     */
    private void initData() {
        Bundle bundle = getIntentExtras();
        reasons = new ArrayList<>();
        task = (Task) bundle.getSerializable("extra_task");
        List<SevenFreshRefuseReason> sevenFreshRefuseReasonList = task.getSevenFreshRefuseReasonList();
        for (SevenFreshRefuseReason reason: sevenFreshRefuseReasonList) {
            JDCantDeliverReason jdCantDeliverReason = new JDCantDeliverReason();
            jdCantDeliverReason.setReason_id(reason.getId());
            jdCantDeliverReason.setReason_content(reason.getReason());
            reasons.add(jdCantDeliverReason);
        }
        bindAdapter();
    }

    private void bindAdapter() {
        // With no reasons the adapter stays null and the list has no rows. No row can then be
        // tapped, selectedPosition stays -1, and onClick returns before it reads adapter.
        if (ListUtils.isEmpty(reasons))
            return;
        adapter = new ReasonAdapter(reasons, this);
        errorsLv.setAdapter(adapter);
    }

    @OnItemClick(R.id.errors_lv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // notifyDataSetChanged makes the list call getView again, so the old row loses its mark
        // and the new one gets it; only one reason is marked at a time.
        selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.submit_btn)
    void onClick() {
        if (selectedPosition < 0) {
            DDToast.showError("请选择一个原因");
            return;
        }

        // getItem returns null for an index outside the list, and that case is reported as an
        // error instead of being cast.
        Object selectedItem = adapter.getItem(selectedPosition);
        if (selectedItem == null) {
            DDToast.showError("程序出错了，请退出重试");
            return;
        }

        final JDCantDeliverReason reason = (JDCantDeliverReason) selectedItem;
        // The action sheet gets the chosen reason's text and a single confirm label. Only index 0,
        // the one entry in that label array, sends the request; any other index, including cancel,
        // does nothing.
        new MultiDialogView("submitJDOrderError", null, reason.getReason_content(), getString(R.string.cancel), null,
                new String[] { getString(R.string.confirm_submit) }, ActivitySevenFreshRefuse.this,
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
            @Override public void onDialogItemClick(Object tag, int which) {
                if (which == 0) {
                    submitRefuse(reason);
                }
            }
        }).setCancelable(true).show();
    }


    /**
     * Sends the user id, the chosen reason id and the task's batch number. onSuccess ignores the
     * returned string, finishes ActivitySevenFresh on the application's activity stack, and then
     * finishes this screen.
     */
    private void submitRefuse(JDCantDeliverReason reason) {
        ApiContainer.getInstance()
                .getOrderService()
                .refuseSevenFreshOrder(Transporter.getUserId(), reason.getReason_id(),
                        task.getBatchNo())
                .subscribe(this, new ResponseCallback<String>(this) {
                    @Override public void onSuccess(String itemId) {
                        DDToast.showSuccess("提交成功");
                        DadaApplication.getInstance().getActivityStack().finishActivity(ActivitySevenFresh.class);
                        finish();
                    }
                });
    }


    /**
     * This is an inner class, so it reads the activity's padding, itemLayoutParams, resources and
     * getSelectedPosition directly.
     */
    public class ReasonAdapter extends BaseAdapter {

        private List<JDCantDeliverReason> reasons;
        private Context context;

        public ReasonAdapter(List<JDCantDeliverReason> reasons, Context context) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override public int getCount() {
            return ListUtils.isEmpty(reasons) ? 0 : reasons.size();
        }

        @Override public Object getItem(int position) {
            // Returns null instead of throwing for a negative or too-large position, which the
            // null check in onClick relies on.
            return ListUtils.isEmpty(reasons) ||
                    position < 0 ||
                    position >= reasons.size() ? null : reasons.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is built once and tagged with its holder; a recycled convertView
            // gives back that holder through getTag.
            if (convertView == null) {
                holder = new ViewHolder();
                CheckedTextView textView = createItemView();
                holder.checkedView = textView;
                convertView = textView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the checked state and the drawable, because a recycled view may
            // still carry the previous row's mark. Unselected rows get a transparent resource in
            // place of the blue check.
            if (position == getSelectedPosition()) {
                holder.checkedView.setChecked(true);
                holder.checkedView.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                holder.checkedView.setChecked(false);
                holder.checkedView.setCheckMarkDrawable(R.color.full_transparent);
            }
            holder.checkedView.setText((reasons.get(position)).getReason_content());
            return convertView;
        }

        private CheckedTextView createItemView() {
            CheckedTextView itemView = new CheckedTextView(context);
            itemView.setTextColor(getResources().getColor(R.color.black));
            itemView.setTextSize(16f);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setLayoutParams(itemLayoutParams);
            return itemView;
        }

        public class ViewHolder {
            CheckedTextView checkedView;
        }
    }

}
