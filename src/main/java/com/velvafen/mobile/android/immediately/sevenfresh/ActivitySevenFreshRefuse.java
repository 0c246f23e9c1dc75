/*
 * Lets the user pick one reason for refusing a batch task and then submit it. The task arrives as
 * an intent extra with its refusal reasons already attached. loadReasons turns each one into a
 * JDCantDeliverReason (id and text), so the shared error layout and adapter can list them. Tapping
 * a row stores its position in selectedIndex and redraws the list, so only that row shows the blue
 * check mark. Submit asks for confirmation in an action sheet, then sends the refusal with the
 * user id, reason id and batch number. On success it closes both the task screens and this one.
 */
package com.velvafen.mobile.android.immediately.sevenfresh;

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
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.pojo.JDCantDeliverReason;
import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivitySevenFreshRefuse extends ImdadaActivity {
    @BindView(R.id.errors_lv) ListView errorsLv;
    @BindView(R.id.submit_btn) Button btnSubmit;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_msg) View vMsg;
    @Inject IDadaApiV1 presenter;
    private ReasonAdapter adapter;

    private List<JDCantDeliverReason> reasons;
    /**
     * -1 means no reason is chosen yet; onClick checks for a negative value before reading the
     * adapter.
     */
    private int selectedIndex = -1;
    private Task task;

    /**
     * Pixel padding and row layout params are computed once in onCreate and shared by every row
     * that createItemView builds.
     */
    private int padding;
    private ViewGroup.LayoutParams itemLayoutParams;


    public static Intent createIntent(Activity activity, Task task) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivitySevenFreshRefuse.class);
        intent.putExtra("extra_task", task);
        return intent;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_jdorder_error;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before anything else in this activity uses injected members.
        getActivityComponent().inject(this);
        // Converts 15dp of row padding and a 60dp row height to pixels for the current screen
        // density.
        padding = DensityUtil.dip2px(this, 15);
        itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 60));
        loadReasons();
        initViews();
    }

    private void initViews() {
        // The layout is shared with another error screen, so the title, button text and prompt are
        // set here, and the extra message view is hidden.
        setTitle("选择原因");
        btnSubmit.setText(R.string.confirm_submit);
        tvTitle.setText("当你选择拒绝配送（无任何惩罚）时，请认真选择以下原因");
        vMsg.setVisibility(View.GONE);
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    private void loadReasons() {
        Bundle bundle = getIntentExtras();
        reasons = new ArrayList<>();
        // Keeps the task in a field because submitReason needs its batch number later.
        task = (Task) bundle.getSerializable("extra_task");
        List<SevenFreshRefuseReason> sevenFreshRefuseReasons = task.getSevenFreshRefuseReasonList();
        for (SevenFreshRefuseReason refuseReason : sevenFreshRefuseReasons) {
            JDCantDeliverReason reason = new JDCantDeliverReason();
            reason.setReason_id(refuseReason.getId());
            reason.setReason_content(refuseReason.getReason());
            reasons.add(reason);
        }
        // Order matters: the adapter is created only after the list has been filled.
        setupAdapter();
    }

    private void setupAdapter() {
        // With no reasons, no adapter is attached and adapter stays null, so the list stays empty.
        if (!CollectionUtil.isEmpty(reasons)) {
            adapter = new ReasonAdapter(reasons, this);
            errorsLv.setAdapter(adapter);
        }
    }

    @OnItemClick(R.id.errors_lv) void onItemClick(AdapterView<?> parent, View view, int position,
                                                          long id) {
        // The list has one row per reason and no header rows, so the clicked position is also the
        // index into reasons.
        selectedIndex = position;
        // Redrawing makes getView run again for the visible rows, which moves the check mark to
        // the new selection.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.submit_btn) void onClick() {
        if (getSelectedIndex() < 0) {
            ToastUtils.showWarning("请选择一个原因");
        } else {
            // getItem checks the bounds and returns null for an index outside the list, which
            // leads to the error toast below.
            Object o = adapter.getItem(getSelectedIndex());
            if (o != null) {
                final JDCantDeliverReason reason = (JDCantDeliverReason) o;
                new MultiDialogView("submitJDOrderError", null, reason.getReason_content(),
                        getString(R.string.cancel), null,
                        new String[]{getString(R.string.confirm_submit)}, this,
                        MultiDialogView.Style.ActionSheet,
                        new DialogItemClickListener() {
                            @Override public void onDialogItemClick(Object tag, int which) {
                                // The sheet's only item is the confirm-submit entry (index 0); the
                                // cancel button does not submit.
                                if (which == 0) {
                                    submitReason(reason);
                                }
                            }
                        }).setCancelable(true).show();
            } else {
                ToastUtils.showWarning("程序出错了，请退出重试");
            }
        }
    }

    private void submitReason(JDCantDeliverReason reason) {
        // Sends the user id as a long, the chosen reason's id and the task's batch number.
        ApiFactory.ApiContainer.getInstance().getDadaApiV1()
                .refuseSevenFreshOrder((long) Transporter.getUserId(), reason.getReason_id(), task.getBatchNo())
                .execute(this, new ApiObserver<String>(this) {
                    @Override public void onSuccess(String s) {
                        ToastUtils.showSuccess("提交成功");
                        // On success, any open ActivitySevenFresh is closed through the app's
                        // activity lifecycle tracker, and then this screen finishes.
                        DadaApplication.getInstance().getActivityLifecycle()
                                .finishActivities(ActivitySevenFresh.class);
                        finish();
                    }
                });
    }

    /**
     * An inner class, so it reads the activity's selectedIndex, padding, itemLayoutParams and
     * resources directly.
     */
    public class ReasonAdapter extends BaseAdapter {
        private List<JDCantDeliverReason> reasons;
        private Context context;

        public ReasonAdapter(List<JDCantDeliverReason> reasons, Context context) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override public int getCount() {
            return CollectionUtil.isEmpty(reasons) ? 0 : reasons.size();
        }

        /**
         * Returns null instead of throwing when the list is empty or the position is out of range.
         */
        @Override public Object getItem(int position) {
            return !CollectionUtil.isEmpty(reasons) && position >= 0 && position < reasons.size()
                    ? reasons.get(position) : null;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ReasonViewHolder holder;
            // Rows are built in code, and the holder is kept in the view tag so a recycled row
            // reuses its CheckedTextView.
            if (convertView == null) {
                holder = new ReasonViewHolder();
                CheckedTextView v = holder.checkedTextView = createItemView();
                convertView = v;
                convertView.setTag(holder);
            } else {
                holder = (ReasonViewHolder) convertView.getTag();
            }
            // Both branches set the check state and the drawable, because a recycled row may still
            // show the previous selection.
            if (position == getSelectedIndex()) {
                holder.checkedTextView.setChecked(true);
                holder.checkedTextView.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                holder.checkedTextView.setChecked(false);
                // Unselected rows get a transparent color resource as the check mark in place of
                // the blue check.
                holder.checkedTextView
                        .setCheckMarkDrawable(R.color.full_transparent);
            }
            holder.checkedTextView.setText(reasons.get(position).getReason_content());
            return convertView;
        }

        public class ReasonViewHolder {
            CheckedTextView checkedTextView;
        }

        private CheckedTextView createItemView() {
            CheckedTextView checkedTextView = new CheckedTextView(context);
            checkedTextView.setTextColor(getResources().getColor(R.color.black));
            // TextView.setTextSize(float) uses sp units, so the text is 16sp.
            checkedTextView.setTextSize(16);

            checkedTextView.setPadding(
                    padding, padding, padding, padding);
            checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
            // ListView children need AbsListView.LayoutParams, which are built once in onCreate
            // with a 60dp height.
            checkedTextView.setLayoutParams(itemLayoutParams);

            return checkedTextView;
        }
    }
}
