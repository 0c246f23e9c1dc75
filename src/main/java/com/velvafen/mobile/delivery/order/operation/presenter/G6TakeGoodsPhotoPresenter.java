/*
 * Drives the pickup-by-photo screen for an order: it reads the order from the arguments, decides
 * how many photos are required and which item layout, header and footer to show, asks for
 * confirmation in a dialog, and then uploads the photo paths before telling the view to show the
 * submit state. For orders that CabinetGuideContentFactory classifies as 3C, onReset fetches guide
 * content from the order service, optionally rendering a disk-cached copy first, and
 * applyPickupGuide fills the photo count into that content and binds the header and footer views
 * from it. readArguments must run before anything that reads order or threeCOrder.
 * createHeaderView must run before the bind methods, because they read headerView. The footer can
 * only be added once the adapter exists. When a remote switch allows it, the start and end of each
 * upload are sent to the real-time log using one shared map.
 */
package com.velvafen.mobile.delivery.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater;
import com.velvafen.mobile.delivery.pojo.ItemPicInfo;
import com.velvafen.mobile.delivery.pojo.v2.CabinetPickupGuideContent;
import com.velvafen.mobile.delivery.pojo.v2.ConfirmGuidePopup;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import androidx.lifecycle.LifecycleOwner;
import app.mvp.BaseView;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.image.target.ImageRequestBuilder;
import app.core.click.ClickGuard;
import app.service.CustomerServiceNumbers;
import app.dialog.callback2.BaseDialogHelper;
import app.net.api.ApiContainer;
import web.urls.RemoteWebUrls;
import app.pickup.guide.CabinetGuideContentFactory;
import app.common.permission.ImageUploadUtils;
import app.config.ConfigKeys;
import app.dot.report.RequestIdGenerator;
import app.net.subscriber.DadaProgressSubscriber;
import k.i.k.file.LogUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * G6取货拍照
 *
 */
public class G6TakeGoodsPhotoPresenter extends BaseTakePhotoPresenter {

    /**
     * 最多上传的图片数量
     */
    private static final int MAX_PHOTO_COUNT =6;
    /**
     * 图片每行显示的数量
     */
    private static final int SPAN_COUNT = 4;

    /**
     * G6取货拍照订单
     */
    public Order order;
    /**
     * Set once in readArguments. It selects the item layout and the header branch, and onReset and
     * bindHeaderViews do nothing while it is false.
     */
    public boolean threeCOrder;

    /** 3C取货引导内容 */
    public CabinetPickupGuideContent pickupGuide;
    /** 3C列表头部 */
    public View headerView;
    /** 打包视频链接 */
    public String packagingVideoUrl;
    /**
     * Inflated lazily by ensureFooterView and added to the adapter only once. It stays null while
     * the adapter is missing, so bindPackSection tries to create it again.
     */
    public View footerView;

    public G6TakeGoodsPhotoPresenter(LifecycleOwner context, Bundle arguments) {
        super(context, arguments);
    }

    /**
     * A positive server-side count wins; otherwise isJdDJOrder orders need 1 photo and all others
     * need 3. Examples: getPhotosNumberOnG6 returns 5 gives 5; it returns 0 on an ordinary order
     * gives 3. showRealPhotoHint and bindTakePhotoTips repeat these same branches for their texts,
     * so keep all three in step.
     */
    @Override
    public int getRequiredPhotoCount() {
        int galleryMaxCount = order.getPhotosNumberOnG6();
        if (galleryMaxCount > 0) {
            return galleryMaxCount;
        } else {
            if (order.isJdDJOrder()) {
                return 1;
            }
            // 默认至少需要 3 张
            return 3;
        }
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Later methods dereference order without null checks, so the arguments must carry a
        // serializable Order under the "order" key.
        order = ((Order) arguments.getSerializable("order"));
        // Computed only here, so the layout and header choice reflect the order as it was passed
        // in.
        threeCOrder = CabinetGuideContentFactory.isThreeCOrder(order);
    }

    @Override
    public void setupActionText() {
        getView().showGuideTitle(AppContextHolder.getContext().getString(R.string.fetch_by_take_goods));
        getView().showGuideHint(AppContextHolder.getContext().getString(R.string.make_fetch));
        // Cleared for now; for 3C orders applyPickupGuide later fills this slot with the
        // fetch-code label.
        getView().showGuideText(null);
        getView().showGuideDetail(order);
        getView().showGuideOrder(order);
    }

