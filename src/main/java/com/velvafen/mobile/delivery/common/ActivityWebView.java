/*
 * Hosts an H5 page inside a web fragment and lets that page drive the native title bar. Static
 * builders turn a URL into a launch Intent, unwrapping "dadaknight" links into their routerURI and
 * toolbar flag. onCreate picks the fragment from an ARouter path, a reflective freight fragment or
 * the default, then commits it. The WebViewNavBar methods fill the back, close and two custom
 * slots with text, colours, icons, badges and JS callbacks, posting view work to the main handler.
 * The fields webFragment, finishDisabled, titleSetByItem and backMethodListener are shared between
 * these callbacks and the back and key handlers.
 */
package com.velvafen.mobile.delivery.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.pojo.NavigationBarItem;
import com.velvafen.mobile.delivery.pojo.aoi.KingPathInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DadaWebView;

import app.mvp.BaseView;
import app.core.click.ClickDebounceUtils;
import app.common.permission.UrlPlaceholderResolver;
import app.common.permission.WorkModeUtils;
import app.h5.preload.WebViewNavBar;
import app.image.target.ImageListener;
import app.image.target.ImageListenerDefaults;
import app.image.target.ImageRequestBuilder;
import app.navigation.ActivityStack;
import app.navigation.RouteNavigator;
import app.util3.AppContextHolder;
import app.util3.AppStateUtil;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.StatusBarUtil;

import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route instead
 * of by class.
 */
