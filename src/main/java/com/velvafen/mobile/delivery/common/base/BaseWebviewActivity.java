/*
 * Hosts an H5 page in a WebView and connects it to native screens, dialogs, the camera and the
 * network layer. onCreate loads the "extras_url" extra with interceptor headers after installing a
 * chrome client and a web view client. The web view client sends special URLs to native screens or
 * other apps. It also serves resource requests from a local file cache, or refetches them through
 * OkHttp once offlineMode is set or the host has been flagged by doOnReceivedError. Page calls
 * reach JsonJavaScriptInterface.exec, which dispatches by reflection, and results go back through
 * callJsMethod or callWindowMethod as javascript: URLs run on the UI thread. onShowFileChooser
 * stores the upload callbacks, and onActivityResult or imageCallback completes them.
 */
package com.velvafen.mobile.delivery.common.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.OrderNavigator;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.common.adapter.ImageTextAdapter;
import com.velvafen.mobile.delivery.common.loading.LoadingView;
import com.velvafen.mobile.delivery.common.net.NetworkInfoUtils;
import com.velvafen.mobile.delivery.common.net.SignatureUtils;
import com.velvafen.mobile.delivery.common.http.OkHttpManager;
import com.velvafen.mobile.delivery.common.router.RouterHelper;
import com.velvafen.mobile.delivery.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.delivery.common.rxserver.RxTransformers;
import com.velvafen.mobile.delivery.event.AppForegroundEvent;
import com.velvafen.mobile.delivery.event.land.BatchOperationOrderEvent;
import com.velvafen.mobile.delivery.event.land.FetchElecSignatureEvent;
import com.velvafen.mobile.delivery.home.debug.adapter.PermissionCallback;
import com.velvafen.mobile.delivery.order.mytask.adapter.ImageTextViewHolder;
import com.velvafen.mobile.delivery.pojo.ImageText;
import com.velvafen.mobile.delivery.utils.ActivityCircleImageCrop;
import com.velvafen.mobile.delivery.utils.LocationUpdator;
import com.velvafen.mobile.delivery.utils.ImageUploader;
import com.velvafen.mobile.delivery.utils.ThirdPartyLauncher;
import com.velvafen.mobile.delivery.utils.PhoneCallHelper;
import com.velvafen.mobile.delivery.utils.RouterUriParser;
import com.velvafen.mobile.delivery.utils.PhotoPicker;
import com.velvafen.mobile.delivery.utils.WebResourceCache;
import com.velvafen.mobile.delivery.utils.WebCacheHelper;
import com.velvafen.mobile.delivery.utils.ResourceMatcher;
import com.velvafen.mobile.delivery.utils.ProgressDialogs;
import com.velvafen.mobile.delivery.utils.share.dialog.ShareDialog;
import com.velvafen.mobile.delivery.utils.share.ShareEvent;
import com.velvafen.mobile.delivery.utils.share.ShareManager;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogManager;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.exception.BaseException;
import com.qw.photo.constant.CompressStrategy;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import app.mvp.BaseView;
import com.pelbeza.commons.format.ListFormatter;
import com.pelbeza.commons.pojo.Config;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppUtils;
import app.util3.CollectionUtils;
import com.pelbeza.commons.tools.ConfigManager;
import com.pelbeza.commons.tools.CameraExecutors;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.EventParams;
import com.pelbeza.commons.tools.HostUtils;
import com.pelbeza.commons.tools.NetworkChecker;
import com.pelbeza.commons.tools.PrefsManager;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.tools.photo.ImageCompressor;
import com.pelbeza.commons.view.DadaWebView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base activity for web pages. Subclasses can override initWebView to supply their own view, and
 * can override onLoadProgress, onPageChanged and onPageLoadStart to react to loading, all of which
 * do nothing here.
 */
