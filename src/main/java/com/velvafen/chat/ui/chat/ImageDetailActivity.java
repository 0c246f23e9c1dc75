/*
 * Shows one chat image full screen with zoom and pan, reading it from a local file when possible
 * and downloading it otherwise. onCreate tries the "uri" extra first, then the ImageMsgBean extra,
 * and falls back to the default image. downloadImage registers a listener on the shared
 * ListenerRegistry and starts the download. Each listener callback is posted through the
 * main-looper handler to showProgress, showImage or showError, and each of those returns early
 * once the activity is finishing or destroyed. onDestroy drops pending posts and clears the
 * registry listener.
 */
package com.velvafen.chat.ui.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvafen.chat.R;
import com.velvafen.chat.view.IMImageLoadingView;
import com.velvafen.chat.view.photoview.EasePhotoView;

import java.io.File;

import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.service.IChatDownloadListener;

import app.chat.ChatManager;
import app.chat.util.FileUriUtils;
import app.chat.util.ListenerRegistry;
import app.chat.core.widget.photoview.listener.OnPhotoTapListener;
import app.image.loader.ImageLoader;

/**
 * 大图预览页面 - 支持图片的缩放、平移及加载状态显示
 * 功能：
 * 1. 显示大图并支持单击关闭
 * 2. 从远程下载图片或从本地加载图片
 * 3. 显示加载进度和加载失败提示
 * 4. 使用全屏布局样式
 */
public class ImageDetailActivity extends AppCompatActivity {

    /** 图片加载失败时的默认图片 */
    public int defaultImageRes = R.mipmap.im_icon_default_image;

    /** 可缩放平移的图片显示组件 */
    public EasePhotoView photoView;

    /** 主线程Handler用于UI更新 */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Activity创建时调用
     * 1. 初始化全屏样式
     * 2. 获取传入的图片URI或消息对象
     * 3. 判断是本地图片还是需要下载的图片
     * 4. 设置点击事件
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏布局及浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // A transparent status bar together with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the image
        // draw under the status bar; the NewApi suppression covers setStatusBarColor.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.ease_activity_show_big_image);

        photoView = findViewById(R.id.image);
        // When FileUriUtils.fileExists reports false for this Uri, the message extra below decides
        // between downloading and the default image.
        Uri fileUri = getIntent().getParcelableExtra("uri");
        getIntent().getExtras().getString("messageId");
        // Any extra that is not an ImageMsgBean, including a missing one, leaves msgBean null, so
        // the default image is shown.
        ImageMsgBean msgBean = getIntent().getSerializableExtra("dd_message_body") instanceof ImageMsgBean ? (ImageMsgBean) getIntent().getSerializableExtra("dd_message_body") : null;
        // 如果本地图片可用，则直接显示，否则下载远程大图
        if (FileUriUtils.fileExists(this, fileUri)) {
            // 本地图片可以直接显示
            ImageLoader.with(this).load(fileUri).into(photoView);
        } else if (msgBean != null) {
            // 尝试从远程下载图片
            downloadImage(msgBean);
        } else {
            // 加载失败，显示默认图片
            photoView.setImageResource(defaultImageRes);
        }
        // 设置单击图片退出预览页面
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap anywhere on the photo closes the preview.
                finish();
            }
        });
    }

    /**
     * 从远程服务器下载图片
     * 下载过程包括：
     * 1. 创建加载视图并关联到目标图片视图
     * 2. 设置下载监听器
     * 3. 执行下载任务
     *
     * @param bean 包含图片URL和本地路径的消息对象
     */
    public final void downloadImage(ImageMsgBean bean) {
        // 创建加载指示器视图
        final IMImageLoadingView loadingView = new IMImageLoadingView(this);
        // The loading view is bound to photoView, so the progress, complete and failed states are
        // drawn over the image being loaded.
        loadingView.setTargetView(photoView);

        // 设置下载监听
        ListenerRegistry.getInstance().setDownloadListener(new IChatDownloadListener() {
            @Override
            public void onCancel(String src, Bundle obj) {
            }

            /** 下载成功后显示图片 */
            @Override
            public void onComplete(String src, String filePath, String extra) {
                // The registry may call back off the main thread, so the view update is posted to
                // the main looper.
                handler.post(() -> showImage(loadingView,filePath));
            }

            /** 下载失败时显示错误状态 */
            @Override
            public void onFailure(String src, String msg) {
                handler.post(() -> showError(loadingView,bean));
            }

            /** 更新加载进度 */
            @Override
            public void onProgress(int i) {
                handler.post(() -> showProgress(loadingView,i));
                // When ChatManager asks for it, every progress callback deletes the file at
                // bean.imgPath if it exists; any exception from parsing or resolving the path is
                // swallowed.
                if (ChatManager.getInstance().shouldDeleteLocalImage()) {
                    try {
                        // 删除本地原图文件
                        Uri originalUri = FileUriUtils.parseUri(bean.imgPath);
                        String originalPath = FileUriUtils.getPath(ImageDetailActivity.this, originalUri);
                        File originalFile = new File(originalPath);
                        if (originalFile.exists()) {
                            originalFile.delete();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        // 启动下载任务
        ListenerRegistry.getInstance().startDownload(bean.msgParam.msgId, "image", bean.imgUrl);
    }

    private void showProgress(IMImageLoadingView iv, int progress) {
        // Posted callbacks can arrive after the user has left, so views of a finishing or
        // destroyed activity are not touched.
        if (isFinishing()||isDestroyed()) {
            return;
        }
        // The cast keeps the division fractional, so progress 45 becomes 0.45 instead of 0.
        iv.setProgress((double) progress / 100);
    }

    private void showImage(IMImageLoadingView iv, String filePath) {
        if (isFinishing()||isDestroyed()) {
            return;
        }
        iv.loadComplete();
        Uri uri = FileUriUtils.parseUri(filePath);
        // The downloaded file is shown through its parsed Uri, and the default image stands in if
        // that load fails.
        ImageLoader.with(this).load(uri).defaultImage(defaultImageRes).into(photoView);
    }

    private void showError(IMImageLoadingView iv,ImageMsgBean bean) {
        if (isFinishing()||isDestroyed()) {
            return;
        }
        iv.loadFailed();
        // On failure the default image replaces the view, and then the local file at bean.imgPath
        // is deleted if present, with errors swallowed.
        photoView.setImageResource(defaultImageRes);
        try {
            Uri originalUri = FileUriUtils.parseUri(bean.imgPath);
            String originalPath = FileUriUtils.getPath(ImageDetailActivity.this, originalUri);
            File originalFile = new File(originalPath);
            if (originalFile.exists()) {
                originalFile.delete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Activity销毁时调用
     * 清理资源，包括Handler消息队列和监听器
     */
    @Override
    public void onDestroy() {
        // Removing queued runnables first stops any pending showImage or showError from running
        // against the destroyed views.
        handler.removeCallbacksAndMessages(null);
        ListenerRegistry.getInstance().setDownloadListener(null);
        super.onDestroy();
    }
}