@Route(path = "/webView/activity")
public class ActivityWebView
        extends ImdadaActivity
        implements WebViewNavBar, BaseView {

    /**
     * Looked up in initView, so they stay null until initContentView has run; setTitle and
     * updateToolbarVisibility null-check them for that reason.
     */
    public TextView titleView2;
    public TextView backView;
    public TextView closeView;
    public View toolbarGroup2;

    /**
     * Assigned in onCreate before the fragment is committed. onActivityResult, onKeyDown and
     * onNewIntent call it without a null check, so they rely on onCreate having set it.
     */
    public FragmentCustomWebView webFragment;

    /**
     * Becomes true when the "can_finish" extra is false or refreshNavigation runs; while true,
     * onBackPressed does nothing. No shown code sets it back to false.
     */
    public boolean finishDisabled = false;
    /**
     * One-shot flag: setTitle skips exactly one incoming title and then clears it.
     */
    public boolean titleSetByItem = false; // 如果用户主动设置了 label，则不再下发 title 了
    /**
     * Non-null only after bindItemToWebView has bound a JS back method while the app was in the
     * foreground; onKeyDown sends the hardware back key to it.
     */
    public OnClickListener backMethodListener;

    /**
     * Builds on createIntent, so the toolbar default is true, and adds the caller's origin as the
     * int extra "from".
     */
    public static Intent createIntentWithFrom(Context context, String url, int from) {
        Intent intent = createIntent(context, url);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Only strings starting with "dadaknight" are parsed; anything else returns defaultValue. The
     * result is true when useToolbarInWebView is missing or empty, so any value turns the toolbar
     * off: "...?useToolbarInWebView=1" gives false. A null or unparsable input is caught and also
     * yields defaultValue.
     */
    public static boolean parseUseToolbar(String originRouterURI, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            if (originRouterURI.startsWith("dadaknight")) {
                Uri referResult = Uri.parse(originRouterURI);
                result = TextUtils.isEmpty(referResult.getQueryParameter("useToolbarInWebView"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For "dadaknight" links, the URL actually loaded is the decoded routerURI query parameter
     * with its placeholders resolved; for example routerURI=abc becomes "abc" after resolution.
     * Other strings pass through unchanged, and if parsing or resolution throws, the original
     * string is returned.
     */
    public static String parseRouterUri(String originRouterURI) {
        String routerURI = originRouterURI;
        try {
            if (originRouterURI.startsWith("dadaknight")) {
                Uri uri = Uri.parse(originRouterURI);
                String uri1 = uri.getQueryParameter("routerURI");
                routerURI = UrlPlaceholderResolver.resolvePlaceholders(uri1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routerURI;
    }

    /**
     * Same extras as createIntentForClass plus "header_host". The raw url is parsed twice, once
     * for the page address and once for the toolbar flag.
     */
    public static Intent createIntentWithHeaderHost(Context context, Class<?> cls, String url, String host, boolean defaultUseToolbar) {
        return new Intent(context, cls)
                .putExtra("extras_url", parseRouterUri(url))
                .putExtra("use_toolbar", parseUseToolbar(url, defaultUseToolbar))
                .putExtra("header_host", host);
    }

    /**
     * Taking the class lets subclasses reuse the builders. The page address goes under
     * "extras_url" and the toolbar flag under "use_toolbar".
     */
    public static Intent createIntentForClass(Context context, Class<?> cls, String url, boolean defaultUseToolbar) {
        return new Intent(context, cls)
                .putExtra("extras_url", parseRouterUri(url))
                .putExtra("use_toolbar", parseUseToolbar(url, defaultUseToolbar));
    }

    /**
     * Shows the toolbar unless a "dadaknight" link says otherwise.
     */
    public static Intent createIntent(Context context, String url) {
        return createIntentForUrl(context, url, true);
    }

    /**
     * Stores the action as a long under the key "aciton"; any reader must use that exact key.
     */
    public static Intent createIntentWithAction(Context context, String url, long action) {
        Intent intent = createIntentForUrl(context, url, true);
        intent.putExtra("aciton", action);
        return intent;
    }

    public static Intent createIntentWithHeader(Context context, String url, String host, boolean defaultUseToolbar) {
        return createIntentWithHeaderHost(context, ActivityWebView.class, url, host, defaultUseToolbar);
    }

    public static Intent createIntentForUrl(Context context, String url, boolean defaultUseToolbar) {
        return createIntentForClass(context, ActivityWebView.class, url, defaultUseToolbar);
    }

    /**
     * Wraps and mutates the view's left compound drawable so a tint does not leak to other views
     * sharing it. The view must already have a left drawable. With a title colour, the untinted
     * copy is set back. Without one, both icon and text are tinted the default blue.
     */
    private void styleNavigationItem(TextView view, NavigationBarItem item) {
        Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(view.getCompoundDrawables()[0].mutate());
        if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, ColorStateList.valueOf(getResources().getColor(R.color.blue_1c89ea)));
            view.setTextColor(getResources().getColor(R.color.blue_1c89ea));
        }
    }

    private void setBlueTextColor(TextView view) {
        view.setTextColor(getResources().getColor(R.color.blue_1c89ea));
    }

    private void showNavigationClose() {
        findViewById(R.id.navigation_close).setVisibility(View.VISIBLE);
    }

    private void showCustomTv1() {
        findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
    }

    private void showCustomTv2() {
        findViewById(R.id.custom_tv_2_rl).setVisibility(View.VISIBLE);
    }

    /**
     * Debounced. Calls the named page function with no arguments: method "onShare" becomes
     * "javascript:onShare()".
     */
    private void callJsFunction(String method, View view) {
        if (ClickDebounceUtils.isFastClick(view)) {
            return;
        }

        webFragment.loadUrl("javascript:" + method + "()");
    }

    /**
     * Back steps run in this order: debounce, let isBackBlocked veto (it may hand control to H5 or
     * open the main screen), step back in web history, and only when there is no history close the
     * page.
     */
    public OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickDebounceUtils.isFastClick(view)) {
                return;
            }

            if (isBackBlocked()) {
                return;
            }

            if (webFragment != null && webFragment.goBack()) {
                return;
            }

            // Used here only to close the page; the boolean it returns is ignored.
            isNavigationVisible();
        }
    };

    /**
     * Close skips web history and always closes the page after the debounce check.
     */
    public OnClickListener closeClickListener = view -> onCloseClicked(view);

    private void onCloseClicked(View view) {
        if (ClickDebounceUtils.isFastClick(view)) {
            return;
        }

        isNavigationVisible();
    }

    /**
     * Tells the fragment the page is closing. It runs from a posted task, so it checks for null.
     */
    private void notifyWebViewClose() {
        if (webFragment != null) {
            webFragment.webViewClose();
        }
    }

    /**
     * When H5 has taken over closing, the page's onWebviewClose handler is called and back is
     * always blocked. Otherwise, if the parent does not block and the page has no history left
     * (so back closes it), finishIfLast runs here, so the main screen may open even before the
     * caller finishes.
     */
    @Override
    public boolean isBackBlocked() {
        if (webFragment != null && webFragment.getIsCloseWebViewByH5()) {
            webFragment.callJsMethodCheckExist("onWebviewClose");
            return true;
        }
        boolean blocked = super.isBackBlocked();
        // A missing fragment counts as having no history, so back would close the page.
        if (!blocked && (webFragment == null || !webFragment.canGoBack())) {
            finishIfLast();
        }
        return blocked;
    }

    @Override
    public void hideNavigationBar() {
        hideToolbar();
    }

    /**
     * Closes the page. The fragment's close notice is posted, so it runs on a later loop turn
     * after finish() has been requested. Before finishing, the main screen is opened when this is
     * the only activity. Always returns true.
     */
    @Override
    public boolean isNavigationVisible() {
        AppContextHolder.getMainHandler().post(this::notifyWebViewClose);
        finishIfLast();
        finish();
        return true;
    }

    /**
     * Fills the title view from the item with no badge. Setting the flag first stops the next
     * setTitle call from overwriting the label.
     */
    @Override
    public void setLeftItem(NavigationBarItem item) {
        titleSetByItem = true;
        bindNavigationItem((TextView) findViewById(R.id.tv_title), null, item);
    }

    /**
     * Loads the item's background image asynchronously and sets it as the view's background. Only
     * onDrawableReady is custom; the other callbacks keep the library defaults.
     */
    private void loadBackgroundImage(NavigationBarItem item, final TextView tv) {
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
        requestBuilder
                .context(this.getActivity3())
                .url(item.getBackground_image_url())
                .asDrawable2()
                .load(new ImageListener() {
                    @Override
                    public void onDrawableReady(@NotNull Drawable drawable) {
                        if (tv == null) {
                            return;
                        }

                        tv.setBackground(drawable);
                    }

                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        ImageListenerDefaults.onBitmapReady(this, bitmap);
                    }

                    @Override
                    public void onFallback(Drawable drawable) {
                        ImageListenerDefaults.onFallback(this, drawable);
                    }

                    @Override
                    public void setBitmapInto(ImageView view, Bitmap bitmap) {
                        ImageListenerDefaults.setBitmapInto(this, view, bitmap);
                    }

                    @Override
                    public void onGifReady(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
                        ImageListenerDefaults.onGifReady(this, resource);
                    }

                    @Override
                    public void onFileReady(File file) {
                        ImageListenerDefaults.onFileReady(this, file);
                    }
                });
    }

    /**
     * Loads the item's remote icon asynchronously into the left compound drawable, replacing any
     * icon set from image_name when it arrives.
     */
    private void loadImageDrawable(NavigationBarItem item, final TextView tv) {
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
        requestBuilder
                .context(this.getActivity3())
                .url(item.getImage_url())
                .asDrawable2()
                .load(new ImageListener() {
                    @Override
                    public void onDrawableReady(@NotNull Drawable drawable) {
                        if (tv == null) {
                            return;
                        }
                        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }

                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        ImageListenerDefaults.onBitmapReady(this, bitmap);
                    }

                    @Override
                    public void onFallback(Drawable drawable) {
                        ImageListenerDefaults.onFallback(this, drawable);
                    }

                    @Override
                    public void setBitmapInto(ImageView view, Bitmap bitmap) {
                        ImageListenerDefaults.setBitmapInto(this, view, bitmap);
                    }

                    @Override
                    public void onGifReady(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
                        ImageListenerDefaults.onGifReady(this, resource);
                    }

                    @Override
                    public void onFileReady(File file) {
                        ImageListenerDefaults.onFileReady(this, file);
                    }
                });
    }

    /**
     * Used when the item gives neither image_name nor image_url. Slot "0" gets the back icon
     * tinted with alpha 00, so it keeps its space but is invisible. Other slots get no left icon.
     */
    private void setDefaultBackIcon(final TextView tv, NavigationBarItem item) {
        if (tv == null) {
            return;
        }
        Drawable d = null;
        if ("0".equals(item.getIndex_in_navigation_bar())) {
            d = androidx.core.graphics.drawable.DrawableCompat.wrap(getResources().getDrawable(R.drawable.icon_back));
            androidx.core.graphics.drawable.DrawableCompat.setTintList(d, ColorStateList.valueOf(Color.parseColor("#00FFFFFF")));
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    /**
     * Can be called off the main thread: view changes are posted to the main handler and run in
     * post order. Colour parsing, resource lookup and the click listener run on the calling
     * thread, so a bad hex colour or unknown resource throws. The catch then skips every step
     * after it.
     */
    public final void bindNavigationItem(final TextView tv, final TextView badge, final NavigationBarItem item) {
        if (item == null) {
            return;
        }
        try {
            Handler mainHandler = AppContextHolder.getMainHandler();

            mainHandler.post(() -> {
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(item.getTitle());
                }
            });
            if (tv != null && !TextUtils.isEmpty(item.getTitle_color_hex())) {
                final int titleColor = Color.parseColor(item.getTitle_color_hex());
                mainHandler.post(() -> tv.setTextColor(titleColor));
            }

            if (!TextUtils.isEmpty(item.getBackground_image_url())) {
                mainHandler.post(() -> loadBackgroundImage(item, tv));
            }

            if (!TextUtils.isEmpty(item.getImage_name())) {
                // image_name must split into exactly three dot-separated parts, package.type.name,
                // and "R" means this app's package. For example, "R.drawable.icon_back_v2" looks
                // up drawable "icon_back_v2" in getPackageName(). Any other part count is ignored.
                String[] drawableInfo = item.getImage_name().split("\\.");
                if (drawableInfo != null && drawableInfo.length == 3) {
                    String location = drawableInfo[0];
                    String drawable = drawableInfo[1];
                    String name = drawableInfo[2];

                    if ("R".equalsIgnoreCase(location)) {
                        location = getPackageName();
                    }

                    final Drawable d = androidx.core.graphics.drawable.DrawableCompat.wrap(getResources().getDrawable(getResources().getIdentifier(name, drawable, location)).mutate());

                    mainHandler.post(() -> {
                        if (tv == null) {
                            return;
                        }
                        tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    });
                }
            }

            // When both image_name and image_url are set, the remote image lands later and
            // replaces the local icon.
            if (!TextUtils.isEmpty(item.getImage_url())) {
                mainHandler.post(() -> loadImageDrawable(item, tv));
            }
            if (TextUtils.isEmpty(item.getImage_name()) && TextUtils.isEmpty(item.getImage_url())) {
                mainHandler.post(() -> setDefaultBackIcon(tv, item));
            }


            // An empty badge value hides the badge. A background colour requires the badge's
            // background to be a GradientDrawable, since it is cast to one.
            if (badge != null) {
                if (!TextUtils.isEmpty(item.getBadge_value())) {
                    mainHandler.post(() -> {
                        badge.setVisibility(View.VISIBLE);
                        badge.setText(item.getBadge_value());
                        if (!TextUtils.isEmpty(item.getBadge_color_hex())) {
                            badge.setTextColor(Color.parseColor(item.getBadge_color_hex()));
                        }

                        if (!TextUtils.isEmpty(item.getBadge_background_color_hex())) {
                            ((GradientDrawable) badge.getBackground()).setColor(Color.parseColor(item.getBadge_background_color_hex()));
                        }
                    });
                } else {
                    mainHandler.post(() -> badge.setVisibility(View.GONE));
                }
            }

            // With no method, the listener is cleared so a reused slot stops calling an earlier
            // page function. setItem re-adds the close listener afterwards.
            if (!TextUtils.isEmpty(item.getMethod())) {
                final String method = item.getMethod();
                tv.setOnClickListener(v -> callJsFunction(method, v));
            } else {
                tv.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back counts as visible exactly when the toolbar is shown.
     */
    @Override
    public boolean isBackVisible() {
        return isToolbarShown();
    }

    /**
     * Hides a slot rather than filling it. Index 0 is back, 1 close, 2 custom slot 1 and 3 custom
     * slot 2; other numbers hide nothing. Integer.valueOf throws NumberFormatException for
     * non-numeric text, and nothing here catches it.
     */
    @Override
    public void setRightItem(NavigationBarItem item) {
        if (!TextUtils.isEmpty(item.getIndex_in_navigation_bar())) {
            TextView tv = null;
            View rl = null;
            TextView badge = null;
            switch (Integer.valueOf(item.getIndex_in_navigation_bar())) {
                case 0:
                    tv = findViewById(R.id.navigation_back);
                    badge = findViewById(R.id.navigation_back_badge);
                    break;
                case 1:
                    tv = findViewById(R.id.navigation_close);
                    badge = findViewById(R.id.navigation_close_badge);
                    break;
                case 2:
                    rl = findViewById(R.id.custom_tv_1_rl);
                    tv = findViewById(R.id.custom_tv_1);
                    badge = findViewById(R.id.custom_tv_badge_1);
                    break;
                case 3:
                    rl = findViewById(R.id.custom_tv_2_rl);
                    tv = findViewById(R.id.custom_tv_2);
                    badge = findViewById(R.id.custom_tv_badge_2);
                    break;

                default:
                    break;
            }
            final TextView finalTv = tv;
            final TextView finalBadge = badge;
            final View finalRl = rl;
            AppContextHolder.getMainHandler().post(() -> {
                if (finalTv != null) {
                    finalTv.setVisibility(View.GONE);
                }
                if (finalBadge != null) {
                    finalBadge.setVisibility(View.GONE);
                }

                if (finalRl != null) {
                    finalRl.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows and binds one slot by its string index. The show task is posted before
     * bindNavigationItem's own tasks, so the slot appears and then fills. Slot "0" is made visible
     * by the bind itself. A null index throws in the String switch.
     */
    @Override
    public void setCenterItem(final NavigationBarItem item) {
        Handler mainHandler = AppContextHolder.getMainHandler();
        switch (item.getIndex_in_navigation_bar()) {
            case "0":
                TextView back = findViewById(R.id.navigation_back);
                TextView backBadge = findViewById(R.id.navigation_back_badge);
                bindNavigationItem(back, backBadge, item);
                break;

            case "1":
                TextView close = findViewById(R.id.navigation_close);
                mainHandler.post(this::showNavigationClose);

                TextView closeBadge = findViewById(R.id.navigation_close_badge);
                bindNavigationItem(close, closeBadge, item);

                break;

            case "2":
                mainHandler.post(this::showCustomTv1);
                TextView right1 = findViewById(R.id.custom_tv_1);
                TextView right1Badge = findViewById(R.id.custom_tv_badge_1);
                bindNavigationItem(right1, right1Badge, item);
                break;

            case "3":
                mainHandler.post(this::showCustomTv2);
                TextView right2 = findViewById(R.id.custom_tv_2);
                TextView right2Badge = findViewById(R.id.custom_tv_badge_2);
                bindNavigationItem(right2, right2Badge, item);
                break;

            default:
        }
    }

    /**
     * The close slot is made visible and bound. When the item has no method, closeClickListener is
     * re-attached after the bind, because the bind cleared the listener. With no title colour, the
     * text turns default blue, posted after the bind's tasks so it wins.
     */
    @Override
    public void setItem(NavigationBarItem item) {
        TextView close = findViewById(R.id.navigation_close);
        Handler mainHandler = AppContextHolder.getMainHandler();
        mainHandler.post(() -> close.setVisibility(View.VISIBLE));

        TextView closeBadge = findViewById(R.id.navigation_close_badge);
        bindNavigationItem(close, closeBadge, item);
        if (TextUtils.isEmpty(item.getMethod())) {
            close.setOnClickListener(closeClickListener);
        }
        if (TextUtils.isEmpty(item.getTitle_color_hex())) {
            mainHandler.post(() -> setBlueTextColor(close));
        }
    }

    /**
     * Keeps the user from landing on nothing. A stack of only [ActivityWebView] opens the main
     * screen; [main, ActivityWebView] does nothing.
     */
    public final void finishIfLast() {
        List<Activity> activities = ActivityStack.getActivities();
        if (activities.size() == 1 && activities.get(0) instanceof ActivityWebView) {
            RouteNavigator.openMainActivity(this);
        }
    }

    /**
     * Any image_name the page sent is overwritten with the built-in back icon, so a left drawable
     * always exists for styleNavigationItem, which is posted last. With a method and the app in
     * the foreground, back calls that page function with a JSON map whose canGoBack is 1 or 0.
     * Otherwise the default back handling is restored and backMethodListener is cleared.
     */
    @Override
    public void bindItemToWebView(NavigationBarItem item, final DadaWebView dadaWebView) {
        item.setImage_name("R.drawable.icon_back_v2");
        TextView tv = findViewById(R.id.navigation_back);
        TextView badge = findViewById(R.id.navigation_back_badge);
        bindNavigationItem(tv, badge, item);
        if (!TextUtils.isEmpty(item.getMethod()) && (AppStateUtil.isAppForeground(getApplicationContext()))) {
            final String method = item.getMethod();
            backMethodListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return;
                    }

                    if (dadaWebView == null) {
                        return;
                    }
                    HashMap params = EventParams.of("canGoBack", dadaWebView.canGoBack() ? 1 : 0).getParams();
                    dadaWebView.loadUrl("javascript:" + method + "(" + JsonUtil2.toJson(params) + ")");
                }
            };
            tv.setOnClickListener(backMethodListener);
        } else {
            backMethodListener = null;
            tv.setOnClickListener(backClickListener);
        }

        Handler mainHandler = AppContextHolder.getMainHandler();
        mainHandler.post(() -> styleNavigationItem(tv, item));


    }

    /**
     * Tries three sources in order. First an ARouter fragment for a non-empty path, which gets the
     * launch extras as arguments. Then, in freight work mode, a static detailInstance(Bundle)
     * found by reflection, with its failures only logged. Otherwise the default fragment built
     * from the same extras.
     */
    public FragmentCustomWebView createWebFragment(String routerPath) {
        if (!TextUtils.isEmpty(routerPath)) {
            Object result = ARouter.getInstance().build(routerPath).navigation();
            if (result instanceof FragmentCustomWebView) {
                FragmentCustomWebView customWebView = (FragmentCustomWebView) result;
                customWebView.setArguments(getExtras2());
                return customWebView;
            }
        }
        // 物流独立包，这里是做一个容错处理
        if (WorkModeUtils.isFreightOrderSourceEnabled()) {
            try {
                Class<?> clz = Class.forName("com.velvafen.mobile.freight.home.jdfreight.FragmentH5Freight");
                Method method = clz.getMethod("detailInstance", Bundle.class);
                Object result = method.invoke(null, getExtras2());
                if (result instanceof FragmentCustomWebView) {
                    return (FragmentCustomWebView) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return FragmentCustomWebView.newInstance(getExtras2());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_new;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        // White is used from Android M on, which supports dark status-bar icons; older versions
        // get a transparent bar. Before Lollipop, the title bar is padded by the status-bar height
        // instead.
        StatusBarUtil.setStatusBarColor(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.white_ffffff : R.color.transparent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.addStatusBarHeightPadding(this, findViewById(R.id.title_bar));
        }
        //亮色沉浸
        StatusBarUtil.setLightStatusBar(getActivity3(), true);
    }


    /**
     * Caches the title-bar views and attaches the default back and close handlers. It must run
     * after the layout is set, so initContentView calls it after super.
     */
    public void initView() {
        titleView2 = findViewById(R.id.tv_title);
        backView = findViewById(R.id.navigation_back);
        backView.setOnClickListener(backClickListener);

        closeView = findViewById(R.id.navigation_close);
        closeView.setOnClickListener(closeClickListener);


        toolbarGroup2 = findViewById(R.id.group_toobar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();

        initView();
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_webview_v2;
    }

    /**
     * Returns null when there is no support action bar. There is a single custom image slot, so
     * each call reuses and overwrites it.
     */
    @Override
    public ImageView createImageButton(int resIdSrc, View.OnClickListener listener) {
        if (getSupportActionBar() == null) {
            DevUtil.d("ToolbarActivity", "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }

        ImageView imageView = findViewById(R.id.custom_iv);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resIdSrc);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    @Override
    public void showNavigationBar() {
        findViewById(R.id.navigation_back).setOnClickListener(backClickListener);
    }

    /**
     * titleType is not read. The text goes into custom slot 1, the same slot createTextButton
     * uses, so the later call wins.
     */
    @Override
    public TextView setCustomTextTitle(@NotNull String title, @NotNull OnClickListener listener, int titleType) {
        if (getSupportActionBar() == null) {
            DevUtil.d("ToolbarActivity", "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }

        findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
        TextView btn1 = findViewById(R.id.custom_tv_1);
        btn1.setVisibility(View.VISIBLE);
        btn1.setText(title);
        btn1.setOnClickListener(listener);
        return btn1;
    }

    /**
     * Same slot as setCustomTextTitle, and null when there is no support action bar.
     */
    @Override
    public TextView createTextButton(@NotNull String title, OnClickListener listener) {
        if (getSupportActionBar() == null) {
            DevUtil.d("ToolbarActivity", "setCustomTextTitle getSupportActionBar() is null");
            return null;
        }

        findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
        TextView btn1 = findViewById(R.id.custom_tv_1);
        btn1.setVisibility(View.VISIBLE);
        btn1.setText(title);
        btn1.setOnClickListener(listener);
        return btn1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so pickers and pages started from the web content get them.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is ignored while finishDisabled is set or before a fragment exists. The fragment
     * handles it first, for example to go back in history, and the activity finishes only when the
     * fragment does not consume it.
     */
    @Override
    public void onBackPressed() {
        if (finishDisabled) {
            return;
        }
        if (webFragment != null) {
            if (!webFragment.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getExtras2();
        // The fragment is created before anything else reads it; a missing
        // "custom_web_fragment_path" means "", which skips the ARouter step.
        webFragment = createWebFragment(bundle.getString("custom_web_fragment_path", ""));

        try {
            // Path info must reach the fragment before it is committed. If no fragment exists to
            // receive it, the screen closes.
            Serializable kingPathInfoSerializable = bundle.getSerializable("EXTRAS_KING_PATH_INFO");
            if (kingPathInfoSerializable instanceof KingPathInfo) {
                if (webFragment == null) {
                    finish();
                    return;
                }
                webFragment.setKingPathInfo((KingPathInfo) kingPathInfoSerializable);
            }
        } catch (Exception e) {
            DevUtil.e("ActivityWebView", e.getMessage());
        }
        // The transaction is tagged with the fragment's class name so it can be found by tag
        // later.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_web_view_fragment_container, webFragment, webFragment.getClass().getSimpleName())
                .commit();
        // "can_finish" defaults to true. False hides the back button and makes hardware back a
        // no-op through finishDisabled.
        boolean canFinish = bundle.getBoolean("can_finish", true);
        if (canFinish) {
            return;
        }

        finishDisabled = true;
        findViewById(R.id.navigation_back).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes to the page's JS back function only when the page has history
        // and bindItemToWebView set one. Otherwise normal key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment.canGoBack()) {
            if (backMethodListener != null) {
                backMethodListener.onClick(backView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only notifies the fragment; the new Intent itself is not passed on.
        webFragment.nfCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webFragment != null) {
            webFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void refreshNavigation() {
        // Blocks hardware back for the rest of this activity's life.
        finishDisabled = true;
    }

    @Override
    public void clearNavigation() {
        showToolbar();
    }

    @Override
    public void setTitle(@NotNull CharSequence title) {
        super.setTitle(title);
        // Skips exactly one title after setLeftItem has set a label, then lets later titles
        // through again.
        if (titleSetByItem) {
            titleSetByItem = false;
            return;
        }
        if (titleView2 != null) {
            titleView2.setText(title);
        }
    }

    @Override
    public void updateToolbarVisibility(int visableAction) {
        DevUtil.d("qw", "hideAction" + visableAction);
        // -1 hides the toolbar group and 0 shows it; other values leave it as is but are still
        // forwarded to the fragment.
        switch (visableAction) {
            case -1: // gone
                if (toolbarGroup2 != null) {
                    toolbarGroup2.setVisibility(View.GONE);
                }
                break;
            case 0: // visable
                if (toolbarGroup2 != null) {
                    toolbarGroup2.setVisibility(View.VISIBLE);
                }
                break;
        }
        if (webFragment != null) {
            webFragment.toolbarAction(visableAction, this);
        }
    }
}
