/*
 * Makes an activity's status bar transparent or translucent, then draws over it with views added
 * to the decor view. A colour bar view with id statusbar_view and a black overlay with id
 * translucent_view are each one status bar tall, created once and reused later. On API 21+ the
 * window bar is set transparent and app-drawn, on API 19–20 it is made translucent, and below 19
 * these bar methods do nothing. The tint methods also make the content's first child fit system
 * windows so it lays out below the bar. A second group switches status bar icons between light and
 * dark.
 */
package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velvafen.res.ResourceIds;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * StatusBar相关工具类
 */

public class StatusBarHelper {
    /**
     * Lets content draw under the status bar: LAYOUT_FULLSCREEN with LAYOUT_STABLE extends the
     * layout up behind the bar, and the overlay darkens that strip by alpha; no content view is
     * made to fit system windows, so the caller handles the top inset, for example with
     * setPadding.
     */
    public static void immersiveStatusBar(Activity activity,@FloatRange(from = 0f, to = 1f) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21+ the translucent flag must be cleared because it overrides
                // setStatusBarColor, and DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window
                // colour to be used at all.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            setTranslucentView(decorView,alpha);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context ctx) {
        // Looks the height up in the framework's dimen resources; when no such resource exists it
        // returns 0, so callers then add no height or padding.
        int nID = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (nID > 0)
        {
            return ctx.getResources().getDimensionPixelSize(nID);
        }
        return 0;
    }

