/*
 * Lets the user cancel an order by choosing one of the abnormal reasons fetched from the server
 * for the delivery id in the intent. onCreate reads a configurable notice and row sizes, then
 * starts two requests. The cancel-times lookup runs only when uniqueLabelType is 5, and the reason
 * list builds ReasonAdapter when it is non-empty. Tapping a row records selectedIndex and redraws
 * the check marks. Submit opens an action sheet for that reason, and confirming calls
 * cancelJdOrder, posts an ErrorPhotoEvent and finishes. The inner adapter reads selectedIndex,
 * padding and itemLayoutParams from the activity.
 */
package com.velvafen.mobile.android.order.exception;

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
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.ErrorPhotoEvent;
import com.velvafen.mobile.delivery.pojo.JDAbnormalReason;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

import javax.inject.Inject;

public class ActivityDaojiaError extends ImdadaActivity {
    @Inject
    IDadaApiV1 orderService;
    @BindView(R.id.errors_lv)
    ListView errorsLv;
    @BindView(R.id.tv_daojia_error_notice)
    TextView tvNotice;
    private List<JDAbnormalReason> reasons;
    private ReasonAdapter adapter;
    /**
     * -1 means no row is chosen. onItemClick sets it, and ReasonAdapter.getView reads it through
     * getSelectedIndex.
     */
    private int selectedIndex = -1;
    private long deliveryId;
    /**
     * 15dp converted to pixels in onCreate, applied on all four sides of every row.
     */
    private int padding;
    /**
     * Shared by every row the adapter creates: full width and 60dp tall.
     */
    private ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Comes from config key cancel_desc, with the given default. It replaces a reason's notice
     * only when cancelTimes is non-empty and not "0".
     */
    private String cancelNotice;
    private int uniqueLabelType;
    /**
     * Set only by the cancel-times request when uniqueLabelType is 5, so for other types it stays
     * null and the notice is never replaced.
     */
    private String cancelTimes;

    public static Intent createIntent(Activity activity, long deliveryId, int uniqueLabelType) {
        Intent intent = new Intent(activity, ActivityDaojiaError.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("uniqueLabelType", uniqueLabelType);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daojia_error;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate here, so orderService is set before the base-class
        // setup runs.
        getActivityComponent().inject(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.cancel_order);
        cancelNotice = ConfigUtils.getParamValue("cancel_desc", "提示：本次取消免责取消");
        padding = DensityUtils.dip2px(this, 15.0F);
        itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 60.0F));

        deliveryId = getIntentExtras().getLong("delivery_id");
        uniqueLabelType = getIntentExtras().getInt("uniqueLabelType");