    @Override
    public int getItemLayoutId() {
        // The 3C item layout is chosen by the same flag that selects the 3C header branch in
        // createHeaderView.
        return threeCOrder ? R.layout.item_goods_take_photo_fetch_3c
                : R.layout.item_goods_take_photo_fetch;
    }

    @Override
    public View createHeaderView(Context context) {
        // Every call inflates a new header and replaces the field, and all later bind methods
        // operate on this latest instance.
        headerView = View.inflate(context, R.layout.header_fetch_by_photo, null);
        if (threeCOrder) {
            // 3C branch: it loads the sample images, hides tip 2, and blanks tip 1 until guide
            // content arrives. It then attaches the footer and hooks up the contraband-rules click
            // with no fallback URL, so the click uses pickupGuide's URL or the remote default.
            bindGoodsSamples(context);
            TextView tipTv2 = headerView.findViewById(R.id.take_photo_tip_tv_2);
            if (tipTv2 != null) tipTv2.setVisibility(View.GONE);
            TextView tipTv1 = headerView.findViewById(R.id.take_photo_tip_tv_1);
            if (tipTv1 != null) tipTv1.setText("");
            ensureFooterView(context);
            bindContrabandRules(context, null);
            return headerView;
        } else {
            // Non-3C branch: the tips are filled immediately from local resources and the order's
            // photo count.
            bindTakePhotoTips(context);
            return headerView;
        }
    }

    @Override
    public int getMaxPhotoCount() {
        return MAX_PHOTO_COUNT;
    }

    @Override
    public int getSpanCount() {
        return SPAN_COUNT;
    }

    @Override
    public void showConfirmDialog(Activity activity) {
        // The server-provided popup is used only when confirm-fetch popup data exists and at least
        // one of its title or content is non-empty. Otherwise the generic action sheet below is
        // shown.
        if (order != null && order.getConfirmFetchPopup() != null && (
                !TextUtils.isEmpty(order.getConfirmFetchPopup().getTitle())
                        || !TextUtils.isEmpty(order.getConfirmFetchPopup().getContent()))) {
            AppLogSender.setRealTimeLog("1006288",
                    EventParams.of("orderId", order.getId())
                            .getParams());
            ConfirmGuidePopup dialogContent = order.getConfirmFetchPopup();
            new MultiDialogView.Builder(activity)
                    .setTitle(dialogContent.getTitle())
                    .setTitleHtml(true)
                    .setMessage(dialogContent.getContent())
                    .setMessageHtml(true)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(2)
                    .setMessageGravity(Gravity.LEFT)
                    .setOtherButtons(activity.getString(R.string.confirm_fetch_order))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setOnDialogItemClickListener(new BaseDialogHelper(activity) {
                        // Button index 0 is the confirm button. The log records action 1 for
                        // confirm and 0 for any other button.
                        @Override
                        public void onDialogItemClick(Object tag, int which) {
                            AppLogSender.setRealTimeLog(
                                    "1006289",
                                    EventParams.of("orderId",
                                            order.getId()).put("action", which == 0 ? 1 : 0)
                                            .getParams());
                            if (which == 0) {
                                // Photos are uploaded only after the user confirms; cancelling
                                // leaves the screen unchanged.
                                uploadGoodsPhotos(getActivity());
                            }
                        }
                    }).create().show();
        } else {
            // Generic confirmation: the destructive confirm button is index 0, and touching
            // outside the sheet dismisses it without uploading.
            new MultiDialogView.Builder(activity,
                    MultiDialogView.Style.ActionSheet,
                    0,
                    "showPickupOrderDialog")
                    .setTitle(activity.getString(R.string.confirm_goods_have_been_token))
                    .setMessage(activity.getString(
                            R.string.confirm_goods_have_been_token_message))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setDestructiveButtons(activity.getString(R.string.confirm))
                    .setOnDialogItemClickListener(new BaseDialogHelper(activity) {
                        @Override
                        public void onDialogItemClick(Object tag, int which) {
                            if (which == 0) {
                                uploadGoodsPhotos(getActivity());
                            }
                        }
                    }).create().setTouchOutsideCancel(true).show();
        }
    }