public class BaseWebviewActivity extends ImdadaActivity implements SwipeRefreshLayout.OnRefreshListener,
  LoadingView, BaseView {

    /**
     * Static, so the flag outlives any single page and is shared by every instance. The page sets
     * it through setCloseWebViewByH5, and while it is true handleClose hands the close action to
     * the page's onWebviewClose instead of leaving.
     */
    public static boolean closeByH5;

    protected TextView backView;
    private TextView closeView;
    /**
     * The back button first lets handleClose consume the click. It then steps back through the
     * WebView history, and leaves the screen through onSupportNavigateUp only when there is no
     * history left.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (handleClose()) return;
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                onSupportNavigateUp();
            }
        }
    };
    /**
     * The close button skips the page history entirely and finishes at once.
     */
    protected View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSupportNavigateUp();
        }
    };
    /**
     * Debug log tag for the messages about matching resources in the local file cache.
     */
    public static String cacheTag = "CacheTag";
    private TextView titleView;
    private View toolbarGroup;
    /**
     * Owns the progress dialog and the stacked dialogs. Every dialog shown through the delegating
     * methods below is dismissed together in onStop and onDestroy.
     */
    private MultiDialogManager dialogManager = new MultiDialogManager();
    public DadaWebView webView;
    /**
     * Created at the end of onCreate. The bridge photo methods, onShowFileChooser,
     * onActivityResult and onSaveInstanceState all dereference it, so they rely on onCreate having
     * finished.
     */
    protected PhotoPicker imageChooser;
    /**
     * Created when the activity is constructed, which happens on the main thread, so posted work
     * such as history logging and KitKat cookie writes runs on the UI thread.
     */
    protected Handler mainHandler = new Handler();

    /**
     * Updated after the first load, on every finished page, and before shouldOverrideUrlLoading
     * decides how to handle an ordinary link.
     */
    public String currentUrl = "";

    /**
     * useToolbar is passed on when a _target=_blank link opens a new activity of the same class.
     */
    protected boolean pendingReload = false;
    protected boolean useToolbar = true;
    /**
     * Starts false in onCreate. doOnReceivedError sets it on the first load error while the
     * network is up, and from then on requests to allowed hosts go through interceptResource.
     */
    protected boolean offlineMode = false;

    /**
     * Incremented by both shouldInterceptRequest overloads and reset in onCreate, so it counts the
     * requests the WebView has asked about since this screen started.
     */
    protected int requestCount = 0;
    /**
     * When true, the hardware back key ignores the WebView history and leaves the screen.
     */
    protected boolean backDisabled = false;

    private String logTag = "BaseWebViewActivity";

    /**
     * When false, onBackPressed returns without doing anything, so the hardware back key is
     * disabled.
     */
    protected boolean backEnabled = true;
    /**
     * When set, its complete and uncomplete lists are posted as a FetchElecSignatureEvent before a
     * _target=_blank link carrying openNewWebType=1 is opened.
     */
    protected BatchOperationOrderEvent batchEvent = null;
    /**
     * The last URL passed to doOnReceivedError. onPageFinished compares the finished URL with it
     * and then clears it.
     */
    private String failingUrl;

    /**
     * Bridge object whose exec method is callable from page script. The page names a method and
     * passes one JSON string, and exec runs the single-argument method whose parameter type
     * matches the parsed JSON.
     */
    public class JsonJavaScriptInterface {

        /**
         * Holds the bridge instance itself, so the reflection lookups start at the runtime class
         * of this object and not at the activity.
         */
        private Object handler = this;

        @JavascriptInterface
        public String exec(String method, String param) {
            DevUtil.d(logTag, method + "-" + param);
            // A null argument becomes "", which parseJson turns into an empty JSONObject, so
            // methods that take a JSONObject can still be found.
            if (param == null) {
                param = "";
            }
            try {
                Object clazz = handler.getClass().getSuperclass();
                Object paramObj = parseJson(param);
                Method m = handler.getClass().getDeclaredMethod(method, paramObj.getClass());
                Object result = m.invoke(handler, paramObj);
                return result != null ? result.toString() : null;
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the lookup or the invocation fails, including an exception thrown
                // inside the target method. Such a method may therefore run again if a parent
                // class declares the same signature.
                try {
                    Object paramObj = parseJson(param);
                    Method m = handler.getClass().getSuperclass().getDeclaredMethod(method, paramObj.getClass());
                    Object result = m.invoke(handler, paramObj);
                    return result != null ? result.toString() : null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        Object paramObj = parseJson(param);
                        Method m = handler.getClass().getSuperclass().getSuperclass().getDeclaredMethod(method, paramObj.getClass());
                        Object result = m.invoke(handler, paramObj);
                        return result != null ? result.toString() : null;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return "";
                    }
                }
            }
        }

        /**
         * Chooses the value type from the first character: '{' gives a JSONObject and '[' gives a
         * JSONArray. Empty, malformed or other input gives an empty JSONObject, so a bad argument
         * still reaches JSONObject methods, with every field missing.
         */
        private Object parseJson(String param) {
            if (TextUtils.isEmpty(param)) {
                return new org.json.JSONObject();
            }
            try {
                if (param.charAt(0) == '{') {
                    return new org.json.JSONObject(param);
                } else if (param.charAt(0) == '[') {
                    return new JSONArray(param);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new org.json.JSONObject();
        }

        /**
         * Turns cropping off on the picker and passes cropPhoto and imageMaxSize from the message.
         * Absent keys read as false and 0 through optBoolean and optInt.
         */
        public void takePhoto(org.json.JSONObject clientMsg) {
            imageChooser.setCropEnabled(false);
            imageChooser.takePhoto(
              clientMsg.optBoolean("cropPhoto"),
              clientMsg.optInt("imageMaxSize")
            );
        }

        public void pickPhoto(org.json.JSONObject clientMsg) {
            imageChooser.setCropEnabled(false);
            imageChooser.pickPhoto(
              clientMsg.optBoolean("cropPhoto"),
              clientMsg.optInt("imageMaxSize")
            );
        }

        /**
         * Two-argument overload used by android_upload_photo_js_methord. The boolean goes only to
         * setCropEnabled, while the picker call always receives false and 1600 together with the
         * callback.
         */
        public void takePhoto(final PhotoPicker.Callback pickCallback, boolean cropPhoto) {
            imageChooser.setCropEnabled(cropPhoto);
            imageChooser.takePhotoWithCallback(false, 1600, pickCallback);
        }

        /**
         * The compress flag goes to setCropEnabled. maxWidth and ratio are forwarded alongside the
         * fixed false and 1600.
         */
        public void takePhoto(PhotoPicker.Callback callback, boolean compress, int maxWidth, String ratio) {
            imageChooser.setCropEnabled(compress);
            imageChooser.takePhotoWithOptions(false, 1600, callback, maxWidth, ratio);
        }

        /**
         * Like the single-argument version, except that the result goes to the supplied callback.
         */
        public void takePhoto(org.json.JSONObject clientMsg, final PhotoPicker.Callback pickCallback) {
            imageChooser.setCropEnabled(false);
            imageChooser.takePhotoWithCallback(
              clientMsg.optBoolean("cropPhoto"),
              clientMsg.optInt("imageMaxSize"),
              pickCallback
            );
        }

        /**
         * Gallery counterpart of the callback-taking takePhoto, with cropping turned off and the
         * options read from the message.
         */
        public void pickPhoto(org.json.JSONObject clientMsg, PhotoPicker.Callback pickCallback) {
            imageChooser.setCropEnabled(false);
            imageChooser.pickPhotoWithCallback(
              clientMsg.optBoolean("cropPhoto"),
              clientMsg.optInt("imageMaxSize"),
              pickCallback
            );
        }

        /**
         * Gallery counterpart of the two-argument takePhoto: the boolean sets the crop flag, and
         * the picker gets false and 1600.
         */
        public void pickPhoto(final PhotoPicker.Callback pickCallback, boolean cropPhoto) {
            imageChooser.setCropEnabled(cropPhoto);
            imageChooser.pickPhotoWithCallback(false, 1600, pickCallback);
        }

        /**
         * 网页上传图片接口
         */
        public void android_upload_photo_js_methord(org.json.JSONObject clientMsg) {
            // Reads compress (only 1 means true), cameraOnly, picId and useoldcamera. With a
            // message present, missing keys read as 0 or false, so picId is 0 rather than -1. With
            // useoldcamera set, cameraOnly 0 picks from the gallery and any other value captures
            // through PhotoPicker. Otherwise 0 shows the choice dialog, 1 opens the camera through
            // ImageCompressor, and any other value does nothing. Each successful upload calls the
            // page's getImageURL(url, picId).
            boolean useoldcamera = false;
            int cameraOnly = 0;
            int picId = -1;
            boolean compress = false;
            if (clientMsg != null) {
                compress = clientMsg.optInt("compress") == 1;
                cameraOnly = clientMsg.optInt("cameraOnly");
                picId = clientMsg.optInt("picId");
                useoldcamera = clientMsg.optBoolean("useoldcamera");
            }
            // Final copies are needed because the anonymous callback and Runnable can capture only
            // effectively final locals.
            final int rPicId = picId;
            final boolean rCompress = compress;
            final boolean rUseoldcamera = useoldcamera;
            final int rCameraOnly = cameraOnly;
            // Uploads the picked file and returns its final URL to the page with the same picId. A
            // null path returns early, so the page gets no reply.
            final PhotoPicker.Callback photoCallback = new PhotoPicker.Callback() {
                @Override
                public void onPhotoPicked(final String path) {
                    if (path == null) {
                        DevUtil.d("tinker", "fix path");
                        return;
                    }
                    ImageUploader.upload(path, false)
                      .compose(RxTransformers.bindView(getBaseView(), true))
                      .as(getBaseView().bindLifecycle())
                      .subscribe(new ResponseSubscriber(getBaseView()) {
                          @Override
                          public void onSuccess(Object data) {
                              onUploadSuccess((com.velvafen.mobile.delivery.pojo.ResponseBody) data);
                          }

                          public void onUploadSuccess(com.velvafen.mobile.delivery.pojo.ResponseBody data) {
                              callJsMethod("getImageURL", data.getFinalUploadUrl(), rPicId);
                          }
                      });
                }
            };
            // Bridge methods run on a WebView background thread, and the picker, dialog and camera
            // must be started from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rUseoldcamera) {
                        if (rCameraOnly == 0) {
                            pickPhoto(photoCallback, rCompress);
                        } else {
                            takePhoto(photoCallback, rCompress);
                        }
                    } else {
                        if (rCameraOnly == 0) {
                            showCameraDIalog(rPicId, rCompress);
                        } else if (rCameraOnly == 1) {
                            // Receives 80 when compress is false and 100 when it is true. The
                            // result handler from uploadSuccessImage carries picId through to the
                            // upload.
                            ImageCompressor.compress(getActivityContext(), uploadSuccessImage(rPicId), CameraExecutors.getProvider(), !rCompress ? 80 : 100,
                              CompressStrategy.MATRIX);
                        }
                    }
                }
            });
        }

        /**
         * Shows a two-row list with a camera row (index 0, compress) and an album row (index 1,
         * compressToFile). Both rows share one uploadSuccessImage handler. The cancel button has
         * no listener, so cancelling sends nothing to the page.
         */
        private void showCameraDIalog(final int picId, final boolean compress) {
            //弹出相机和相册的选择框
            ImageText[] imageTexts = new ImageText[]{
              new ImageText(R.drawable.take_photo, "拍照"),
              new ImageText(R.drawable.image, "相册")
            };

            AlertDialog alertDialog = new AlertDialog.Builder(getActivityContext())
              .setTitle("选择照片")
              .setAdapter(new ImageTextAdapter<>(getActivityContext(), imageTexts,
                  R.layout.item_image_text, ImageTextViewHolder.class),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //拍照
                                ImageCompressor.compress(getActivityContext(), uploadSuccessImage(picId),
                                  CameraExecutors.getProvider(), !compress ? 80 : 100, CompressStrategy.MATRIX);
                                break;
                            case 1:
                                //相册
                                ImageCompressor.compressToFile(getActivityContext(), uploadSuccessImage(picId), CameraExecutors.getProvider(),
                                  !compress ? 80 : 100, CompressStrategy.MATRIX);
                                break;
                        }
                    }
                })
              .setPositiveButton("取消", null)
              .create();
            alertDialog.show();
        }

        /**
         * Logs an event when the handler is created, which is when the flow starts, not when the
         * upload succeeds. The one-argument a override checks the result's a() value for null and
         * exists() before calling uploadPhoto. Each failure site logs 10014 with its own leading
         * code: "1" for a rejected result here, "4" for an exception here, and "2" and "3" in
         * uploadPhoto.
         */
        public com.qw.photo.callback.b uploadSuccessImage(final int picId) {
            AppLogger.log(10013, "");
            return new com.qw.photo.callback.b<com.qw.photo.b.b>() {
                @Override
                public void a() {
                }

                @Override
                public void a(com.qw.photo.b.b mediaResult) {
                    if (mediaResult == null || mediaResult.a() == null || !mediaResult.a().exists()) {
                        DDToast.showToast("图片上传失败，请重试");
                        AppLogger.log(10014, "1");
                        return;
                    }
                    uploadPhoto(mediaResult, picId);
                }

                @Override
                public void a(@NotNull Exception e) {
                    e.printStackTrace();
                    DDToast.showToast("图片上传失败，请重试");
                    AppLogger.log(10014, "4" + (e != null ? e.getMessage() : ""));
                }

                @Override
                public void b() {
                }
            };
        }

        public void show_share_page(org.json.JSONObject clientMsg) {
            // Stores the share URL on the ShareManager singleton only when it is non-empty, so an
            // empty value leaves the previous URL in place. The dialog gets the whole message.
            // Share results that arrive as ShareEvent are forwarded to the page by
            // onGetShareEvent.
            String shareUrl = clientMsg.optString("shareUrl");
            if (!TextUtils.isEmpty(shareUrl)) {
                ShareManager.getInstance().setShareUrl(shareUrl);
            }
            AppUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ShareDialog dialog = new ShareDialog(getActivityContext(), clientMsg);
                    dialog.show();
                }
            });
        }

        public void showShareButton(org.json.JSONObject clientMsg) {
            // Posted to the main handler because it changes toolbar views. The added text button
            // makes the page run its own androidShare() function.
            AppUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setCustomTextTitle("分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:androidShare()");
                        }
                    });
                }
            });
        }

        public String android_js_call_current_gps(org.json.JSONObject clientMsg) {
            // Starts a LocationUpdator with 1000, then sleeps in 200 ms steps until a listener has
            // filled the map, so the bridge thread blocks until then. Success, failure and timeout
            // all store the current PhoneInfo.lat and PhoneInfo.lng, so the page receives
            // {"Lat":…,"Lng":…} in every case and cannot tell the outcomes apart.
            final Map location = new HashMap<>();
            LocationUpdator upadator = new LocationUpdator(1000, new LocationUpdator.LocationListener() {
                @Override
                public void onLocationChanged() {
                    location.put("Lat", PhoneInfo.lat);
                    location.put("Lng", PhoneInfo.lng);
                }

                @Override
                public void onLocationFailed() {
                    location.put("Lat", PhoneInfo.lat);
                    location.put("Lng", PhoneInfo.lng);
                }

                @Override
                public void onLocationTimeout() {
                    location.put("Lat", PhoneInfo.lat);
                    location.put("Lng", PhoneInfo.lng);
                }
            });
            upadator.start();
            // 阻塞等待定位回调写入结果
            boolean daiting = true;
            while (daiting) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!location.isEmpty()) {
                    daiting = false;
                }
            }
            return JSON.toJSONString(location);
        }

        public String android_js_call_signed_header(org.json.JSONObject clientMsg) throws JSONException {
            // getString throws when "content" is missing. exec then retries the lookup in the
            // parent classes, and if none declares this method the page receives "".
            return SignatureUtils.sign(clientMsg.getString("content"));
        }

        /**
         * 获取config参数
         */
        public String config_params_all(org.json.JSONObject clientMsg) {
            // Joins every config entry as "name : value" followed by a newline. For example,
            // entries a=1 and b=2 give "a : 1\nb : 2\n", and an empty or null list gives "".
            StringBuffer sb = new StringBuffer();
            List<Config> all = ConfigManager.getAll();
            if (!CollectionUtils.isEmpty(all)) {
                for (Config cg : all) {
                    sb.append(cg.getParamName());
                    sb.append(" : ");
                    sb.append(cg.getParamValue());
                    sb.append("\n");
                }
            }
            return sb.toString();
        }

        public String getNetIp(org.json.JSONObject clientMsg) {
            // Returns whatever NetworkInfoUtils reports, unchanged, as the result of exec.
            return NetworkInfoUtils.getNetIp();
        }

        public void setCloseWebViewByH5(org.json.JSONObject clientMsg) {
            // A missing key sets the flag to false. Because the field is static, the value also
            // governs other open web screens.
            closeByH5 = clientMsg.optBoolean("closeWebViewByH5", false);
        }
    }

    @Override
    protected int getLayoutResId() {
        // Layout that holds the toolbar group, the custom title views and the container_webview
        // used by initWebView.
        return R.layout.toolbar_webview_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initWebView must set webView before the settings are read. Both
        // clients are installed before loadUrl so the first load already goes through interception
        // and URL routing. The user agent gets a client token plus PhoneInfo.versionName appended.
        super.onCreate(savedInstanceState);
        offlineMode = false;
        requestCount = 0;
        initWebView();
        String userAgentStr = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgentStr + " dada-knight/" + PhoneInfo.versionName);
        setupChromeClient();
        setupWebViewClient();
        Map<String, String> headers = HttpInterceptor.getHeaders();
        webView.loadUrl(getIntentExtras().getString("extras_url"), headers);
        currentUrl = webView.getUrl();
        // Registration lets the @Subscribe methods below receive ShareEvent and
        // AppForegroundEvent.
        eventBus.register(this);
        // Created last, so anything that reaches imageChooser before this point would find it
        // null.
        imageChooser = new PhotoPicker(this, webView);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar();
    }

    /**
     * The default action-bar title is hidden because the setTitle override writes titles into
     * titleView instead.
     */
    protected void initToolbar() {
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.navigation_back);
        backView.setOnClickListener(backClickListener);
        closeView = findViewById(R.id.navigation_close);
        closeView.setOnClickListener(closeClickListener);
        toolbarGroup = findViewById(R.id.group_toobar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void setLoadingText(String message) {
        // These loading and dialog methods delegate to dialogManager so that onStop and onDestroy
        // can dismiss everything at once.
        dialogManager.setLoadingText(message);
    }

    @Override
    public void setProgressDialog(ProgressDialog progressDialog) {
        dialogManager.setProgressDialog(progressDialog);
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return dialogManager.getProgressDialog();
    }

    @Override
    public void addMultiDialog(MultiDialogView dialogView) {
        dialogManager.addDialog(dialogView);
    }

    private void logHistory(List<String> historyList) {
        // Writes the visited URLs, joined into one debug line, when the screen closes.
        DevUtil.d("webView", "close = " + ListFormatter.join(historyList));
    }

    private void collectHistory() {
        // Walks from index 0 through the current index only, so forward entries left after going
        // back are skipped. Nothing is logged from the WebView when it is null.
        List<String> historyList = new ArrayList<>();
        if (webView != null) {
            WebBackForwardList forwardList = webView.copyBackForwardList();
            int currentIndex = forwardList.getCurrentIndex();
            for (int i = 0; i <= currentIndex; i++) {
                if (forwardList.getItemAtIndex(i) != null) {
                    historyList.add(forwardList.getItemAtIndex(i).getUrl());
                }
            }
        }
        logHistory(historyList);
    }

    @Override
    protected void setToolbarVisibility(int flag) {
        // -1 hides the toolbar group and 0 shows it, while other flags are ignored. The call does
        // nothing before initToolbar has found the group.
        DevUtil.d("toolbar", "hideAction" + flag);
        if (toolbarGroup != null)
            switch (flag) {
                case -1:
                    toolbarGroup.setVisibility(View.GONE);
                    break;
                case 0:
                    toolbarGroup.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void setTitle(@NonNull CharSequence title) {
        // The null check covers calls made before initToolbar has run.
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 图片裁剪工具
     *
     * @param picUri   图片的Uri
     */
    protected void startImageCrop(final Activity activity, final Uri picUri) {
        // Names the crop output after the last path segment, in the cache directory, and starts
        // the crop screen with request code 111. For example, /pics/IMG_1.jpg is cropped into
        // cacheDir/IMG_1.jpg. A null URI or activity only shows a tip.
        if (picUri == null || activity == null) {
            DDToast.showTip("未选择图片!");
            return;
        }

        //获取图片名称
        int index = picUri.getPath().lastIndexOf(File.separator);
        String fileName;
        if (index < 0) {
            fileName = picUri.getPath();
        } else {
            fileName = picUri.getPath().substring(index + 1, picUri.getPath().length());
        }

        //裁剪后存储的URI
        Uri cropUri = Uri.fromFile(new File(activity.getCacheDir(), fileName));

        Intent intent = ActivityCircleImageCrop.createIntent(getApplicationContext(), picUri, cropUri);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // History logging is posted so it runs after finish() returns. The method always reports
        // the navigation as handled.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                collectHistory();
            }
        });

        finish();
        return true;
    }

    @Override
    protected TextView setCustomTextTitle(String title, View.OnClickListener listener) {
        // Returns null when there is no support action bar. Otherwise it reveals both the custom
        // text container and its text view, then sets the text and the click listener.
        if (getSupportActionBar() == null) {
            DevUtil.d(logTag, "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }
        findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
        TextView tv = findViewById(R.id.custom_tv_1);
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
        tv.setOnClickListener(listener);
        return tv;
    }

    @NotNull
    @Override
    protected TextView setCustomTextTitleWithType(@NotNull String title, @NotNull View.OnClickListener listener, int type) {
        // Behaves the same as setCustomTextTitle, and type is not used.
        if (getSupportActionBar() == null) {
            DevUtil.d(logTag, "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }
        findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
        TextView tv = findViewById(R.id.custom_tv_1);
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
        tv.setOnClickListener(listener);
        return tv;
    }

    @Override
    protected ImageView setCustomIconTitle(int iconRes, View.OnClickListener listener) {
        // Icon variant. It shows only the image view and leaves the custom text container as it
        // was.
        if (getSupportActionBar() == null) {
            DevUtil.d(logTag, "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }
        ImageView iv = findViewById(R.id.custom_iv);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(iconRes);
        iv.setOnClickListener(listener);
        return iv;
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            long lastPageStart;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Legacy error callback that shares the error path with SSL failures.
                doOnReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Error codes default to 0 and strings to "" when the error or the view is null.
                // The error goes through doOnReceivedError, which may start a reload, and then the
                // load with the bad certificate is cancelled.
                int errorCode = 0;
                String description = "";
                String failingUrl = "";
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    description = "onReceivedSslError";
                }
                if (view != null) {
                    failingUrl = view.getUrl() != null ? view.getUrl().toString() : "";
                }
                doOnReceivedError(errorCode, description, failingUrl);
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, and the checks run
                // in order. "tel:" needs a number after it, so a bare "tel:" falls through to the
                // ordinary path and returns false. Some app schemes are handed to
                // ThirdPartyLauncher, and an exact route match opens ID certification.
                DevUtil.d(logTag, "shouldOverrideUrlLoading.url=" + url);
                if (url.startsWith("tel:") && url.length() > 4) {
                    PhoneCallHelper.call(getActivityContext(), url.substring(4));
                    return true;
                } else if (url.contains("weixin://")) {
                    ThirdPartyLauncher.launchApp(BaseWebviewActivity.this, "微信", "url");
                    return true;
                } else if ((url.startsWith("alipays:") || url.startsWith("alipay"))) {
                    ThirdPartyLauncher.launchApp(BaseWebviewActivity.this, "支付宝", "url");
                    return true;
                } else if ("dadaknight://router.example/IdCert/activity".equals(url)) {
                    OrderNavigator.openIdCert();
                    return true;
                } else if (url.startsWith("dadaknight://router.example/exp_collect_taskList")) {
                    // Maps the query parameters to integers. collectType "2" gives 23, and any
                    // other or missing value gives 22. switchType gives its digits or 0. jdType
                    // gives its digits, or else the stored "luodi_biz_type" preference, which
                    // defaults to 22. For example, ?collectType=2&switchType=1 with no jdType and
                    // no stored value opens the list with 22, 23 and 1. This page is then
                    // finished.
                    String collectType = Uri.parse(url).getQueryParameter("collectType");
                    String switchType = Uri.parse(url).getQueryParameter("switchType");
                    String jdType = Uri.parse(url).getQueryParameter("jdType");

                    int intCollectType = !TextUtils.isEmpty(collectType) && TextUtils.isDigitsOnly(collectType)
                      && Integer.parseInt(collectType) == 2 ? 23 : 22;
                    int intSwitchType = !TextUtils.isEmpty(switchType) && TextUtils.isDigitsOnly(switchType)
                      ? Integer.parseInt(switchType) : 0;
                    int bizType = !TextUtils.isEmpty(jdType) && TextUtils.isDigitsOnly(jdType)
                      ? Integer.parseInt(jdType) : PrefsManager.getInstance().getInt("luodi_biz_type", 22);
                    OrderNavigator.openCollectTaskList(bizType, intCollectType, intSwitchType, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                      BaseWebviewActivity.this);
                    finish();
                    return true;
                } else {
                    if (!url.startsWith("dadaknight") && !url.startsWith("app")) {
                        if (url.contains("?_target=_blank")) {
                            String newUrl = url.replace("?_target=_blank", "");
                            if (newUrl.contains("openNewWebType=1")) {
                                if (batchEvent != null) {
                                    eventBus.post(new FetchElecSignatureEvent(batchEvent.getCompleteList(), batchEvent.getUnCompleteList()));
                                }
                                OrderNavigator.openNewWeb(newUrl);
                            } else {
                                startActivity(createIntent(getActivityContext(), getActivityContext().getClass(), newUrl, useToolbar));
                            }
                            return true;
                        } else if (url.contains("?_target=_external")) {
                            String newUrl = url.replace("?_target=_external", "");
                            openExternal(getActivityContext(), newUrl);
                            return true;
                        } else {
                            // An http link whose hit test type is known followed a touch on the
                            // page, and it is reloaded here with the interceptor headers.
                            // Redirects and script navigation usually report an unknown type and
                            // return false, so the WebView loads them itself.
                            currentUrl = webView.getUrl();
                            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                            if (url.startsWith("http") && hitTestResult != null
                              && hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                                view.loadUrl(url, HttpInterceptor.getHeaders());
                                return true;
                            }
                        }
                    } else {
                        // Router URLs that RouterHelper does not know are sent to ARouter after
                        // "_target=_blank" is removed. Registered ones are consumed here without
                        // navigating.
                        if (!RouterHelper.isRegistered(Uri.parse(url))) {
                            ARouter.getInstance().build(Uri.parse(url.replace("_target=_blank", ""))).navigation();
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Logs the page start for pick pages, records the start time and calls the
                // subclass hook.
                super.onPageStarted(view, url, favicon);
                reportPageLog(1106051, url);
                lastPageStart = System.currentTimeMillis();
                onPageLoadStart();
                DevUtil.d(logTag, "onPageStarted=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                reportPageLog(1106052, url);
                // Passes true when the finished URL differs from the last URL recorded by
                // doOnReceivedError. failingUrl is cleared so the next page is compared fresh.
                // Automatic image loading is turned back on if anything had turned it off.
                onPageChanged(!url.equals(failingUrl));
                currentUrl = url;
                failingUrl = "";
                if (webView != null && !webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                DevUtil.d(logTag, "onPageFinished=" + url);
            }

            /** API < 21 的手机 */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Pre-21 path, which has no method or headers to read. It treats every request as
                // a GET with the interceptor headers. Requests to allowed hosts are fetched
                // through interceptResource only in offline mode or when the host is flagged. null
                // lets the WebView load normally, and any exception also leads to null.
                DevUtil.d(logTag, "shouldInterceptRequest1.url=" + url);
                requestCount++;
                try {
                    Map<String, String> headers = HttpInterceptor.getHeaders();
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    boolean hostAllowed = false;
                    if (!TextUtils.isEmpty(host)) {
                        hostAllowed = HostUtils.isAllowedHost(host);
                    }
                    if (hostAllowed) {
                        //offlineMode 或 该host加载出错过，则走缓存 0是get方式
                        if (offlineMode || WebCacheHelper.isCacheHost(host)) {
                            return interceptResource(url, headers, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /** API >= 21(5.0.0)的手机 */
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Tries the local file cache first. On a hit, saveCache is posted to the view's
                // thread, because WebView methods such as getUrl must run on the UI thread, and
                // the file response is returned.
                requestCount++;
                String url = request.getUrl().toString();
                DevUtil.d(logTag, "shouldInterceptRequest2.start=" + url);
                WebResourceResponse response;
                //先取本地文件的缓存资源
                response = interceptLocalResource(view, request);
                if (response != null) {
                    DevUtil.d(cacheTag, "matched ok");
                    final String urlRes = request.getUrl().toString();
                    final String urlPage = getIntentExtras().getString("extras_url");

                    view.post(() -> saveCache(view, urlRes, urlPage));
                    return response;
                }
                try {
                    // Uses the request's own headers, or the interceptor headers when there are
                    // none. Method 0 marks a GET and 1 marks anything else, which
                    // interceptResource handles only in its Post-Params form.
                    Map<String, String> headers = request.getRequestHeaders();
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    boolean hostAllowed = false;

                    //添加系统头部
                    if (headers == null) {
                        headers = HttpInterceptor.getHeaders();
                    }

                    if (!TextUtils.isEmpty(host)) {
                        hostAllowed = HostUtils.isAllowedHost(host);
                    }
                    String requestMethod = request.getMethod();
                    //判断是不是get方法 0是get 1是其他
                    int method = requestMethod.equalsIgnoreCase("get") ? 0 : 1;
                    if (hostAllowed) {
                        //offlineMode 或 该host加载出错过，则走缓存
                        if (offlineMode || WebCacheHelper.isCacheHost(host)) {
                            return interceptResource(url, headers, method);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            private void saveCache(WebView view, String urlRes, String urlPage) {
                // The cache root comes from the launch URL. 500 is passed here, while cacheRequest
                // passes 400.
                String root = WebResourceCache.getRootPath(urlPage);
                WebResourceCache.saveResource(view.getUrl(), urlRes, root, 500);
            }

            /**
             * api >= 21
             */
            @TargetApi(21)
            private WebResourceResponse interceptLocalResource(WebView view, WebResourceRequest request) {
                // Returns null, so the normal network path is taken, when the feature is off, for
                // non-GET requests, or when the launch URL ("extras_url", not the current page)
                // does not match the cache rules. Otherwise it posts cacheRequest and serves an
                // existing local file as 200 "ok" with the cache's headers. On such a hit both
                // cacheRequest and saveCache are posted.
                boolean webSolutionOpen = WebResourceCache.isWebSolutionOpen();
                if (!webSolutionOpen) {
                    return null;
                }

                final String url = request.getUrl().toString();
                final String urlPage = getIntentExtras().getString("extras_url");

                String method = request.getMethod();
                if (!method.equalsIgnoreCase("get")) {
                    return null;
                }

                boolean isMatched = WebResourceCache.matches(urlPage);
                if (!isMatched) {
                    DevUtil.d(cacheTag, "shouldInterceptRequest: url:" + url + "****load webview not matched resource");
                    return null;
                }

                //异步缓存该资源
                view.post(() -> cacheRequest(view, request));

                //通过url返回mimetype
                String mimeType = WebResourceCache.getMimeType(url);
                try {
                    String newLocalPath = WebResourceCache.getLocalPath(url);
                    if (!TextUtils.isEmpty(newLocalPath) && new File(newLocalPath).exists()) {
                        WebResourceResponse response = new WebResourceResponse(
                          mimeType
                          , ""
                          , 200
                          , "ok"
                          , WebResourceCache.getResponseHeaders()
                          , new FileInputStream(newLocalPath)
                        );
                        DevUtil.d(cacheTag, "shouldInterceptRequest: url:" + url + "****load local resource");
                        return response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DevUtil.d(cacheTag, "匹配异常");
                }
                return null;
            }

            private void cacheRequest(WebView view, WebResourceRequest request) {
                // Saves the resource only when its own URL matches the cache rules, under a root
                // derived from that resource URL.
                String pageUrl = view.getUrl();
                String urlRes = request.getUrl().toString();
                boolean needSaveRes = WebResourceCache.matches(urlRes);
                if (needSaveRes) {
                    String root = WebResourceCache.getRootPath(urlRes);
                    WebResourceCache.saveResource(pageUrl, urlRes, root, 400);
                }
            }
        });
    }

    @Nullable
    private WebResourceResponse interceptResource(String url, Map<String, String> headers, int method) throws IOException {
        WebResourceResponse webResourceResponse = null;
        DevUtil.d(logTag, url);
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(url) || uri.getScheme() == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            switch (method) {
                case 0:
                    String key = ResourceMatcher.getKey(url);
                    if (TextUtils.isEmpty(key)) {
                        webResourceResponse = requestResource(url, headers);
                    } else {
                        String path = ResourceMatcher.getInstance().getPath(key);
                        if (TextUtils.isEmpty(path)) {
                            webResourceResponse = requestResource(url, headers);
                        } else {
                            webResourceResponse = new WebResourceResponse(WebResourceCache.getMimeType(url), "UTF-8", new FileInputStream(path));
                        }
                    }
                    break;
                case 1:
                    // Covers only POSTs that carry a Post-Params header, checked in two cases,
                    // whose decoded value starts with "json=". For example,
                    // "json%3D%7B%22a%22%3A1%7D" decodes to json={"a":1} and posts {"a":1}. Other
                    // POSTs return null, and if decoding fails the raw value is kept.
                    if (headers != null) {
                        String postParams = headers.get("Post-Params");
                        if (TextUtils.isEmpty(postParams)) {
                            postParams = headers.get("post-params");
                        }
                        if (!TextUtils.isEmpty(postParams)) {
                            try {
                                postParams = URLDecoder.decode(postParams, "UTF-8");
                            } catch (Exception e) {
                            }
                            String[] paramArray = postParams.split("=");
                            if ("json".equalsIgnoreCase(paramArray[0])) {
                                String jsonStr = postParams.substring("json".length() + 1);
                                try {
                                    webResourceResponse = requestJson(url, headers, jsonStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
        }
        return webResourceResponse;
    }

    private WebResourceResponse toWebResponse(okhttp3.Response response) {
        // Builds the MIME type from the Content-Type type and subtype, and the charset from
        // Content-Type or "UTF-8". Response headers are copied on API 21 and later, and cookies
        // are synced. A null response or body gives null. The body stream is left open for the
        // WebView to read.
        WebResourceResponse webResourceResponse = null;
        if (response == null) {
            return webResourceResponse;
        }
        try {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String charset = "UTF-8";
                okhttp3.MediaType contentType = responseBody.contentType();
                if (contentType != null && contentType.charset() != null) {
                    charset = contentType.charset().displayName();
                }
                InputStream stream = responseBody.byteStream();
                webResourceResponse = new WebResourceResponse(contentType == null ? null : contentType.type() + "/" + contentType.subtype(),
                  charset, stream);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webResourceResponse.setResponseHeaders(OkHttpManager.getInstance().toHeaderMap(response));
                }
                syncCookies(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    private void syncCookies(okhttp3.Response response) {
        // Copies a Set-Cookie value from an intercepted response into the WebView CookieManager.
        // Without this, later page requests and scripts would not carry the cookie. Only one
        // Set-Cookie value is read.
        try {
            if (response != null && response.headers() != null) {
                if (response.headers().size() > 0) {
                    String cookie = response.header("Set-Cookie");
                    if (!TextUtils.isEmpty(cookie)) {
                        String url = response.request().url().toString();
                        String hostHeader = response.request().header("Host");
                        if (!TextUtils.isEmpty(hostHeader)) {
                            URL oldUrl = new URL(url);
                            String newUrl = url.replace(oldUrl.getHost(), hostHeader);
                            url = newUrl.replace("http:", "https:");
                        }
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            final String finalUrl = url;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    CookieManager.getInstance().setCookie(finalUrl, cookie);
                                }
                            });
                        } else {
                            CookieManager.getInstance().setCookie(url, cookie);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WebResourceResponse requestResource(String url, Map<String, String> headers) {
        // A synchronous GET that runs on the WebView's interception thread. A null response makes
        // the WebView load the resource itself.
        okhttp3.Response response = OkHttpManager.getInstance().get(url, headers);
        if (response != null) {
            return toWebResponse(response);
        }
        return null;
    }

    private WebResourceResponse requestJson(String url, Map<String, String> headers, String jsonStr) {
        // Null headers become an empty map. The body string is parsed with fastjson and posted,
        // and a null response gives null.
        if (headers == null) {
            headers = new HashMap<>();
        }
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonStr);
        okhttp3.Response response = OkHttpManager.getInstance().post(url, json, headers);
        if (response != null) {
            return toWebResponse(response);
        }
        return null;
    }

    @Override
    public ProgressDialog getLoadingDialog() {
        // Reuses the managed progress dialog when there is one, and otherwise builds a new one.
        ProgressDialog pd = getProgressDialog();
        if (pd != null) return pd;
        return ProgressDialogs.create(this);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Rx chains bound with this converter are disposed at ON_DESTROY, and the photo uploads
        // use it.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public ProgressDialog createProgressDialog(int messageFlag, String message) {
        // Like getLoadingDialog, an existing managed dialog wins, so messageFlag and message apply
        // only to a newly built dialog.
        ProgressDialog pd = getProgressDialog();
        if (pd != null) return pd;
        return ProgressDialogs.createWithMessage(this, messageFlag, message);
    }

    @Override
    public void dismissDialogs() {
        dialogManager.dismissAll();
    }

    @Override
    public MultiDialogView showMultiDialog(String tag) {
        return dialogManager.showDialog(tag);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();

    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        // Calls the page's window.onWebviewAppear only if the page defines it. onPause does the
        // same with onWebviewDisappear.
        callWindowMethod("onWebviewAppear");
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
        callWindowMethod("onWebviewDisappear");
    }

    @Override
    @CallSuper
    protected void onStop() {
        super.onStop();
        // Dismisses all managed dialogs so none stay attached once the screen is no longer
        // visible.
        dialogManager.dismissAll();
    }

    /**
     * Receives the 0–100 progress from the chrome client.
     */
    protected void onLoadProgress(int progress) {

    }

    /**
     * Called from onPageFinished with true when the finished URL is not the last failing URL.
     */
    protected void onPageChanged(boolean hasFailingUrl) {

    }

    protected void onPageLoadStart() {

    }

    /**
     * The URL is normalized and the toolbar flag resolved before both are put into the extras that
     * onCreate and the subclasses read.
     */
    public static Intent createIntent(Context context, Class<?> baseWebViewClz, String url, boolean useToolbar) {
        return new Intent(context, baseWebViewClz)
          .putExtra("extras_url", normalizeUrl(url))
          .putExtra("use_toolbar", resolveToolbar(url, useToolbar));
    }

    /**
     * Same as createIntent, plus a "header_host" extra.
     */
    public static Intent createIntentWithHost(Context context, Class<?> baseWebViewClz, String url, String host, boolean useToolbar) {
        return new Intent(context, baseWebViewClz)
          .putExtra("extras_url", normalizeUrl(url))
          .putExtra("use_toolbar", resolveToolbar(url, useToolbar))
          .putExtra("header_host", host);
    }

    private static String normalizeUrl(String url) {
        // For URLs with the router prefix, the whole URL is replaced by the parsed routerURI query
        // parameter. Any exception keeps the original URL.
        try {
            if (url.startsWith("dadaknight")) {
                url = RouterUriParser.parse(Uri.parse(url).getQueryParameter("routerURI"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private static boolean resolveToolbar(String url, boolean useToolbar) {
        // For URLs with the router prefix, the toolbar is shown only when useToolbarInWebView is
        // absent or empty, and the caller's flag is ignored. For example, ?useToolbarInWebView=0
        // gives false.
        try {
            if (url.startsWith("dadaknight")) {
                useToolbar = TextUtils.isEmpty(Uri.parse(url).getQueryParameter("useToolbarInWebView"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useToolbar;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public BaseView getBaseView() {
        // Returning this means the upload chains in the bridge bind to this activity's dialogs and
        // lifecycle.
        return this;
    }

    protected void initWebView() {
        // Subclasses may override this, but they must leave webView non-null, because onCreate
        // uses it right afterwards.
        webView = findViewById(R.id.container_webview);
    }

    /**
     * Pending file-chooser answers. The WebView expects each chooser to be answered exactly once,
     * so each callback is cleared once it has been used.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees every result first. Request 1 comes from the generic file chooser and
        // delivers the chosen URI, or null on cancel, with the array callback preferred. Request 2
        // comes from video capture: success delivers the URI, and cancellation shows a tip and
        // delivers null to the array callback.
        DevUtil.d(logTag, "onActivityResult.resultCode[%d]requestCode[%d]", resultCode, requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        imageChooser.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            Uri uri = null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
                uploadCallbackArray = null;
                return;
            }
            if (uploadCallback == null) return;
            uploadCallback.onReceiveValue(uri);
            uploadCallback = null;
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                Uri[] uris = {uri};
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                } else {
                    uploadCallbackArray.onReceiveValue(uris);
                    uploadCallbackArray = null;
                }
            } else {
                DDToast.showTip("未获取到视频文件");
                if (uploadCallbackArray != null) {
                    uploadCallbackArray.onReceiveValue(null);
                    uploadCallbackArray = null;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the saved-state bundle on to the picker.
        imageChooser.onSaveInstanceState(outState);
    }

    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onLoadProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(title) || webView.getUrl() == null || webView.getUrl().contains(title)) {
                    title = "";
                }
                BaseWebviewActivity.this.setTitle(title);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onExceededDatabaseQuota(String url,
                                                String databaseIdentifier, long currentQuota, long estimatedSize,
                                                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size whenever a page runs past its database quota.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                //supporting Android 5.+
                if (uploadCallbackArray != null) {
                    uploadCallbackArray.onReceiveValue(null);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uploadCallbackArray = filePathCallback;
                    String[] accept = fileChooserParams.getAcceptTypes();
                    if ("image/*".equals(accept[0])) {
                        imageChooser.choosePhoto(false, 1600, imageCallback);
                    } else if ("video/*".equals(accept[0])) {
                        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // If no app can capture video, nothing is started and the stored callback
                        // stays pending until the next chooser answers it with null.
                        if (captureIntent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(captureIntent, 2);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "选择文件"), 1);
                    }
                }
                return true;
            }
        });
    }

    /**
     * An empty path shows a tip and delivers null, which ends the chooser without a file.
     * Otherwise the path is delivered as a file URI.
     */
    private PhotoPicker.Callback imageCallback = new PhotoPicker.Callback() {
        @Override
        public void onPhotoPicked(String imagePath) {
            Uri resutUri = null;
            Uri[] resultList = null;

            if (TextUtils.isEmpty(imagePath)) {
                DDToast.showTip("未获取到图片");
            } else {
                resutUri = Uri.fromFile(new File(imagePath));
                resultList = new Uri[]{resutUri};
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                uploadCallback.onReceiveValue(resutUri);
                uploadCallback = null;
            } else {
                uploadCallbackArray.onReceiveValue(resultList);
                uploadCallbackArray = null;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current page.
        reloadPage();
    }

    @Override
    public void reloadPage() {
        webView.reload();
    }

    public void callJsMethod(String method, Object... params) {
        // Builds a javascript: URL and runs it on the UI thread, skipping the call if webView is
        // null. For example, callJsMethod("getImageURL", "u.jpg", 3) runs
        // javascript:getImageURL('u.jpg',3).
        StringBuilder sb = new StringBuilder("javascript:");
        sb.append(method);
        if (params.length == 0) {
            sb.append("()");
        } else {
            sb.append("(" + wrapValue(params[0]));
            for (int i = 1; i < params.length; i++) {
                sb.append("," + wrapValue(params[i]));
            }
            sb.append(")");
        }

        DevUtil.d(logTag, "callJsMethod " + sb.toString());
        final String script = sb.toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });

    }

    public void callWindowMethod(String method, Object... params) {
        // The window.m&& guard makes the call do nothing when the page lacks the function. For
        // example, onWebviewAppear gives javascript:window.onWebviewAppear&&
        // window.onWebviewAppear().
        StringBuilder sb = new StringBuilder("javascript:window.");
        sb.append(method);
        sb.append("&& window.");
        sb.append(method);

        if (params.length == 0) {
            sb.append("()");
        } else {
            sb.append("(" + wrapValue(params[0]));
            for (int i = 1; i < params.length; i++) {
                sb.append("," + wrapValue(params[i]));
            }
            sb.append(")");
        }
        final String script = sb.toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    Object wrapValue(Object obj) {
        // Integers, floats and doubles are inlined as numbers, and anything else is wrapped in
        // single quotes. For example, true becomes 'true', 5L becomes '5' and null becomes 'null'.
        if (obj instanceof Integer || obj instanceof Float || obj instanceof Double) {
            return obj;
        } else {
            return "'" + obj + "'";
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before loading stops and it is destroyed, and
        // the dialogs are closed before super.onDestroy.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        dialogManager.dismissAll();
        super.onDestroy();
    }

    private void uploadPhoto(com.qw.photo.b.b mediaResult, final int picId) {
        // Uploads the file from the result's a() value. On success the final URL goes to the
        // page's getImageURL with picId. Errors log 10014 with "2" and failures with "3", and both
        // show a retry toast.
        ImageUploader.upload(mediaResult.a().getPath(), false)
          .compose(RxTransformers.bindView(getBaseView(), true))
          .as(getBaseView().bindLifecycle())
          .subscribe(new ResponseSubscriber(getBaseView()) {
              @Override
              public void onSuccess(Object data) {
                  onUploadSuccess((com.velvafen.mobile.delivery.pojo.ResponseBody) data);
              }

              public void onUploadSuccess(com.velvafen.mobile.delivery.pojo.ResponseBody data) {
                  callJsMethod("getImageURL", data.getFinalUploadUrl(), picId);
              }

              @Override
              public void onError(Throwable e) {
                  AppLogger.log(10014, "2" + (e != null ? e.getMessage() : ""));
                  DDToast.showToast("图片上传失败，请重试");
              }

              @Override
              public void onFailure(BaseException e) {
                  AppLogger.log(10014, "3" + (e != null ? e.getMessage() : ""));
                  DDToast.showToast("图片上传失败，请重试");
              }
          });
    }

    protected void saveImageToGallery(final Bitmap bitmap, final boolean notifyPage) {
        // Saving starts only after WRITE_EXTERNAL_STORAGE is granted. The bitmap is inserted into
        // MediaStore and the returned URI is scanned. When notifyPage is set, the page's
        // saveContentAsImageCallBack() runs. A null URI only closes the progress dialog, and an
        // exception shows the failure toast.
        SoulPermission.getInstance().checkAndRequestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
            @Override
            public void onPermissionOk(Permission permission) {
                createProgressDialog(2, "图片保存中").show();
                try {
                    String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "webShot", "courier");
                    dismissDialogs();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        MediaScannerConnection.scanFile(AppUtils.getContext(), new String[]{imageUrl}, null, null);
                        DDToast.showToastRes(R.string.save_image_success_toast);
                        if (notifyPage) {
                            webView.loadUrl("javascript:saveContentAsImageCallBack()");
                        }
                    }
                } catch (Exception e) {
                    DDToast.showToastRes(R.string.save_image_fail_toast);
                    dismissDialogs();
                }
            }
        });
    }

    @Override
    protected boolean handleClose() {
        // While closeByH5 is set, the page is asked to close through onWebviewClose and the click
        // is consumed, so the screen stays open until the page acts.
        if (closeByH5) {
            callWindowMethod("onWebviewClose");
            return true;
        }
        return super.handleClose();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while backEnabled is false. Otherwise it walks the WebView
        // history unless backDisabled is set.
        if (!backEnabled) {
            return;
        }
        if (webView.canGoBack() && !backDisabled) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onGetShareEvent(ShareEvent shareEvent) {
        DevUtil.d("share", shareEvent.toString());
        // Passes the event's toString to the page's onAndroidShareResult as a quoted string.
        webView.loadUrl("javascript:onAndroidShareResult('" + shareEvent.toString() + "')");
    }

    protected boolean doOnReceivedError(int errorCode, String description, String failingUrl) {
        // Logs the error, records failingUrl and flags the host, which routes its later requests
        // through interceptResource. It returns false when already offline or when there is no
        // network. Otherwise offlineMode is switched on once and the page is reloaded if the host
        // is allowed. For example, the first error on host h while online flags h, sets
        // offlineMode and reloads through interception.
        DevUtil.d(logTag, "doOnReceiverdError.errorCode=" + errorCode + "|description=" + description + "|url=" + failingUrl);

        reportErrorLog(1106056, failingUrl, errorCode, description);
        JSONObject data = new JSONObject();
        data.put("errorCode", errorCode);
        data.put("description", description);
        data.put("failingUrl", failingUrl);
        AppLogger.logEvent("930823", data);

        this.failingUrl = failingUrl;
        Uri uri = Uri.parse(failingUrl);
        String host = uri.getHost();
        WebCacheHelper.setHostCached(host, true);
        if (offlineMode || !NetworkChecker.isConnected(this)) {
            return false;
        }

        offlineMode = true;

        try {
            String hostChecked = host;
            if (!HostUtils.isAllowedHost(hostChecked)) {
                return false;
            }

            if (webView != null) {
                webView.reload();
            }

            return true;
        } catch (Exception e) {
        }
        return true;
    }

    protected void reportErrorLog(int id, String url, int errorCode, String description) {
        // Logs only URLs containing "/app/#/exp/pick", and reads uuid with Uri.getQueryParameter.
        if (TextUtils.isEmpty(url) || !url.contains("/app/#/exp/pick")) {
            return;
        }
        String uuid = Uri.parse(url).getQueryParameter("uuid");
        AppLogger.log(id, EventParams.create().put("url", url).put("uuid", uuid == null ? "" : uuid).put("errorCode", errorCode).put("errorMsg", description).build());
    }

    protected void reportPageLog(int id, String url) {
        // Limited to the same pick pages as reportErrorLog, but it reads uuid from the raw string
        // with extractQueryParam.
        if (TextUtils.isEmpty(url) || !url.contains("/app/#/exp/pick")) {
            return;
        }
        String uuid = extractQueryParam(url, "uuid");
        AppLogger.log(id, EventParams.create().put("url", url).put("uuid", uuid == null ? "" : uuid).build());
    }

    private String extractQueryParam(String url, String param) {
        // Scans the text after the first "?", or the whole URL when there is none, and strips
        // "param=" from the first item that contains the name. For example, "a?x=1&uuid=7" gives
        // "7". It returns "" when nothing matches.
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] array = temp.split("&");
        for (String item : array) {
            if (item.contains(param)) {
                return item.replace(param + "=", "");
            }
        }
        return "";
    }

    public static void openExternal(final Context context, String newUrl) {
        // Wraps the URL in a VIEW intent and shows a ThirdPartyLauncher chooser titled by the
        // externalName query parameter, attached to the activity currently tracked by the
        // application. Only item 0 does anything: it opens the system browser chooser when some
        // app can handle the URL, and otherwise shows an error toast.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(newUrl);
        intent.setData(uri);
        ThirdPartyLauncher.showChooser(context, 3, uri.getQueryParameter("externalName"),
          new BaseDialogHelper(DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity()) {
              @Override
              public void onDialogItemClick(Object obj, int position) {
                  switch (position) {
                      case 0:
                          if (intent.resolveActivity(context.getPackageManager()) != null) {
                              context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                          } else {
                              DDToast.showToast("链接错误或无可用浏览器");
                          }
                          break;
                  }
              }
          });
    }

    /**
     * Receives app-foreground events through the registration made in onCreate and does nothing
     * here. Because the method is public, subclasses can override it.
     */
    @Subscribe
    public void onAppForegroundEvent(AppForegroundEvent event) {
    }
}