        onCloseClicked2();
        onBackClicked();
    }

    private void onCloseClicked2() {
        // Only uniqueLabelType 5 asks for the cancel count. For other types tvNotice keeps the
        // visibility from its layout.
        if (uniqueLabelType == 5) {
            ApiFactory.getInstance().getApi().getCancelTimes(Transporter.getUserId())
                    .subscribe(this, new RxCallback() {
                                @Override
                                public void onSuccess(Object value) {
                                    handleCancelTimes((String) value);
                                }

                                // The reply string fills the commissioner_cancel_times text, and
                                // storing it lets showCancelDialog attach cancelNotice.
                                public void handleCancelTimes(String time) {
                                    tvNotice.setVisibility(View.VISIBLE);
                                    ActivityDaojiaError.this.cancelTimes = time;
                                    tvNotice.setText(getString(R.string.commissioner_cancel_times, cancelTimes));
                                }
                            }
                    );
        }
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    private void onBackClicked() {
        orderService.getAbnormalReasons(Transporter.getUserId(), deliveryId)
                .compose(RxTransformers.applySchedulers(this, true, 2, "请稍后...", true))
                .as(this.autoDisposable()).subscribe((new ResponseSubscriber(this) {

            @Override
            public void onSuccess(Object value) {
                handleResponse((ResponseBody) value);
            }

            public void handleResponse(ResponseBody responseBody) {
                // The reply becomes the reason list, and onFeedbackSent builds the adapter from
                // it.
                reasons = responseBody.getContentChildsAs(JDAbnormalReason.class);
                onFeedbackSent();
            }
        }));
    }

    private void showCancelDialog(final JDAbnormalReason reason) {
        // The notice is written onto the reason object itself. For example, cancelTimes "2"
        // replaces the reason's own notice with cancelNotice, while "0" or null keeps the reason's
        // notice.
        if (!TextUtils.isEmpty(cancelTimes) && !TextUtils.equals(cancelTimes, "0")) {
            reason.setNotice(cancelNotice);
        }
        // The action sheet has one cancel title and a single cancel-order entry, so which 0 is
        // that entry.
        new MultiDialogView("cancelCertainDialog", reason.getInfo(), reason.getNotice(), getString(R.string.cancel), new String[]{
                getString(R.string.cancel_order)}, null, getActivity(), MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object dialog, int which) {
                // Only which == 0 cancels, sending the reason's jd_code with the delivery id.
                if (which == 0)
                    orderService.cancelJdOrder(Transporter.getUserId(), deliveryId, reason.getJd_code())
                            .compose(RxTransformers.applySchedulers(ActivityDaojiaError.this, true))
                            .as(ActivityDaojiaError.this.autoDisposable())
                            .subscribe(new ResponseSubscriber(ActivityDaojiaError.this) {
                                @Override
                                public void onSuccess(Object value) {
                                    handleResponse((ResponseBody) value);
                                }


                                public void handleResponse(ResponseBody responseBody) {
                                    // Listeners receive the delivery id, type 1 and isGtf, which
                                    // is true only for jd_code "GTF_1". The screen then closes.
                                    ErrorPhotoEvent errorPhotoEvent = new ErrorPhotoEvent();
                                    errorPhotoEvent.setDeliveryId(deliveryId);
                                    errorPhotoEvent.isGtf = "GTF_1".equals(reason.getJd_code());
                                    errorPhotoEvent.setType(1);
                                    eventBus.post(errorPhotoEvent);
                                    finish();
                                }
                            });
            }
        }).setCancelable(true).show();
    }

    private void onFeedbackSent() {
        // With no reasons the list stays empty and no row can be tapped. Submit then only shows
        // the choose-a-reason toast, because selectedIndex stays -1.
        if (CollectionUtils.isEmpty(reasons))
            return;

        adapter = new ReasonAdapter(reasons, this);
        errorsLv.setAdapter(adapter);
    }

    @OnItemClick(R.id.errors_lv)
    void onItemClick(int position) {
        // This only records the index and redraws; each row's checked look comes from getView
        // comparing its position against selectedIndex.
        selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.submit_btn)
    void onClick() {
        // For example, selectedIndex -1 shows the toast, while a valid index passes that reason to
        // showCancelDialog. getItem returns null for an out-of-range index, which leads to the
        // error toast.
        if (selectedIndex < 0) {
            ToastUtils.showShort("请选择一个理由!");
        } else {
            Object object = adapter.getItem(selectedIndex);
            if (object != null) {
                JDAbnormalReason jdAbnormalReason = (JDAbnormalReason) object;
                showCancelDialog(jdAbnormalReason);
            } else {
                ToastUtils.showShort("程序出错了，请退出重试");
            }
        }
    }

    /**
     * A non-static inner class, so it can read the activity's selectedIndex, padding,
     * itemLayoutParams and resources.
     */
    public class ReasonAdapter extends BaseAdapter {
        private Context context;
        private List<JDAbnormalReason> reasons;

        ReasonAdapter(List<JDAbnormalReason> reasons, Context context) {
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
            // Returns null instead of throwing for an empty list or an out-of-range position, and
            // onClick relies on that.
            if (CollectionUtils.isEmpty(reasons))
                return null;
            if (position < 0 || position >= reasons.size())
                return null;
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new CheckedTextView is made only when convertView is null, and
            // its holder is stored as the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.checkedView = createCheckedTextView();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches reset the check state and drawable, so a recycled row never keeps a
            // stale check mark from its previous position.
            if (position == getSelectedIndex()) {
                holder.checkedView.setChecked(true);
                holder.checkedView.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                holder.checkedView.setChecked(false);
                holder.checkedView.setCheckMarkDrawable(R.color.full_transparent);
            }
            // Rows are numbered from 1; for example, position 0 with info "X" shows "1.X".
            holder.checkedView.setText(position + 1 + "." + reasons.get(position).getInfo());
            return convertView;
        }

        private CheckedTextView createCheckedTextView() {
            CheckedTextView textView = new CheckedTextView(context);
            textView.setTextColor(getResources().getColor(R.color.brand_text_black));
            textView.setTextSize(16);
            textView.setBackgroundColor(getResources().getColor(R.color.brand_white));
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(itemLayoutParams);
            return textView;
        }

        class ViewHolder {
            CheckedTextView checkedView;
        }
    }
}
