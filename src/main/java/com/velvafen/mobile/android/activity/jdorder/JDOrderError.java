/*
 * Screen where the user picks one reason from a list and submits it, in one of two modes chosen by
 * the "from" extra. In the default mode the reasons come from a serialized Order and the choice is
 * sent with applyCantDeliver. In the seven-fresh mode they are built from a Task's refuse reasons
 * and sent with rejectSevenFresh. A list tap stores selectedPos and redraws the rows. The submit
 * button opens a confirmation sheet whose listener calls confirmRefuse.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.velvafen.mobile.android.pojo.JDCantDeliverReason;
import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.DensityUtils;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 京东异常任务管理
 *
 */
public class JDOrderError extends BaseToolbarActivity {
    /**
     * Value of the "from" extra that selects seven-fresh mode; loadData falls back to 0, which
     * selects the default order mode.
     */
    public static final int FROM_SEVEN_FRESH = 0b1;
    /**
     * Static join-point parts for onItemClick and onClick, filled once by ajc$preClinit and used
     * to build the join points passed to the monitor aspects.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * Assigned only when errorsData is non-empty, so it stays null for an empty reason list.
     */
    private JDOrderErrorAdapter adapter;

    /**
     * Set only in the default mode; task is set only in seven-fresh mode, and confirmRefuse reads
     * whichever one matches from.
     */
    private Order order;

    private Task task;

    private int from;

    /**
     * Set by JDOrderError_MembersInjector during getActivityComponent().inject(this) in onCreate.
     */
    IDadaApiV1 dadaApiV1;

    @BindView(R.id.errors_lv)
    ListView errorsLv;

