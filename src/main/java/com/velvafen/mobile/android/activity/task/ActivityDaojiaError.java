/*
 * Lets the user choose a reason for cancelling a delivery, confirm it, and send the cancel
 * request. onCreate reads the delivery id and label type, precomputes row sizes, registers for
 * events, and starts loading the reasons and, for one label type, the cancel count. Reasons come
 * either from loadDataFromNet or from an AbnormalReasonsEvent, and both paths go through
 * showReasons. A row tap stores selectedIndex, which the adapter reads to place the check mark.
 * Submit validates the selection, and submitAction shows a confirm sheet. Confirming calls
 * cancelOrder, posts a CancelEvent for the delivery and closes the screen.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.utils.IDialogUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.AbnormalReasonsEvent;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.delivery.pojo.JDAbnormalReason;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ActivityDaojiaError extends ImdadaActivity {
    /**
     * Used with no null check by loadDataFromNet and the cancel request, so it must be set before
     * onCreate reaches loadDataFromNet.
     */
    IDadaApiV1 api;
    IDialogUtil dialogUtil;

    /**
     * Row padding of 15 dp in pixels, shared by every row the adapter creates.
     */
    private int padding;

    /**
     * Full width and a 60 dp height for every reason row. It is built in onCreate before any
     * adapter exists.
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    /**
     * Replaced as a whole on each load. Stays null until the first successful response.
     */
    private List<JDAbnormalReason> reasons;

    @BindView(R.id.tvNotice)
    TextView tvNotice;

    /**
     * The count text returned by getCancelTimes. It stays null when the label type is not 5 or the
     * request fails.
     */
    private String cancelTimes;
    /**
     * The notice text used to override a reason's own notice. It comes from ConfigCenter, with a
     * built-in default.
     */
    private String cancelDesc;

    /**
     * The layout expects the "delivery_id" and "uniqueLabelType" extras. The "order" extra read in
     * onCreate is not set here.
     */
    public static Intent createIntent(Activity activity, long deliveryId, int uniqueLabelType) {
        Intent intent = new Intent(activity, ActivityDaojiaError.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("uniqueLabelType", uniqueLabelType);
        return intent;
    }

    @BindView(R.id.errors_lv)
    ListView errorsLv;

    /** The submit button and the tip row, which a subclass relabels or hides. */
    Button btnSubmit;
    View vTipLLay;

    /** The order a subclass was opened for (the "order" extra), or null. */
    Order order;

    private DaojiaErrorAdapter reasonAdapter;

    /**
     * -1 means nothing is picked. It is never reset when a new list of reasons arrives.
     */
    private int selectedIndex = -1;

    private long deliveryId;

    private int uniqueLabelType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_daojia_error;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members are present before any
        // base-class setup.
        getActivityComponent().inject(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.cancel_order);
        cancelDesc = ConfigCenter.getString("cancel_desc", "提示：本次取消免责取消");
        // padding and itemLayoutParams must exist before the reasons load, because
        // createCheckedItemView reads them for every new row.
        padding = DensityUtil.dp2px(this, 15f);
        itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 60f));
        deliveryId = getIntentExtras().getLong("delivery_id");
        uniqueLabelType = getIntentExtras().getInt("uniqueLabelType");
        order = (Order) getIntentExtras().getSerializable("order");
        // Registration is needed for onHandleReasonsEvent to receive reasons posted on the bus.
        eventBus.register(this);
        loadCancelTimes();
        loadDataFromNet();
    }

    private void loadCancelTimes() {
        // the cancel count notice is only shown for label type 5
        if (uniqueLabelType == 5) {
            ApiFactory.getInstance().getApi().getCancelTimes(Transporter.getUserId())
                    .execute(this, new RxCallback<String>() {
                        @Override
                        public void onSuccess(String frequency) {
                            // The notice stays hidden unless this call succeeds.
                            tvNotice.setVisibility(View.VISIBLE);
                            cancelTimes = frequency;
                            tvNotice.setText(getString(R.string.commissioner_cancel_times, cancelTimes));
                        }
                    });
        }
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    protected void loadDataFromNet() {
        // On success the reasons replace any earlier list and are shown. A failure is left to
        // ResponseSubscriber.
        api.getCancelReasons(Transporter.getUserId(), deliveryId)
                .compose(RxTransformers.applySchedulers(this, true, 2, "请稍后...", true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object response) {
                        handleReasonsResponse((ResponseBody) response);
                    }

                    void handleReasonsResponse(ResponseBody response) {
                        reasons = response.getContentChildsAs(JDAbnormalReason.class);
                        showReasons();
                    }
                });
    }


    /**
     * Reasons that a subclass loads through the older event API arrive here.
     */
    @Subscribe
    public void onHandleReasonsEvent(AbnormalReasonsEvent event) {
        if (event.isSuccess()) {
            // Reaches the same state as a network load, so a later event replaces the list shown.
            reasons = event.getBody().getContentChildsAs(JDAbnormalReason.class);
            showReasons();
        }
    }

    /**
     * The notice is replaced only when a count is known and is not "0". With cancelTimes "2" the
     * sheet shows cancelDesc. With "0" or null it shows the reason's own notice. The change is
     * made on the reason object itself.
     */
    protected void submitAction(final JDAbnormalReason reason) {
        if (!TextUtils.isEmpty(cancelTimes) && !TextUtils.equals(cancelTimes, "0")) {
            reason.setNotice(cancelDesc);
        }
        new MultiDialogView("cancelCertainDialog",
                reason.getInfo(), reason.getNotice(),
                getString(R.string.cancel), new String[]{getString(R.string.cancel_order)}, null,
                getHostActivity(),
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object dialog, int which) {
                // Only action index 0, the cancel-order title, sends the request. Dismissing the
                // sheet sends nothing.
                if (which == 0) {
                    IDadaApiV1 api = ActivityDaojiaError.this.api;
                    long deliveryId = ActivityDaojiaError.this.deliveryId;
                    String code = reason.getJd_code();
                    api.cancelOrder(Transporter.getUserId(), deliveryId, code)
                            .compose(RxTransformers.applySchedulers(ActivityDaojiaError.this, true))
                            .as(ActivityDaojiaError.this.autoDisposable())
                            .subscribe(new ResponseSubscriber(ActivityDaojiaError.this) {
                                @Override
                                public void onSuccess(Object response) {
                                    handleCancelResponse((ResponseBody) response);
                                }

                                void handleCancelResponse(ResponseBody response) {
                                    CancelEvent event = new CancelEvent();
                                    // The event carries the delivery id of this screen, so
                                    // listeners can match it to their order.
                                    event.setOrderId(deliveryId);
                                    // Only the "GTF_1" reason code marks the cancel as needing
                                    // confirmation.
                                    event.needConfirm = "GTF_1".equals(reason.getJd_code());
                                    event.setStatus(1);
                                    eventBus.post(event);
                                    // The screen closes only after a successful cancel. A failed
                                    // request leaves it open for another try.
                                    finish();
                                }
                            });
                }
            }
        }).setCancelable(true).show();
    }

    private void showReasons() {
        // A null or empty list keeps whatever adapter was already set, so the previous reasons
        // stay visible.
        if (!CollectionUtil.isEmpty(reasons)) {
            reasonAdapter = new DaojiaErrorAdapter(reasons, this);
            errorsLv.setAdapter(reasonAdapter);
        }
    }

    @OnItemClick
    void onItemClick(int position) {
        // Redrawing all rows moves the check mark, because getView compares each position with
        // selectedIndex.
        selectedIndex = position;
        reasonAdapter.notifyDataSetChanged();
    }

    @OnClick
    void onClick() {
        // Submitting with no row selected only warns.
        if (selectedIndex < 0) {
            ToastUtils.showWarning("请选择一个理由!");
        } else {
            // getItem returns null for an index outside the current list. An example is a stale
            // selectedIndex after the list is replaced by a shorter one, which leads to the error
            // toast.
            Object currentSelected = reasonAdapter.getItem(selectedIndex);
            if (currentSelected != null) {
                JDAbnormalReason reason = (JDAbnormalReason) currentSelected;
                submitAction(reason);
            } else {
                ToastUtils.showWarning("程序出错了，请退出重试");
            }

        }
    }

    /**
     * A single-choice list of reasons. Each row is a CheckedTextView created in code, and the
     * selection state comes from the activity's selectedIndex rather than from the ListView.
     */
    public class DaojiaErrorAdapter extends BaseAdapter {
        private Context context;
        private List<JDAbnormalReason> reasons;


        DaojiaErrorAdapter(List<JDAbnormalReason> reasons, Context context) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return CollectionUtil.isEmpty(reasons) ? 0 : reasons.size();
        }

        @Override
        public Object getItem(int position) {
            if (CollectionUtil.isEmpty(reasons)
                    || position < 0
                    || position >= reasons.size()) {
                return null;
            }

            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because reasons carry no stable id that is used
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedItemHolder holder;
            // A new row is created only when there is no view to recycle. Its holder is stored as
            // the tag so that recycled rows can reuse it.
            if (convertView == null) {
                holder = new CheckedItemHolder();
                convertView = holder.checkedView = createCheckedItemView();
                convertView.setTag(holder);
            } else {
                holder = (CheckedItemHolder) convertView.getTag();
            }
            // Both branches set the checked state and the drawable, because a recycled row may
            // still carry the check mark from another position.
            if (position == getSelectedIndex()) {
                holder.checkedView.setChecked(true);
                holder.checkedView.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                holder.checkedView.setChecked(false);
                holder.checkedView.setCheckMarkDrawable(R.color.full_transparent);
            }
            // Numbering starts at 1: position 0 with info "X" shows "1.X".
            holder.checkedView.setText(position + 1 + "." + reasons.get(position).getInfo());
            return convertView;
        }

        /**
         * Every row gets the same style and the precomputed padding and 60 dp height.
         */
        private CheckedTextView createCheckedItemView() {
            CheckedTextView textView = new CheckedTextView(context);
            textView.setTextColor(getResources().getColor(R.color.brand_text_black));
            textView.setTextSize(16);
            textView.setBackgroundColor(getResources().getColor(R.color.brand_white));
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(itemLayoutParams);
            return textView;
        }

        class CheckedItemHolder {
            CheckedTextView checkedView;
        }
    }
}
