/*
 * ARouter degrade service that runs when a route finds no target page. Routes in the app's own two
 * schemes, and bare paths, get an upgrade toast. Other URIs either open through an external
 * ACTION_VIEW intent or, when WebUrls.isBlankRouterHost accepts them, go to openWebUri. That
 * method may unwrap a routerURI parameter, checks the target with isUriSafe, reports the decision
 * through reportSafeCheck, and then opens an in-app web view whose toolbar depends on use_toolbar.
 */
package app.link.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import app.navigation.RouteNavigator;
import web.urls.WebUrls;
import app.util3.EventParams;
import app.common.permission.UrlPlaceholderResolver;
import app.config.ConfigKeys;

/**
 * 降级处理
 * 场景：当Arouter找不到Activity时
 */
@Route(path = "/router/DadaDegradeService")
public class DegradeHandler implements DegradeService {

    /**
     * Set in init and used by onLost to start the external intent, in place of the context passed
     * to onLost.
     */
    public Context context;

    /**
     * True for a URI that starts with either app scheme, or for a postcard with no URI but a
     * non-empty path; onLost answers these with the upgrade toast.
     */
    public final boolean isRoutable(Postcard postcard) {
        String path = postcard.getPath();
        Uri uri = postcard.getUri();

        return (uri != null && (uri.toString().startsWith("app://")
                || uri.toString().startsWith("dadaknight://")))
                || (null == uri && !TextUtils.isEmpty(path));
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 跳转失败时调用
     * 触发：找不到对应页面
     */
    @Override
    public void onLost(Context context, Postcard postcard) {
        if (isRoutable(postcard)) {
            DDToast.s("升级版本！");
        } else {
            Uri uri = postcard.getUri();
            // PathReplaceHandler.forUri appends /DEFAULT/PATH to URIs whose path is empty, so this
            // marker is removed again before the URI leaves the router.
            if ("/DEFAULT/PATH".equals(postcard.getUri().getPath())) {
                uri = uri.buildUpon().path("").build();
            }
            if (!WebUrls.isBlankRouterHost(uri)) {
                // If no app handles the URI, the ActivityNotFoundException is swallowed, so
                // nothing opens and no message is shown.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // Starting an activity from a non-Activity context, which the stored init
                    // context can be, requires NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                openWebUri(uri);
            }
        }
    }

    /**
     * 判断是否允许打开该 uri
     * 1.未开启安全校验时直接放行
     * 2.开启时仅放行通过校验的 http/https 地址
     */
    public final boolean isUriSafe(Uri uri) {
        // With the check switched off in config, every URI is allowed, including non-http schemes.
        if (!ConfigKeys.isDegradeWebViewSafeCheckEnabled()) {
            return true;
        }
        String scheme = uri == null ? null : uri.getScheme();
        boolean isHttp = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        // With the check on, only http or https URIs that WebUrls.isBlankRouterHost accepts pass;
        // a null URI has no scheme and fails.
        return isHttp && WebUrls.isBlankRouterHost(uri);
    }

    public final void openWebUri(Uri originUri) {
        Uri targetUri = originUri;
        // 如果 uri 包含 /fix/path，则从 routerURI 参数里提取真实地址
        if (originUri.toString().contains("/fix/path")) {
            // getQueryParameter decodes the value, so an encoded https address in routerURI
            // becomes the target; a missing or empty routerURI keeps the original URI.
            String routerURI = originUri.getQueryParameter("routerURI");
            if (!TextUtils.isEmpty(routerURI)) {
                targetUri = Uri.parse(routerURI);
            }
        }
        // WebView 安全校验
        boolean safe = isUriSafe(targetUri);
        // The report is sent for both outcomes, before either the toast or the web view.
        reportSafeCheck(originUri, targetUri, safe);
        if (!safe) {
            DDToast.s("链接不合法！");
            return;
        }
        // Read from the original URI, not from the unwrapped target.
        String use_toolbar = originUri.getQueryParameter("use_toolbar");
        boolean hide;
        try {
            int use = Integer.parseInt(use_toolbar);
            // use_toolbar=1 gives hide false and a visible toolbar, while 0 gives hide true.
            hide = use == 0;
        } catch (Exception e) {
            // A missing or non-numeric value makes parseInt throw, and that also hides the
            // toolbar.
            hide = true;
        }
        // Placeholders in the target URL string are resolved just before the web view opens.
        RouteNavigator.openWebViewWithToolbar(UrlPlaceholderResolver.resolvePlaceholders(targetUri.toString()), hide);
    }

    /**
     * 上报 webview 跳转安全校验埋点
     *
     * @param opened  是否放行跳转
     */
    public final void reportSafeCheck(Uri originUri, Uri targetUri, boolean opened) {
        // Any failure while building or sending the event is only logged, so openWebUri carries on
        // with navigation.
        try {
            String openedUrl = originUri == null ? "" : originUri.toString();
            String targetUrl = targetUri == null ? "" : targetUri.toString();
            boolean safeCheckOn = ConfigKeys.isDegradeWebViewSafeCheckEnabled();
            // Sends event 1202106 with both URLs, whether the URI was opened (1 or 0) and whether
            // the check was on; a null URI is sent as an empty string.
            AppLogSender.sendLogNew(1202106, EventParams
                    .of("originUri", openedUrl)
                    .put("realUrl", targetUrl)
                    .put("opened", opened ? 1 : 0)
                    .put("safeCheckOn", safeCheckOn)
                    .getParams());
            DevUtil.d("DadaDegradeService", "degrade webview safeCheck opened="+opened+" safeCheckOn="+safeCheckOn+" originUri="+openedUrl+" realUrl="+targetUrl);
        } catch (Exception e) {
            DevUtil.e("DadaDegradeService", "reportSafeCheck error: " + e.getMessage());
        }
    }
}