    @Override
    public void showRealPhotoHint() {
        // Follows the branches of getRequiredPhotoCount. Example: a count of 4 formats the "at
        // least x" string with 4, while a count of 1 uses the single-photo message.
        if (order.getPhotosNumberOnG6() > 0) {
            if (order.getPhotosNumberOnG6() == 1) {
                DDToast.showToast(AppContextHolder.getContext()
                        .getString(R.string.force_arrive_update_photo));
            } else {
                DDToast.showToast(String.format(AppContextHolder.getContext().getString(
                        R.string.please_upload_at_least_x_photo),
                        order.getPhotosNumberOnG6()));
            }
        } else {
            if (order.isJdDJOrder()) {
                DDToast.showToast(AppContextHolder.getContext().getString(R.string.force_arrive_update_photo));
            } else {
                DDToast.showToast(AppContextHolder.getContext().getString(R.string.please_upload_at_least_3_photo));
            }
        }
    }

    public void uploadGoodsPhotos(Activity activity) {
        List<String> paths = new ArrayList<>();
        // Builds the list from the adapter's current data, skipping null entries and entries
        // flagged isTakePhoto. totalCount in the log is therefore the number of paths actually
        // submitted.
        for (ItemPicInfo item : adapter.getData()) {
            // isTakePhoto 为 true 的条目不上传
            if (item != null && !item.isTakePhoto()) {
                paths.add(item.getOrderPath());
            }
        }
        // The remote value defaults to 1, so logging stays on unless the config sets some other
        // value.
        boolean logEnabled = RemoteConfig.getInt("a_upload_file_step_log_take_goods_switch", 1) == 1;
        long startTime = System.currentTimeMillis();
        HashMap<String, Object> logMap = null;
        if (logEnabled) {
            // A single map carries the upload id and start time. It is sent as the start event,
            // passed to the upload utility, and later extended by the callbacks, so the end event
            // repeats the start fields.
            logMap = EventParams.of("uploadId", RequestIdGenerator.generateId())
                    .put("orderId", order.getId())
                    .put("type", 1)
                    .put("totalCount", paths.size())
                    .put("uploadStartTime", startTime)
                    .put("sceneId", 21)
                    .getParams();

            AppLogSender.setRealTimeLog("1206010", logMap);
            LogUtil.instance.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206010,logMap=" + logMap);
        }
        // Final copies are needed because the anonymous callbacks below capture these values.
        final HashMap<String, Object> finalLogMap = logMap;
        final boolean finalLogEnabled = logEnabled;
        // The upload utility calls getFlowable; it posts the order id, together with this
        // creator's getUrlList(), to uploadPickupPhotos.
        ImageFlowableCreater flowableCreator = new ImageFlowableCreater() {
            @Override
            public Flowable<ResponseBody> getFlowable() {
                return DadaApplication.getInstance().getAppRouter().uploadPickupPhotos(order.getId(), getUrlList());
            }
        };
        ImageUploadUtils.UploadCallback callback = new ImageUploadUtils.UploadCallback() {
            @Override
            public void onSuccess(List<String> result) {
                // Refreshes the order only while a view is still attached, then adds the success
                // count (0 when result is null), the end time and the duration to the shared map.
                long endTime = System.currentTimeMillis();
                if (viewOf(G6TakeGoodsPhotoPresenter.this) != null) {
                    refreshOrder(activity, orderOf(G6TakeGoodsPhotoPresenter.this));
                }
                if (finalLogEnabled && finalLogMap != null) {
                    finalLogMap.put("successCount",
                            result != null ? result.size() : 0);
                    finalLogMap.put("uploadEndTime", endTime);
                    finalLogMap.put("duration", endTime - startTime);
                    finalLogMap.put("type", 1);
                    LogUtil.instance.logLong("UploadLib",
                            "UploadMonitorCallback onUploadStep stepId=1206011,logMap="
                                    + finalLogMap);
                    AppLogSender.setRealTimeLog("1206011", finalLogMap);
                }
            }

            @Override
            public void onError(String message) {
                // onError shows the error message to the user, while onFail below shows only a
                // generic toast. Both log successCount 0 together with the message.
                DDToast.showToast("上传失败 - " + message);

                long endTime = System.currentTimeMillis();
                if (finalLogEnabled && finalLogMap != null) {
                    finalLogMap.put("successCount", 0);
                    finalLogMap.put("uploadEndTime", endTime);
                    finalLogMap.put("duration", endTime - startTime);
                    finalLogMap.put("errorMessage", message);
                    finalLogMap.put("type", 1);
                    LogUtil.instance.logLong("UploadLib",
                            "UploadMonitorCallback onUploadStep stepId=1206011,logMap="
                                    + finalLogMap);
                    AppLogSender.setRealTimeLog("1206011", finalLogMap);
                }
            }

            @Override
            public void onFail(String message) {
                DDToast.showToast("上传失败");

                long endTime = System.currentTimeMillis();
                if (finalLogEnabled && finalLogMap != null) {
                    finalLogMap.put("successCount", 0);
                    finalLogMap.put("uploadEndTime", endTime);
                    finalLogMap.put("duration", endTime - startTime);
                    finalLogMap.put("errorMessage", message);
                    finalLogMap.put("type", 1);
                    LogUtil.instance.logLong("UploadLib",
                            "UploadMonitorCallback onUploadStep stepId=1206011,logMap="
                                    + finalLogMap);
                    AppLogSender.setRealTimeLog("1206011", finalLogMap);
                }
            }
        };
        // activity must be an ImdadaActivity or this cast throws. Scene 21 matches the sceneId
        // already placed in the log map.
        ImageUploadUtils.uploadImagesWithParams(
                (ImdadaActivity) activity, flowableCreator, paths, 21, "", "", true, callback, logMap);

    }