    @BindView(R.id.submit_btn)
    Button btnSubmit;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_msg)
    View vMsg;
    /**
     * Extra key shared by getLaunchIntent when storing the Order and loadData when reading it
     * back.
     */
    private static String extras = "order";
    /**
     * Default mode uses the order's own list; seven-fresh mode builds a new list of copies from
     * the task.
     */
    private List<JDCantDeliverReason> errorsData;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("JDOrderError.java", JDOrderError.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onItemClick", "com.velvafen.mobile.android.activity.jdorder.JDOrderError",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 181);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onClick", "com.velvafen.mobile.android.activity.jdorder.JDOrderError", "", "",
                "", "void"), 187);
    }

    /**
     * No "from" extra is stored, so loadData reads 0 and takes the Order path.
     */
    public static Intent getLaunchIntent(Activity mActivity, Order order) {
        Intent intent = new Intent();
        intent.setClass(mActivity, JDOrderError.class);
        intent.putExtra(extras, order);
        return intent;
    }

    /**
     * The Task must be Serializable, because loadData reads it back with getSerializable.
     */
    public static Intent getSevenFreshRefuseLaunchIntent(Activity activity, Task task) {
        Intent intent = new Intent();
        intent.setClass(activity, JDOrderError.class);
        intent.putExtra("extra_task", task);
        intent.putExtra("from", FROM_SEVEN_FRESH);
        return intent;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_jdorder_error;
    }

    /**
     * Computed once in onCreate and shared by every row the adapter builds: 15dp padding, and rows
     * that are full width and 60dp tall, both converted to pixels.
     */
    private int padding;
    private ViewGroup.LayoutParams lp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        padding = DensityUtils.dip2px(this, 15);
        lp = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 60));
        // loadData must run before setTitle, because setTitle branches on from and loadData is
        // what sets it.
        loadData();
        setTitle();
    }

    private void setTitle() {
        // Seven-fresh mode changes the title, button text and header text and hides the message
        // view; the default mode only sets the title.
        if (from == FROM_SEVEN_FRESH) {
            setTitle("选择原因");
            btnSubmit.setText(R.string.confirm_submit);
            tvTitle.setText("当你选择拒绝配送（无任何惩罚）时，请认真选择以下原因");
            vMsg.setVisibility(View.GONE);
        } else {
            setTitle("标记异常");
        }
    }

    /**
     * -1 means nothing is selected. onItemClick stores the tapped row here, and getView compares
     * each position with it to place the check mark.
     */
    private int selectedPos = -1;

    private int getSelectedReason() {
        return selectedPos;
    }

    private void loadData() {
        Bundle bundle = getIntentExtras();
        from = bundle.getInt("from", 0);
        if (from == FROM_SEVEN_FRESH) {
            errorsData = new ArrayList<>();
            task = (Task) bundle.getSerializable("extra_task");
            // Each SevenFreshRefuseReason is copied into a JDCantDeliverReason with its id and
            // text, so both modes share one adapter and one submit path. For example, a task with
            // three reasons yields rows 0 to 2.
            for (SevenFreshRefuseReason reason : task.getSevenFreshRefuseReasonList()) {
                JDCantDeliverReason item = new JDCantDeliverReason();
                item.setReason_id(reason.getId());
                item.setReason_content(reason.getReason());
                errorsData.add(item);
            }
        } else {
            order = (Order) bundle.getSerializable(extras);
            errorsData = order.getOrder_delivery_failed_reasons();
        }

        initContentUI();
    }

    private void initContentUI() {

        // With an empty list no adapter is set, the list shows nothing, and adapter stays null.
        if (!Arrays.isEmpty(errorsData)) {
            adapter = new JDOrderErrorAdapter(errorsData, this);
            errorsLv.setAdapter(adapter);
        }
    }

    @OnItemClick(R.id.errors_lv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The join point is built before the body so that the finally block reports the tap to
        // OnClickDialogMonitor even if the body throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
                new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        try {
            selectedPos = position;
            // Redrawing makes getView move the check mark to the newly stored position.
            adapter.notifyDataSetChanged();
        } finally {
            OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(point);
        }
    }


    @OnClick(R.id.submit_btn)
    void onClick() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            // The click monitor runs first; any Throwable it raises is rethrown wrapped in a
            // RuntimeException, and nothing below runs.
            OnClickMonitor.aspectOf().onClickMonitor(point);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
        // With no selection, a warning toast whose wording depends on the mode is shown and
        // nothing is submitted.
        if (selectedPos < 0) {
            Toasts.shortToastWarn(from == FROM_SEVEN_FRESH ? "请选择一个原因" : "请选择一个理由!");
            return;
        }
        // getItem returns null for a position outside the list, which leads to the generic error
        // toast instead of an exception.
        Object tmp = adapter.getItem(selectedPos);

        if (tmp != null) {
            final JDCantDeliverReason abnormalReason = (JDCantDeliverReason) tmp;
            // The action sheet shows the reason text, a cancel button and one confirm-submit item.
            // It is cancelable, so dismissing it submits nothing.
            new MultiDialogView("submitJDOrderError", null, abnormalReason
                    .getReason_content(), getString(R.string.cancel), null, new String[]{getString(R
                    .string.confirm_submit)}, this, MultiDialogView.Style.ActionSheet,
                    new JDOrderError$1(this, abnormalReason)
            ).setCancelable(true).show();
        } else {
            Toasts.shortToastWarn("程序出错了，请退出重试");
        }
    }

    /**
     * Package-visible so that JDOrderError$1 can call it. It sends the current user id and the
     * reason id. Seven-fresh mode adds the task batch number for rejectSevenFresh, with
     * JDOrderError$2 handling success. The default mode adds the order id for applyCantDeliver,
     * with JDOrderError$3 handling success. Both requests pass through
     * RxTransformers.applySchedulers bound to this activity.
     */
    final void confirmRefuse(JDCantDeliverReason abnormalReason) {
        if (from == FROM_SEVEN_FRESH) {
            dadaApiV1.rejectSevenFresh(User.get().getUserid(), abnormalReason.getReason_id(), task.getBatchNo()).compose(RxTransformers.<ResponseBody>applySchedulers(this, true)).toObservable().subscribe(new JDOrderError$2(this, this));
        } else {
            dadaApiV1.applyCantDeliver(User.get().getUserid(), order.getId(), abnormalReason.getReason_id()).compose(RxTransformers.<ResponseBody>applySchedulers(this, true)).toObservable().subscribe(new JDOrderError$3(this, this));

        }
    }

    /**
     * Inner class so that getView can read the activity's selection through getSelectedReason, and
     * read the shared padding and layout params.
     */
    public class JDOrderErrorAdapter extends BaseAdapter {

        private List<JDCantDeliverReason> data;
        private Context context;

        public JDOrderErrorAdapter(List<JDCantDeliverReason> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return Arrays.isEmpty(data) ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Negative or out-of-range positions return null instead of throwing; onClick depends
            // on this.
            return Arrays.isEmpty(data) || position < 0 || position >= data.size() ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            CheckedTextView ctv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is built only when no recycled view is passed in; the holder is stored as
            // the view's tag for reuse.
            if (convertView == null) {
                holder = new Holder();
                convertView = holder.ctv = getView();
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Both branches set the checked state and the drawable, because a recycled row may
            // still carry the previous row's check mark.
            if (position == getSelectedReason()) {
                // 用想要的drawable替换系统默认的CheckMark Drawable
                holder.ctv.setChecked(true);
                holder.ctv.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                holder.ctv.setChecked(false);
                // A transparent color replaces the check mark drawable, so unchecked rows show no
                // mark.
                holder.ctv.setCheckMarkDrawable(R.color.full_transparent);
            }
            // Indexing data directly is fine here, since the list asks only for positions below
            // getCount.
            holder.ctv.setText(data.get(position).getReason_content());

            return convertView;
        }

        /**
         * Builds one row with black 16sp text, the shared padding on all sides, vertical centering
         * and the shared layout params.
         */
        private CheckedTextView getView() {
            CheckedTextView ctv = new CheckedTextView(context);
            ctv.setTextColor(getResources().getColor(R.color.black));
            ctv.setTextSize(16);
            ctv.setPadding(padding, padding, padding, padding);
            ctv.setGravity(Gravity.CENTER_VERTICAL);
            ctv.setLayoutParams(lp);
            return ctv;
        }
    }
}
