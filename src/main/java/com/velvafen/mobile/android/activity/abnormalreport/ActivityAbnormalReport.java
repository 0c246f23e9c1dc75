/*
 * Collects an abnormal report for one order: the user picks a reason on ActivityAbnormalContent,
 * writes a description and attaches photos, and confirm then hands everything to the presenter.
 * The chosen reason comes back as a ReasonSelectEvent whose position indexes the reasons list read
 * from the intent, and that same list is what gets passed to the reasons screen. The photo grid is
 * backed by picList and holds an add-photo tile, and the public handlers onHandleItemEvent and
 * onHandleDeletePhotoEvent act on it. Picked images arrive in onActivityResult and are processed
 * off the main thread. The presenter reports back through showProgress, dismissProgress, success
 * and fail.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityImageGallery;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.event.ReasonSelectEvent;
import com.velvafen.mobile.android.pojo.InformReasons;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.ImageLoader;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityAbnormalReport extends BaseMvpActivity<AbnormalReportPresenter> implements AbnormalReportView {

    @BindView(R.id.et_abnormal_report_suggest_content)
    EditText etAbnormalReportSuggestContent;
    @BindView(R.id.tv_abnormal_report_suggest_limit)
    TextView tvAbnormalReportSuggestLimit;
    @BindView(R.id.rv_abnormal_report_pic)
    RecyclerView rvAbnormalReportPic;
    @BindView(R.id.tv_abnormal_report_content)
    TextView tvAbnormalReportContent;
    @BindView(R.id.tv_abnormal_report_tips)
    TextView tvAbnormalReportTips;
    PicAdapter adapter;
    /**
     * Backs the photo grid and holds photo items alongside add-photo tile items.
     */
    private List<ItemPicInfo> picList;
    private List<InformReasons> reasons;
    /**
     * Stays null until a ReasonSelectEvent arrives, and confirm refuses to submit while it is
     * null.
     */
    private InformReasons selectedReason;
    private long orderId;
    /**
     * Created in onCreate only when still null. onActivityResult compares result codes against its
     * request codes, and permission results are forwarded to it.
     */
    PhotoTaker photoTaker;

    @Override
    public void initViews() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_abnormal_report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrearsSpecPresenter.init(this);
        orderId = getIntentExtras().getLong("extra_order_id");
        // Uses the same extra key as ActivityAbnormalContent, and this list is what
        // jumpToSelectPage passes on; if the extra is absent, reasons is null.
        reasons = (List<InformReasons>) getIntentExtras().getSerializable("abnormal_content_set");
        picList = new ArrayList<>();
        setTitle(getString(R.string.abnormal_repport_title));
        initToolbar();
        initPicList();
        if (photoTaker == null) {
            photoTaker = new PhotoTaker(1);
        }
    }

    private void initToolbar() {
        // The movement method is set before the text so the tel: links in the tip can be tapped.
        tvAbnormalReportTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvAbnormalReportTips.setText(Html.fromHtml(Html.fromHtml("<![CDATA[2.如发现所取物品属于违禁或法律禁止配送物品时，及时联系客服 <font color='#1C89EA'><a href=\"tel:400-000-0000\"><b>400-000-0000</b></a></font>，并拨打 <font color='#1C89EA'><a href=\"tel:110\"><b>110</b></a></font> 报警；]]>").toString()));
        // The figure shown here is a fixed 300; the actual input restriction comes from
        // SuggestLengthFilter.
        tvAbnormalReportSuggestLimit.setText(String.format(Locale.US, "%d字", 300));
        etAbnormalReportSuggestContent.setFilters(new InputFilter[]{new SuggestLengthFilter(this)});
        etAbnormalReportSuggestContent.addTextChangedListener(new SuggestTextWatcher(this));
    }

    private void initPicList() {
        adapter = new PicAdapter(picList);
        adapter.setOnItemChildClickListener(new ArrearsReasonView(this));
        rvAbnormalReportPic.setLayoutManager(new GridLayoutManager(this, 3));
        rvAbnormalReportPic.setAdapter(adapter);
        // The grid starts with only the add-photo tile, placed at index 0.
        ItemPicInfo itemPicInfo = new ItemPicInfo();
        itemPicInfo.setTakePhoto(true);
        adapter.addData(0, itemPicInfo);
    }

    @OnClick
    void jumpToSelectPage(View view) {
        SoftInputUtil.hideSoftInput(etAbnormalReportSuggestContent);
        startActivity(ActivityAbnormalContent.newIntent(this, reasons));
    }

    private boolean submitting = false;

    @OnClick
    void confirm() {
        // After success sets submitting, further taps do nothing.
        if (submitting)
            return;
        if (selectedReason == null) {
            ToastUtil.show("请选择举报内容");
        } else if (etAbnormalReportSuggestContent.getText().toString().trim().length() > 0) {
            presenter.confirmReport(Transporter.getUserId(), orderId, selectedReason.getReason_id(), etAbnormalReportSuggestContent.getText().toString().trim(), adapter.getData());

        } else {
            ToastUtil.show("请完善内容");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAbnormalContent(ReasonSelectEvent event) {
        int position = event.getPosition();
        // position comes straight from the event and indexes reasons; an out-of-range value throws
        // IndexOutOfBoundsException before any flag changes.
        selectedReason = reasons.get(position);
        // Leaves exactly one reason marked as selected, so the list screen shows a single checked
        // row the next time it opens.
        for (int i = 0; i < reasons.size(); i++) {
            reasons.get(i).setSelected(i == position);
        }

        tvAbnormalReportContent.setText(reasons.get(position).getReason_content());
    }

    public void onHandleItemEvent(int position, ItemPicInfo itemPicInfo) {
        SoftInputUtil.hideSoftInput(etAbnormalReportSuggestContent);
        if (position >= adapter.getItemCount())
            ToastUtil.showError("程序出错了");
        else if (itemPicInfo.isTakePhoto())
            if (adapter.getItemCount() > 4) {
                // The count includes the add-photo tile. With three photos plus the tile (4 items)
                // the picker still opens, but with four photos plus the tile (5 items) this toast
                // shows instead.
                ToastUtil.show(String.format(Locale.US, "最多支持%d张照片", 4));
            } else
                new MultiDialogView("takePhotoInFeedBack", "选择照片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, MultiDialogView.Style.ActionSheet, new ArrearsSpecPresenter(this, this)).setCancelable(true).show();
        else {
            ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
            List<String> urls = new ArrayList<>();
            int listPosition = 0;
            // Only real photos with a path go in, and the gallery opens at the tapped photo's
            // index among them.
            for (int i = 0; i < adapter.getData().size(); i++) {

                ItemPicInfo item = adapter.getData().get(i);
                if (!item.isTakePhoto() && !TextUtils.isEmpty(item.getOrderPath())) {
                    // For example, with data [tile, A, B] and a tap at position 2, listPosition
                    // becomes 1: the tile is skipped and A is already in urls. A tapped item
                    // without a path leaves listPosition at 0.
                    if (i == position)
                        listPosition = urls.size();
                    urls.add(item.getOrderPath());
                }
            }
            startActivity(ActivityImageGallery.createIntent(getActivity(), info.setImageList(urls).setListPosition(listPosition)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the two PhotoTaker request codes are handled here; all other
        // results go only to super.
        if (resultCode == RESULT_OK && (requestCode == photoTaker.getCameraRequestCode() || requestCode == photoTaker.getAlbumRequestCode())) {
            // The intent data is read on the computation scheduler, and the outcome reaches
            // PhotoResultConsumer or PhotoErrorConsumer on the main thread.
            Observable.create(new ArrearsSpecView(this, data))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PhotoResultConsumer(this), new PhotoErrorConsumer(this));
        }
    }

    public void onHandleDeletePhotoEvent(int position, ItemPicInfo itemPicInfo) {
        // Does nothing when the grid is not set up or the position is past the end.
        if (adapter == null || position > adapter.getItemCount() - 1)
            return;
        // An add-photo tile is never removed here.
        if (!itemPicInfo.isTakePhoto()) {
            adapter.remove(position);
        }
        // Whenever the last entry is not a tile, a new tile is appended at the end.
        if (!adapter.getData().get(adapter.getItemCount() - 1).isTakePhoto()) {
            ItemPicInfo info = new ItemPicInfo();
            info.setTakePhoto(true);
            adapter.addData(info);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoTaker != null)
            photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        SoftInputUtil.hideSoftInput(etAbnormalReportSuggestContent);
    }

    @Override
    public void showProgress() {
        getDialog();
    }

    @Override
    public void dismissProgress() {
        dismissDialog();
    }

    @Override
    public void success() {
        // This is set only on success, so later confirm taps are dropped; fail leaves it false, so
        // the user can submit again.
        submitting = true;
        ToastUtil.showSuccess("提交成功");
        // SubmitDelayRunnable runs 500 ms later on the looper of the thread that called success.
        new Handler().postDelayed(new SubmitDelayRunnable(this), 500);

    }

    @Override
    public void fail(String error) {
        // An empty or null message falls back to a generic failure text.
        ToastUtil.showFailure(!TextUtils.isEmpty(error) ? error : "提交失败");
    }

    static class PicAdapter extends EasyQuickAdapter<ItemPicInfo> {
        PicAdapter(@Nullable List<ItemPicInfo> data) {
            super(R.layout.item_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemPicInfo item) {
            bindPicItem(helper, item);
        }

        /**
         * Registers the delete icon and the item frame as child-click targets, which are delivered
         * to the adapter's child-click listener.
         */
        protected void bindPicItem(BaseViewHolder holder, ItemPicInfo item) {
            holder.addOnClickListener(R.id.iv_delete)
                    .addOnClickListener(R.id.goods_fl);
            ImageView mIvGoods = holder.getView(R.id.iv_goods);
            // For a tile, the image and delete icon are hidden and the add layout is shown; a
            // photo shows the reverse and loads its image from getOrderPath.
            if (item.isTakePhoto()) {
                holder.setGone(R.id.iv_goods, false).setGone(R.id.iv_delete, false).setGone(R.id.ly_add_goods, true);
            } else {
                holder.setGone(R.id.iv_goods, true).setGone(R.id.iv_delete, true).setGone(R.id.ly_add_goods, false);
                ImageLoader.load(MainHandler.getContext(), item.getOrderPath()).into(mIvGoods);
            }
        }
    }
}