    /**
     * 为当前decorView设置占位View 针对未赋予主题转换颜色的Activtiy
     */
    private static void setTranslucentView(ViewGroup decorView,@FloatRange(from = 0f, to = 1f) float alpha
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reuses the overlay if an earlier call added it, so repeated calls only change its
            // alpha instead of stacking views.
            View view = decorView.findViewById(ResourceIds.ViewIds.translucent_view);
            if (view == null) {
                view = new View(decorView.getContext());
                view.setId(ResourceIds.ViewIds.translucent_view);

                int statusBarHeight = getStatusBarHeight(decorView.getContext());
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
                // Added as the decor view's last child, so it draws over the content at the top of
                // the window.
                decorView.addView(view,param);
            }
            // Example: alpha 0.5 gives (int) 127.5 = 127, a half-transparent black; alpha 0, which
            // every tint method passes, leaves the overlay fully transparent.
            int translateAlpha = (int)(255 * alpha);
            view.setBackgroundColor(Color.argb(translateAlpha, 0, 0, 0));
        }
    }

    /**
     * Grows a fixed-height view by the bar height and pushes its content down by the same amount,
     * so a toolbar keeps its visible size while extending under the bar. MATCH_PARENT and
     * WRAP_CONTENT are negative, so only fixed heights change. Each call adds again, so two calls
     * double the offset.
     */
    public static void setHeightAndPadding(Context ctx, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getLayoutParams().height >= 0) {
                view.getLayoutParams().height += getStatusBarHeight(ctx);
            }
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(ctx),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }



    /**
     * @param drawerLayout 侧滑DrawerLayout
     */
    public static void tintStatusBarForDrawer(Activity activity, DrawerLayout drawerLayout,
                                              @DrawableRes int color) {
        // Passes alpha 0, so the overlay stays invisible and only the colour resource shows.
        tintStatusBarForDrawer(activity, drawerLayout, color, 0);
    }

    /**
     * @param drawerLayout 侧滑DrawerLayout
     */
    private static void tintStatusBarForDrawer(Activity activity, DrawerLayout drawerLayout,
                                              int color, @FloatRange(from = 0f, to = 1f) float alpha) {
        // Expects child 0 of the DrawerLayout to be the main content and child 1 the drawer, both
        // ViewGroups; other layouts fail the casts. The colour is set on the DrawerLayout's own
        // status bar background and on a bar view at the start of the decor view. Only the main
        // content fits system windows, so it sits below the bar while the drawer extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();

            ViewGroup my_content_view = (ViewGroup) drawerLayout.getChildAt(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // 设置statusbar的背景色
                drawerLayout.setStatusBarBackground(color);
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // top=true inserts a new bar view at index 0 of the decor view, so it draws before,
            // and beneath, the existing children.
            setStatusBar(decorView, color, true, true);
            setTranslucentView(decorView,alpha);

            drawerLayout.setFitsSystemWindows(false);
            //将My_Content_View 的FitsSystemWindows 设置为true
            my_content_view .setFitsSystemWindows(true);
            //将抽屉上层的FITS 设置为false
            ViewGroup drawerParent = (ViewGroup) drawerLayout.getChildAt(1);
            drawerParent.setFitsSystemWindows(false);
        }

    }



    /**
     * 对非prefect页面，以view设置
     */
    private static void setStatusBar(ViewGroup decorView, int color, boolean haveTitle, boolean top) {
        // color is first resolved as a drawable resource id; if that lookup throws, as
        // Resources.NotFoundException does for an int that is no resource id, it is applied as a
        // colour instead. That lets tintStatusBar and tintStatusBarByColorInt share this path. API
        // 21+ resolves the drawable against the current theme, while API 19–20 uses the theme-less
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = decorView.findViewById(ResourceIds.ViewIds.statusbar_view);
            if (view == null) {
                view = new View(decorView.getContext());
                view.setId(ResourceIds.ViewIds.statusbar_view);

                int statusBarHeight = getStatusBarHeight(decorView.getContext());
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight
                );
                if(top){
                    decorView.addView(view,0, param);
                }else {
                    decorView.addView(view,param);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    view.setBackground(decorView.getContext().getResources().getDrawable( color,decorView.getContext().getTheme()));
                } catch (Exception e){
                    e.printStackTrace();
                    view.setBackgroundColor(color);
                }
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    view.setBackground(decorView.getContext().getResources().getDrawable(color));
                } catch (Exception e){
                    e.printStackTrace();
                    view.setBackgroundColor(color);
                }
            }
            // haveTitle false hides the bar view but leaves it in place for later reuse.
            view.setVisibility(haveTitle ? View.VISIBLE : View.GONE);
        }
    }




    /**
     * 对非prefect页面，以view设置
     */
    private static void setStatusBarByDrawableRes(ViewGroup decorView,@DrawableRes int colorId, boolean haveTitle, boolean top) {
        // Shares the statusbar_view id with setStatusBar, so whichever runs first creates the view
        // and the other reuses it. colorId must be a real resource here, because
        // setBackgroundResource has no colour fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = decorView.findViewById(ResourceIds.ViewIds.statusbar_view);
            if (view == null) {
                view = new View(decorView.getContext());
                view.setId(ResourceIds.ViewIds.statusbar_view);

                int statusBarHeight = getStatusBarHeight(decorView.getContext());
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight
                );
                if(top){
                    decorView.addView(view,0, param);
                }else {
                    decorView.addView(view,param);
                }
            }
            view.setBackgroundResource(colorId);
            view.setVisibility(haveTitle ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 对于已经设置FitsSystemWindows为true的页面无需调用该方法
     */
    public static void setPadding(Context ctx, View view) {
        // Adds to the current top padding, so each call pushes the content down by one more bar
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight(ctx);
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }


    /**
     * 共用方法，已设置Theme者请勿调用该方法
     */
    public static void tintStatusBar(Activity activity,int color) {
        // Alpha 0 leaves the overlay transparent; color may be a drawable id or a colour int,
        // since setStatusBar falls back from one to the other.
        tintStatusBar(activity,color,0);
    }


    /**
     * 共用方法，已设置Theme者请勿调用该方法
     */
    public static void tintStatusBarByColorInt(Activity activity,@ColorInt int color) {
        tintStatusBar(activity,color,0);
    }

    /**
     * 共用方法，已设置Theme者请勿调用该方法
     */
    private static void tintStatusBar(Activity activity,int color,
                           @FloatRange(from = 0f, to = 1f) float alpha) {
        tintStatusBar(activity.getWindow(), color, alpha);
    }


    /**
     * 共用方法，已设置Theme者请勿调用该方法
     */
    public static void tintStatusBarByDrawable(Activity activity,@DrawableRes int colorId,
                        @FloatRange(from = 0f, to = 1f) float alpha) {
        // Takes the setStatusBar path, so colorId goes through the drawable lookup with colour
        // fallback, unlike tintStatusBarByDrawableRes.
        tintStatusBar(activity.getWindow(), colorId, alpha);
    }


    /**
     * 共用方法，已设置Theme者请勿调用该方法
     */
    private static void tintStatusBar(Window window,int color,
                           @FloatRange(from = 0f, to = 1f) float alpha) {
        // Unlike immersiveStatusBar, no layout-fullscreen flags are set here, so the content is
        // not extended behind the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            ViewGroup decorView = (ViewGroup) window.getDecorView();
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(
                    Window.ID_ANDROID_CONTENT);
            // Child 0 of android.R.id.content is the inflated layout; fitting system windows
            // insets it below the bar, leaving the bar view visible above it. If no content has
            // been set yet, nothing is changed.
            View mContentChild = mContentView.getChildAt(0);
            if (mContentChild != null) {
                ViewCompat.setFitsSystemWindows(mContentChild, true);
            }
            // The third argument reaches haveTitle, so the bar is made visible; top is false, so a
            // new bar view is appended after the content.
            setStatusBar(decorView, color, true);

            setTranslucentView(decorView,alpha);
        }
    }

    /**
     * 共用方法，已设置Theme者请勿调用该方法
     */
    public static void tintStatusBarByDrawableRes(Window window,@DrawableRes int colorId,
                                      @FloatRange(from = 0f, to = 1f) float alpha) {
        // Same steps as tintStatusBar(Window, int, float), except the bar background is set by
        // setBackgroundResource with no colour fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            ViewGroup decorView = (ViewGroup) window.getDecorView();
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(
                    Window.ID_ANDROID_CONTENT);
            View mContentChild = mContentView.getChildAt(0);
            if (mContentChild != null) {
                ViewCompat.setFitsSystemWindows(mContentChild, true);
            }
            setStatusBarByDrawableRes(decorView, colorId, true);

            setTranslucentView(decorView,alpha);
        }
    }

    /**
     * Both three-argument wrappers pass top=false, so a newly created bar view is appended rather
     * than inserted first.
     */
    private static void setStatusBar(ViewGroup decorView, @DrawableRes int color,
                                     boolean order) {
        setStatusBar(decorView, color, order, false);
    }

    private static void setStatusBarByDrawableRes(ViewGroup decorView,
                                                  @DrawableRes int colorId,
                                                  boolean order) {
        setStatusBarByDrawableRes(decorView, colorId, order, false);
    }

    /**
     * isWhiteTextColor true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23+, which draws dark
     * icons, and on the two brands checked first the matching dark-mode flag or dark-icon helper.
     * The brand checks win over the API level. Other devices below API 23 are left unchanged,
     * which is exactly the case isFixWhiteTextColor reports.
     */
    public static void fixTransparentStatusBarWhiteTextColor(Activity context,boolean isWhiteTextColor) {
        if (AndroidUtils.isMeiZu()) {
            fix(3000, context, isWhiteTextColor);
        } else if (AndroidUtils.isMIUI()) {
            fix(2000, context, isWhiteTextColor);
        } else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M ) {
            //获取View当前的显示状态
            int vis=context.getWindow().getDecorView().getSystemUiVisibility();
            //按参数设置或清除SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (isWhiteTextColor) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            //更改view的状态
            context.getWindow().getDecorView().setSystemUiVisibility(vis);
        }
    }

    private static void fix(int brand, Activity context,boolean isWhiteTextColor) {
        switch (brand) {
            case 3000:
                fixMeizu(context, isWhiteTextColor);
                break;
            case 2000:
                fixXiaomi(context, isWhiteTextColor);
                break;
        }
    }

    /**
     * Reads a vendor layout-params class and its flag field by reflection, then calls
     * setExtraFlags on the window with the flag, or 0, as the first argument and the flag as the
     * second. On systems without these members the lookup throws, and the exception is only
     * printed.
     */
    private static void fixXiaomi(Activity context, boolean isWhiteTextColor) {
        Window window = context.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, isWhiteTextColor ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void fixMeizu(Activity context, boolean isWhiteTextColor) {
        MeizuStatusbarColorUtils.setStatusBarDarkIcon(context, isWhiteTextColor);
    }

    /**
     * True below API 23 on devices that match neither brand check, where
     * fixTransparentStatusBarWhiteTextColor changes nothing.
     */
    public static boolean isFixWhiteTextColor() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !AndroidUtils.isMIUI() && !AndroidUtils.isMeiZu();//6.0以下无法兼容
    }
}
