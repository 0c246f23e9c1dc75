/*
 * Shows a full-screen image popup for the Imax passed in the launching Intent and sends display,
 * exposure, click and close log events around it. onCreate injects the activity, reads the extra,
 * and either finishes at once with ImaxEvent(2) when it is missing or hands it to loadScreenImage.
 * The bitmap is fetched asynchronously, so the image becomes clickable only after it arrives and
 * only when the Imax has a link. A click opens a mini-program dialog or a web page and then
 * finishes. Load failure and the close button both leave through finishWithCloseEvent.
 */
package com.velvafen.mobile.delivery.home.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.delivery.pojo.Imax;

import java.io.File;

import app.core.click.ClickDebounceUtils;
import app.common.permission.OrderDialogs;
import app.common.permission.WorkModeUtils;
import app.html.cache.WebViewAdSourceManager;
import app.util3.EventParams;
import app.util3.UrlParamBuilder;
import app.util3.RemoteConfig;
import app.image.target.ImageListener;
import app.image.target.ImageListenerDefaults;
import app.image.target.ImageRequestBuilder;

public class ActivityIMAX extends ImdadaActivity {

    @BindView(R.id.iv_imax)
    public ImageView ivImax;
    /**
     * Set from the Intent extra in onCreate and left null when the extra is absent, which is why
     * close and onResume check it before logging.
     */
    public Imax imax;

    // region Intent & Event Handling
    public static Intent createIntent(Context context, Imax imaxData) {
        // The key "imax" must match the one onCreate reads back with getSerializable and casts to
        // Imax.
        return new Intent(context, ActivityIMAX.class).putExtra("imax", imaxData);
    }

    /**
     * 发送关闭事件并关闭页面
     */
    public final void finishWithCloseEvent() {
        // Posts the same ImaxEvent(2) as the missing-data path in onCreate, so eventBus listeners
        // hear about a close-button exit and a load failure alike.
        eventBus.post(new ImaxEvent(2));
        finish();
    }

    /**
     * 构建埋点参数
     */
    public final Object buildLogParams() {
        // Dereferences imax, so it may only run after onCreate has found imax non-null; the
        // exposure and click logs in loadScreenImage both use it.
        return EventParams.create()
                .put("imax_id", imax.getImax_id())
                .getParams();
    }
    // endregion

    @Override
    public int getLayoutId() {
        return R.layout.activity_imax;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    /**
     * 加载并显示大屏图片
     * 
     * @param imax IMAX信息对象
     */
    public final void loadScreenImage(final Imax imax) {
        // Requests screen_url as a bitmap; of the listener callbacks only onBitmapReady and
        // onFallback add behaviour, and the others forward to ImageListenerDefaults.
        new ImageRequestBuilder()
                .context(getActivity())
                .url(imax.getScreen_url())
                .asBitmap2()
                .load(new ImageListener() {
                    @Override public void onDrawableReady(Drawable drawable) {
                        ImageListenerDefaults.onDrawableReady(this, drawable);
                    }

                    @Override public void setBitmapInto(ImageView view, Bitmap bitmap) {
                        ImageListenerDefaults.setBitmapInto(this, view, bitmap);
                    }

                    // Shows the bitmap, logs exposure, and only then attaches the click handler,
                    // so a tap before loading finishes, or on an image with an empty link_url,
                    // does nothing.
                    @Override public void onBitmapReady(Bitmap bitmap) {
                        ivImax.setImageBitmap(bitmap);
                        // 图片加载成功，发送曝光埋点
                        AppLogSender.setRealTimeLog("1006763", buildLogParams());

                        // 如果有跳转链接，则图片可点击
                        if (!TextUtils.isEmpty(imax.getLink_url())) {
                            // Captured once, when the image loads, and reused later as the host of
                            // the mini-program dialog whenever the image is tapped.
                            Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
                            ivImax.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Ignores a tap that comes too soon after the previous one, so
                                    // a double tap cannot log or navigate twice.
                                    if (ClickDebounceUtils.isFastClick(v)) {
                                        return;
                                    }
                                    // Three logs go out in order: the accumulate event, the
                                    // real-time click with imax_id, then the popup-click event
                                    // with type "1", which sets it apart from the close button's
                                    // type "2".
                                    AppLogSender.setAccumulateLog("1106024", "");
                                    // 点击图片，发送点击埋点
                                    AppLogSender.setRealTimeLog("1006764", buildLogParams());
                                    // 发送弹窗点击埋点
                                    AppLogSender.setRealTimeLog("1006138",
                                            EventParams.create()
                                                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                                    .put("id", imax.getImax_id())
                                                    .put("type", "1")
                                                    .put("source", "homeAlert")
                                                    .getParams());

                                    // 根据link_url类型执行不同跳转
                                    if (UrlParamBuilder.isMiniProgramLink(imax.getLink_url())) {
                                        // Links that UrlParamBuilder.isMiniProgramLink accepts
                                        // open a dialog on the top activity; any other link opens
                                        // ActivityWebView after the ad source is set to "imax_ad".
                                        OrderDialogs.showWechatDialog(topActivity, imax.getLink_url(), 1);
                                    } else {
                                        // 普通网页跳转
                                        WebViewAdSourceManager.setAdSource("imax_ad");
                                        startActivity(ActivityWebView.createIntentWithFrom(ActivityIMAX.this.getActivity(), imax.getLink_url(), 1));
                                    }
                                    // Finishes without posting ImaxEvent, unlike the close-button
                                    // and load-failure paths.
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFallback(Drawable errorDrawable) {
                        // 关闭弹窗
                        finishWithCloseEvent();
                    }
                    @Override public void onGifReady(GifDrawable gifDrawable) {
                        ImageListenerDefaults.onGifReady(this, gifDrawable);
                    }
                    @Override public void onFileReady(File file) {
                        ImageListenerDefaults.onFileReady(this, file);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the component injection for this activity before the Intent is read or anything
        // else uses the activity.
        getActivityComponent().openIMAX(this);

        // 从Intent获取IMAX数据
        imax = (Imax) getExtras2().getSerializable("imax");

        // 数据异常，直接关闭弹窗
        if (imax == null) {
            eventBus.post(new ImaxEvent(2));
            finish();
            return;
        }

        // The load is asynchronous; everything the popup does after this point runs from the
        // listener callbacks.
        loadScreenImage(imax);
    }

    /**
     * 关闭按钮点击事件
     */
    @OnClick
    public void close() {
        // finish() only schedules teardown, so the close-button log below still runs after the
        // event is posted.
        finishWithCloseEvent();
        if (imax != null) {
            // 发送关闭按钮点击埋点
            AppLogSender.setRealTimeLog("1006138",
                    EventParams.create()
                            .put("id", imax.getImax_id())
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("type", "2")
                            .put("source", "homeAlert")
                            .getParams());
        }
    }

    @Override
    public boolean isBackBlocked() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 发送页面显示埋点
        AppLogSender.sendLogNew(1106023,
                EventParams.create()
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("id", imax != null ? imax.getImax_id() : "")
                        .put("source", "homeAlert")
                        .getParams());
        
        // 根据配置 a_log_opt 决定是否发送曝光埋点
        if (imax != null && RemoteConfig.getInt("a_log_opt", 0) == 0) {
            AppLogSender.setRealTimeLog("1006137",
                    EventParams.create()
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("id", imax.getImax_id())
                            .put("source", "homeAlert")
                            .getParams());
        }
    }
}
