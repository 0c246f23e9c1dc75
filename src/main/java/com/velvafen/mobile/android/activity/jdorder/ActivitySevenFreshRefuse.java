package com.velvafen.mobile.android.activity.jdorder;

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
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.JDCantDeliverReason;
import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivitySevenFreshRefuse extends BaseToolbarActivity {
    @BindView(R.id.submit_btn)
    Button btnSubmit;
    @BindView(R.id.errors_lv)
    ListView errorsLv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    View vMsg;

    @Inject
    IDadaApiV1 refuseService;

    private int padding;
    private ViewGroup.LayoutParams itemLayoutParams;

    private int selectedIndex = -1;
    private List<JDCantDeliverReason> reasons;
    private ReasonAdapter reasonAdapter;

    private Task task;

    public static Intent createIntent(Activity activity, Task task) {
        Intent it = new Intent();
        it.setClass(activity, ActivitySevenFreshRefuse.class);
        it.putExtra("extra_task", task);
        return it;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_jdorder_error;
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        padding = ScreenUtil.dip2px(this, 15);
        itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(this, 60));
        loadReasons();
        initToolbar();
    }

    private void initToolbar() {
        setTitle("选择原因");
        btnSubmit.setText(R.string.confirm_submit);
        tvTitle.setText("当你选择拒绝配送（无任何惩罚）时，请认真选择以下原因");
        vMsg.setVisibility(View.GONE);
    }

    public class ReasonAdapter extends BaseAdapter {
        public class ReasonViewHolder {
            CheckedTextView checkedView;
        }

        private List<JDCantDeliverReason> reasons;
        private Context context;

        public ReasonAdapter(List<JDCantDeliverReason> reasons, Context context) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override public int getCount() {
            return CollectionUtils.isEmpty(reasons) ? 0 : reasons.size();
        }

        @Override public Object getItem(int position) {
            return CollectionUtils.isEmpty(reasons) || position < 0
                    || position >= reasons.size()
                    ? null
                    : reasons.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ReasonViewHolder vh = null;

            if (convertView == null) {
                vh = new ReasonViewHolder();
                convertView = vh.checkedView = createCheckedTextView();
                convertView.setTag(vh);
            } else {
                vh = (ReasonViewHolder) convertView.getTag();
            }
            if (position == getSelectedIndex()) {
                vh.checkedView.setChecked(true);
                vh.checkedView.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                vh.checkedView.setChecked(false);
                vh.checkedView.setCheckMarkDrawable(R.color.full_transparent);
            }
            vh.checkedView.setText(reasons.get(position).getReason_content());
            return convertView;
        }

        private CheckedTextView createCheckedTextView() {
            CheckedTextView ctv = new CheckedTextView(context);
            ctv.setTextColor(getResources().getColor(R.color.black));
            ctv.setTextSize(16);
            ctv.setPadding(padding, padding, padding, padding);
            ctv.setGravity(Gravity.CENTER_VERTICAL);
            ctv.setLayoutParams(itemLayoutParams);
            return ctv;
        }
    }

    private void loadReasons() {
        Bundle args = getIntentExtras();
        reasons = new ArrayList<>();
        this.task = (Task) args.getSerializable("extra_task");

        for (SevenFreshRefuseReason reason : task.getSevenFreshRefuseReasonList()) {
            JDCantDeliverReason reason1 = new JDCantDeliverReason();
            reason1.setReason_id(reason.getId());
            reason1.setReason_content(reason.getReason());
            reasons.add(reason1);
        }
        setupList();
    }

    private void setupList() {

        if (!CollectionUtils.isEmpty(reasons)) {
            reasonAdapter = new ReasonAdapter(reasons, this);
            errorsLv.setAdapter(reasonAdapter);
        }
    }

    @OnItemClick(R.id.errors_lv) void onItemClick(AdapterView<?> p, View v, int pos, long id) {
        selectedIndex = pos;
        reasonAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.submit_btn) void onClick() {
        if (selectedIndex >= 0) {
            Object selectedRefuseReason = reasonAdapter.getItem(selectedIndex);
            if (selectedRefuseReason != null) {
                JDCantDeliverReason deliverReason = (JDCantDeliverReason) selectedRefuseReason;
                new MultiDialogView("submitJDOrderError", null,
                        deliverReason.getReason_content(), getString(R.string.cancel),
                        null, new String[] { getString(R.string.confirm_submit) },
                        this, MultiDialogView.Style.ActionSheet,
                        new RefuseDialogCallback(this, deliverReason)).setCancelable(true).show();
            } else {
                ToastUtil.show("程序出错了，请退出重试");
            }
        } else {
            ToastUtil.show("请选择一个原因");
        }
    }

    // Sends the chosen refusal reason for the task's batch.
    void submitReason(JDCantDeliverReason deliverReason) {
        refuseService.rejectSevenFresh(Transporter.getUserId(), deliverReason.getReason_id(), task.getBatchNo())
                .compose(RxTransformers.applySchedulers(this, true))
                .as(bindLifecycle())
                .subscribe(new RefuseSubmitCallback(this, this));
    }
}