    public CabinetPickupGuideContent getPickupGuide() {
        return pickupGuide;
    }

    public Order getOrder() {
        return order;
    }

    public boolean isThreeCOrder() {
        return threeCOrder;
    }

    /**
     * The activity parameter is unused; only the view is told to show the submit state for the
     * given order.
     */
    public void refreshOrder(Activity activity, Order order) {
        getView().showGuideSubmit(order);
    }

    /**
     * Header tips for non-3C orders. The customer service number fills both format placeholders,
     * and LinkMovementMethod makes links in the HTML clickable. On API 24 and later, separator
     * flags turn block elements into line breaks; older versions use the one-argument fromHtml.
     */
    public final void bindTakePhotoTips(Context context) {
        TextView tipTv1 = (TextView) headerView.findViewById(R.id.take_photo_tip_tv_1);
        tipTv1.setMovementMethod(LinkMovementMethod.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tipTv1.setText(Html.fromHtml(String.format(
                    AppContextHolder.getContext().getString(R.string.take_photo_for_goods_warning_msg_1),
                    CustomerServiceNumbers.getNumber("knight"),
                    CustomerServiceNumbers.getNumber("knight")),
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
        } else {
            tipTv1.setText(Html.fromHtml(String.format(
                    AppContextHolder.getContext().getString(R.string.take_photo_for_goods_warning_msg_1),
                    CustomerServiceNumbers.getNumber("knight"),
                    CustomerServiceNumbers.getNumber("knight"))));
        }

        bindContrabandRules(context, null);
        // With a server count, tip 2 shows "at least x", and the whole tip container is hidden
        // when x is 1. An isJdDJOrder order without a count gets the fixed one-photo text and is
        // likewise hidden. Any other order keeps the layout's default tip.
        if (order.getPhotosNumberOnG6() > 0) {
            TextView tipTv2 = headerView.findViewById(R.id.take_photo_tip_tv_2);
            // 需拍照数量为1时隐藏提示
            tipTv2.setText(String.format(AppContextHolder.getContext().getString(
                    R.string.take_photo_for_goods_warning_msg_2_least_x), order.getPhotosNumberOnG6()));
            if (order.getPhotosNumberOnG6() == 1) {
                headerView.findViewById(R.id.take_photo_tip_ll).setVisibility(View.GONE);
            }

        } else {
            if (order.isJdDJOrder()) {
                TextView tipTv2 = headerView.findViewById(R.id.take_photo_tip_tv_2);
                tipTv2.setText(R.string.take_photo_for_goods_warning_msg_2_least_1);
                headerView.findViewById(R.id.take_photo_tip_ll).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定3C商品示例图片和文案
     */
    public final void bindGoodsSamples(Context context) {
        // Returns silently when createHeaderView has not yet inflated the header.
        if (headerView == null) return;
        ImageView sample1 = headerView.findViewById(R.id.iv_goods_sample_1);
        ImageView sample2 = headerView.findViewById(R.id.iv_goods_sample_2);
        ImageView sample3 = headerView.findViewById(R.id.iv_goods_sample_3);
        TextView tvSample1 = headerView.findViewById(R.id.tv_goods_sample_1);
        TextView tvSample2 = headerView.findViewById(R.id.tv_goods_sample_2);
        TextView tvSample3 = headerView.findViewById(R.id.tv_goods_sample_3);
        View sampleTipsContainer = headerView.findViewById(R.id.take_photo_tip_ll);

        // The images are cleared and their scaling reset before loading, so a re-bound header
        // never shows a stale image or leftover scaling.
        resetSampleImage(sample1);
        resetSampleImage(sample2);
        resetSampleImage(sample3);

        if (tvSample1 != null) tvSample1.setText(R.string.three_c_sample_front);
        if (tvSample2 != null) tvSample2.setText(R.string.three_c_sample_side);
        if (tvSample3 != null) tvSample3.setText(R.string.three_c_sample_top);

        // Each sample view that exists loads a fixed remote image; missing views are skipped.
        if (sample1 != null) new ImageRequestBuilder()
                .context(context)
                .url("https://cdn.example/54/52b562c25227435a96a7a262404403bf.png")
                .into(sample1);
        if (sample2 != null) new ImageRequestBuilder()
                .context(context)
                .url("https://cdn.example/54/d60f8e6f5a764ba5a6437f549fa48c8e.png")
                .into(sample2);
        if (sample3 != null) new ImageRequestBuilder()
                .context(context)
                .url("https://cdn.example/54/815a635cc65e49378b7fbe449e4ac354.png")
                .into(sample3);
        // 需拍照数量为1时，隐藏示例提示
        if (sampleTipsContainer != null) {
                // Uses the same required count as the upload check, so a single-photo order does
                // not show the multi-angle samples.
                sampleTipsContainer.setVisibility(
                        getRequiredPhotoCount() == 1 ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 重置示例图片的显示方式并清空图片
     */
    public final void resetSampleImage(ImageView imageView) {
        if (imageView == null) return;
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(null);
    }

    public final void ensureFooterView(Context context) {
        // Both checks keep the footer single and make this call a no-op until the adapter exists;
        // a later call can then add it.
        if (footerView == null && getAdapter() != null) {
            footerView = View.inflate(context, R.layout.footer_fetch_by_photo_3c, null);
            getAdapter().addFooterView(footerView);
        }
    }

    /**
     * Called with null from createHeaderView and bindTakePhotoTips, and with the content's URL
     * from bindHeaderViews. Each call replaces the previous listener.
     */
    public final void bindContrabandRules(Context context, String fallbackUrl) {
        // 点击打开禁寄物品规则
        View rulesView = headerView.findViewById(R.id.ll_rules_of_contraband);
        if (rulesView == null)
            return;
        rulesView.setOnClickListener(view -> openContrabandRules(fallbackUrl, context, view));
    }

    private void openContrabandRules(String fallbackUrl, Context context, View view) {
        // Repeated fast taps are ignored, so only one web page opens.
        if (ClickGuard.isFastClick(view))
            return;
        // Priority order is pickupGuide's contraband URL, then fallbackUrl, then RemoteWebUrls'
        // default. Example: before any guide content arrives, with a null fallback, the remote
        // default opens.
        String url = pickupGuide != null ? pickupGuide.getContrabandRulesUrl() : null;
        if (TextUtils.isEmpty(url))
            url = fallbackUrl;
        if (TextUtils.isEmpty(url))
            url = RemoteWebUrls.getRulesOfContrabandUrl();
        context.startActivity(ActivityWebView.createIntent(context, url));
    }

    private void openPackagingVideo(Context context, View view) {
        // 查看 打包 指南 的 视频
        if (ClickGuard.isFastClick(view))
            return;
        // Does nothing when bindPackSection stored an empty URL.
        if (!TextUtils.isEmpty(packagingVideoUrl))
            context.startActivity(ActivityWebView.createIntent(context, packagingVideoUrl));
    }

    /**
     * 根据取货引导内容绑定打包区域
     */
    public final void bindPackSection(CabinetPickupGuideContent content, Context context) {
        // 这里是 打包 区域
        if (footerView == null)
            ensureFooterView(context);
        // ensureFooterView leaves the footer null while the adapter is missing, so binding stops
        // here.
        if (footerView == null)
            return;

        View packSection = footerView.findViewById(R.id.ll_3c_pack_section);
        TextView packTitle = footerView.findViewById(R.id.tv_3c_pack_title);
        TextView packDesc = footerView.findViewById(R.id.tv_3c_pack_desc);
        TextView packVideo = footerView.findViewById(R.id.tv_3c_pack_video);

        // The section appears if any of title, description or video label is non-empty, and each
        // child view is toggled on its own.
        boolean hasTitle = !TextUtils.isEmpty(content.getCompleteThePackItemTitle());
        boolean hasDesc = !TextUtils.isEmpty(content.getCompleteThePackItemDesc());
        boolean hasVideo =
                !TextUtils.isEmpty(content.getViewThePackagingVideo());
        // Stored even when the video label is empty; openPackagingVideo reads the field at click
        // time, so the latest binding wins.
        packagingVideoUrl = content.getViewThePackagingVideoUrl();

        if (packSection != null)
            packSection.setVisibility((hasTitle || hasVideo || hasDesc) ? View.VISIBLE : View.GONE);
        if (packTitle != null) {
            if (hasTitle) {
                packTitle.setVisibility(View.VISIBLE);
                CabinetGuideContentFactory.setRichText(packTitle,
                        content.getCompleteThePackItemTitle());
            } else {
                packTitle.setVisibility(View.GONE);
            }
        }
        if (packDesc != null) {
            if (hasDesc) {
                packDesc.setVisibility(View.VISIBLE);
                CabinetGuideContentFactory.setRichText(packDesc,
                        content.getCompleteThePackItemDesc());
            } else {
                packDesc.setVisibility(View.GONE);
            }
        }
        if (packVideo != null) {
            if (hasVideo) {
                packVideo.setVisibility(View.VISIBLE);
                CabinetGuideContentFactory.setRichText(packVideo,
                        content.getViewThePackagingVideo());
                // The video label can be visible yet disabled when the label text exists but the
                // URL is empty.
                packVideo.setEnabled(!TextUtils.isEmpty(packagingVideoUrl));
                packVideo.setOnClickListener(view -> openPackagingVideo(context, view));
            } else {
                packVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReset() {
        // Applies only to 3C orders, and needs both a view and an inflated header.
        if (!threeCOrder || getView() == null || headerView == null)
            return;
        // Cache first: if a cached guide exists it is rendered immediately and hasCachedContent
        // becomes true. The network result then only refreshes the cache and does not re-render.
        // Example: with the cache enabled and present, the user sees the cached guide, and the
        // fresh one appears on the next reset.
        final boolean diskCacheEnabled = ConfigKeys.isThreeCOrderGuideCacheEnabled();
        boolean renderedFromCache = false;
        if (diskCacheEnabled) {
            // 有缓存时先用缓存渲染
            CabinetPickupGuideContent cached = CabinetGuideContentFactory.getCachedGuideContent();
            if (cached != null) {
                applyPickupGuide(cached);
                renderedFromCache = true;// 缓存生效
            }
        }
        final boolean hasCachedContent = renderedFromCache;
        // Logs the request start with the order id and sence 1; the callbacks log success or
        // failure the same way.
        AppLogSender.sendLogNew(1106495,
                EventParams.of("orderId", String.valueOf(order.getId()))
                        .put("sence", 1)
                        .getParams());
        // orderLabels is sent as an empty list instead of null when the order has no label ids.
        HashMap<String, Object> params = EventParams.of("orderId", order.getId())
                .put("orderLabels", order.getOrder_label_ids() == null ? new ArrayList<>()
                        : order.getOrder_label_ids())
                .getParams();

        ApiContainer.getInstance().getOrderService().getCabinetPickupGuide(params)
                .subscribe(getView(), new DadaProgressSubscriber<CabinetPickupGuideContent>(getView()) {
                    @Override public void onDadaSuccess(CabinetPickupGuideContent result) {
                        AppLogSender.sendLogNew(1106497,
                                EventParams
                                        .of("orderId", String.valueOf(orderOf(G6TakeGoodsPhotoPresenter.this).getId()))
                                        .put("sence", 1)
                                        .getParams());
                        // A null result is replaced by default content built from the photo count
                        // text. Only a non-null result is written to the disk cache.
                        CabinetPickupGuideContent chosen = result != null ? result : CabinetGuideContentFactory.createDefaultGuideContent(photoCountTextOf(G6TakeGoodsPhotoPresenter.this));
                        if (diskCacheEnabled && result != null) {
                            CabinetGuideContentFactory.saveGuideContent(result);
                        }
                        if (!hasCachedContent) {
                            applyGuideContent(G6TakeGoodsPhotoPresenter.this,chosen);
                        }
                    }

                    // Errors and failure responses both fall back to default content, but only
                    // when no cached guide was already rendered.
                    @Override public void onDadaError(Throwable e) {
                        AppLogSender.sendLogNew(1106498,
                                EventParams
                                        .of("orderId", String.valueOf(orderOf(G6TakeGoodsPhotoPresenter.this).getId()))
                                        .put("sence", 1)
                                        .getParams());
                        if (!hasCachedContent) {
                            applyGuideContent(G6TakeGoodsPhotoPresenter.this,CabinetGuideContentFactory
                                    .createDefaultGuideContent(photoCountTextOf(G6TakeGoodsPhotoPresenter.this)));
                        }
                    }

                    @Override public void onDadaFailure(ApiResponse response) {
                        AppLogSender.sendLogNew(1106498,
                                EventParams
                                        .of("orderId", String.valueOf(orderOf(G6TakeGoodsPhotoPresenter.this).getId()))
                                        .put("sence", 1)
                                        .getParams());
                        if (!hasCachedContent) {
                            applyGuideContent(G6TakeGoodsPhotoPresenter.this,CabinetGuideContentFactory
                                    .createDefaultGuideContent(photoCountTextOf(G6TakeGoodsPhotoPresenter.this)));
                        }
                    }
                });
    }

    /**
     * 渲染3C取货引导内容
     */
    public final void applyPickupGuide(CabinetPickupGuideContent content) {
        // Any exception while rendering is logged with the order id, or 0 when order is null, and
        // swallowed. Views bound before the exception keep their new state.
        try {
            // The content object is changed in place before it is stored, so pickupGuide always
            // holds the text with the count already filled in.
            replacePhotoCountPlaceholder(content);
            pickupGuide = content;
            bindHeaderViews(content);
            if (getView() != null && threeCOrder) {
                String code = content != null ? content.getFetchCodeLabel() : null;
                // Falls back to a local label when the server sends none.
                if (TextUtils.isEmpty(code))
                    code = AppContextHolder.getContext().getString(R.string.three_c_fetch_code_label);
                getView().showGuideText(code);// 更新当前取货码 label 为服务端的
                // Hands both the order and the rendered content to the view, so it can show the
                // cabinet guide.
                getView().showCabinetGuide(order, content);
            }
        } catch (Exception e) {
            AppLogSender.sendLogNew(1106499,
                    EventParams
                            .of("orderId", String.valueOf(order != null ? order.getId() : 0))
                            .put("sence", 1)
                            .getParams());
        }
    }

    public final void replacePhotoCountPlaceholder(CabinetPickupGuideContent content) {
        if (content == null || TextUtils.isEmpty(content.getGuideRichText()))
            return;
        // Every "%s" in the guide text is replaced. Example: with 4 photos required, the text is
        // built by formatting three_c_photo_count_x with 4.
        content.setGuideRichText(content.getGuideRichText().replace("%s", buildPhotoCountText()));
    }

    // 3C订单：根据取货引导内容渲染头部
    public final void bindHeaderViews(CabinetPickupGuideContent content) {
        // Returns when there is no header, no content, or the order is not 3C.
        if (headerView == null || content == null || !threeCOrder)
            return;
        Context context = headerView.getContext();
        // 取货引导区
        TextView title = headerView.findViewById(R.id.tv_take_photo_header_title);
        TextView tip1 = headerView.findViewById(R.id.take_photo_tip_tv_1);
        TextView tip2 = headerView.findViewById(R.id.take_photo_tip_tv_2);
        TextView rulesText = headerView.findViewById(R.id.tv_rules_of_contraband);
        View rulesContainer = headerView.findViewById(R.id.ll_rules_of_contraband);
        TextView photoTitle = headerView.findViewById(R.id.tv_take_photo_tip_one);
        TextView photoDesc = headerView.findViewById(R.id.tv_take_photo_tip_two);

        if (title != null) {
            title.setVisibility(View.VISIBLE);
            // Server rich text is used when present, otherwise a local title string.
            if (!TextUtils.isEmpty(content.getGuideRichTitle()))
                CabinetGuideContentFactory.setRichText(title, content.getGuideRichTitle());
            else
                title.setText(R.string.check_and_upload);
        }
        if (tip1 != null) {
            // Without server guide text, tip 1 falls back to the same HTML warning that
            // bindTakePhotoTips shows.
            if (!TextUtils.isEmpty(content.getGuideRichText())) {
                tip1.setVisibility(View.VISIBLE);
                CabinetGuideContentFactory.setRichText(tip1, content.getGuideRichText());
            } else {
                tip1.setMovementMethod(LinkMovementMethod.getInstance());
                String warning = String.format(AppContextHolder.getContext().getString(R.string.take_photo_for_goods_warning_msg_1),
                        CustomerServiceNumbers.getNumber("knight"),
                        CustomerServiceNumbers.getNumber("knight"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tip1.setText(Html.fromHtml(warning,
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
                } else {
                    tip1.setText(Html.fromHtml(warning));
                }
            }
        }
        // Tip 2 is always hidden for 3C orders, whatever the content.
        if (tip2 != null)
            tip2.setVisibility(View.GONE);

        // 禁寄物品规则
        boolean rulesEnabled = !TextUtils.isEmpty(content.getContrabandRules())
                || !TextUtils.isEmpty(content.getContrabandRulesUrl());
        if (rulesContainer != null)
            rulesContainer.setVisibility(rulesEnabled ? View.VISIBLE : View.GONE);

        if (rulesText != null && !TextUtils.isEmpty(content.getContrabandRules()))
            CabinetGuideContentFactory.setRichText(rulesText, content.getContrabandRules());
        // pickupGuide was just set to this content, so the click first tries this URL and uses the
        // same value as its fallback.
        bindContrabandRules(context, content.getContrabandRulesUrl());
        // 照片标题
        if (photoTitle != null) {
            // The photo title and description stay visible in every case, using local strings when
            // the server sends none.
            if (!TextUtils.isEmpty(content.getPhotoItemTitle())) {
                photoTitle.setVisibility(View.VISIBLE);
                CabinetGuideContentFactory.setRichText(photoTitle, content.getPhotoItemTitle());
            } else {
                photoTitle.setVisibility(View.VISIBLE);
                photoTitle.setText(R.string.good_photo);
            }
        }
        //这个是照片提示
        if (photoDesc != null) {
            if (!TextUtils.isEmpty(content.getPhotoItemDesc())) {
                photoDesc.setVisibility(View.VISIBLE);
                CabinetGuideContentFactory.setRichText(photoDesc, content.getPhotoItemDesc());
            } else {
                photoDesc.setVisibility(View.VISIBLE);
                photoDesc.setText(R.string.please_take_photo_and_upload);
            }
        }
        // The footer pack section is bound last and may create the footer if it does not yet
        // exist.
        bindPackSection(content, context);
    }

    /**
     * These static helpers let the anonymous network callbacks in onReset reach the presenter's
     * members.
     */
    public static String photoCountTextOf(G6TakeGoodsPhotoPresenter presenter) {
        return presenter.buildPhotoCountText();
    }

    public static void applyGuideContent(G6TakeGoodsPhotoPresenter presenter,CabinetPickupGuideContent content) {
        presenter.applyPickupGuide(content);
    }

    public static Order orderOf(G6TakeGoodsPhotoPresenter presenter) {
        return presenter.order;
    }

    public static BaseView viewOf(G6TakeGoodsPhotoPresenter presenter) {
        return presenter.getView();
    }

    /**
     * Text substituted into the guide's "%s": a dedicated string for exactly one photo, the
     * formatted count for more than one, and a default string otherwise.
     */
    public final String buildPhotoCountText() {
        // 用于替换引导文案中的 %s
        int required = getRequiredPhotoCount();
        if (required == 1)
            return AppContextHolder.getContext().getString(R.string.three_c_photo_count_one);
        if (required > 1)
            return String.format(AppContextHolder.getContext().getString(R.string.three_c_photo_count_x), required);
        return AppContextHolder.getContext().getString(R.string.three_c_photo_count_default);
    }
}
