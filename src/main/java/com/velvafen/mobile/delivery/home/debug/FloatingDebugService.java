/*
 * Runs a draggable debug overlay in its own window above other apps. The overlay is a small icon
 * that expands into a full-width grid of eight debug shortcuts when tapped, and collapses back to
 * the icon when the panel or a shortcut is tapped. onCreate builds the window parameters, returns
 * early without a view when overlay permission is missing, and otherwise inflates and adds the
 * view. DragTouchListener moves the window and tells drags from taps, sharing posX, posY,
 * layoutParams and clicked with the service. applyLayout performs every switch between the
 * collapsed and expanded states, and onStartCommand hides or shows the overlay according to
 * PhoneInfo.isForeGround.
 */
package com.velvafen.mobile.delivery.home.debug;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickGuard;
import app.safety.config.FloatingWindowPermission;
import app.navigation.RouteNavigator;
import app.util3.DisplayUtils;
import app.util3.SystemLogger;
import app.image.target.ImageRequestBuilder;

public class FloatingDebugService extends Service {

    // 是否正在运行
    public static boolean running = false;

    /**
     * Top-left position in pixels of the expanded panel; a tap always expands it here, wherever
     * the icon was dragged.
     */
    private static final int[] appLocation = {
            0,//左
            300//上
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The most a touch may move on each axis between ACTION_DOWN and ACTION_UP and still count as
     * a tap.
     */
    public int touchSlop = 6;
    public WindowManager windowManager;
    public View floatView;
    public LinearLayout contentLayout;
    public ImageView iconView;
    public RecyclerView recyclerView;

    /**
     * Shared window parameters: the drag listener changes x and y in place and applyLayout
     * overwrites width, height and position, and both then push them through updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Starts at the right screen edge (set in onCreate); updated while dragging and used to
     * restore the collapsed icon.
     */
    public int posX;
    /**
     * Collapsed-icon y; starts at the same 300 px as layoutParams.y and follows drags.
     */
    public int posY = 300;


    public List<DebugMenuItem> menuItems;
    /**
     * Set true on ACTION_DOWN and recomputed on ACTION_UP; it only drives the expand decision
     * inside the drag listener.
     */
    public boolean clicked = false;


    @Override
    public void onCreate() {
        super.onCreate();
        posX = DisplayUtils.getScreenWidth(this);

        DevUtil.d("Service-11", "onCreate service=" + this.getClass().getCanonicalName());

        // Set before any early return, so running is true even when no overlay is shown because
        // the window service or the permission is missing.
        running = true;

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        layoutParams = new WindowManager.LayoutParams();


        // API 26 and up require TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Not focusable, so the overlay never takes key input from the app below, and not touch
        // modal, so touches outside its bounds pass to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = DisplayUtils.getScreenWidth(this);
        layoutParams.y = 300;

        // 如果没有授权，则不初始化悬浮窗
        // 仅在 Android 6.0 及以上且已获取悬浮窗权限时初始化悬浮窗
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !FloatingWindowPermission.canDrawOverlays(this)) {
            // Leaving here keeps floatView, iconView, contentLayout and recyclerView null;
            // onStartCommand and onDestroy check floatView for this case.
            return;
        }

        floatView = LayoutInflater.from(this).inflate(R.layout.layout_floating_debug, null);

        floatView.setOnTouchListener(new DragTouchListener());

        iconView = floatView.findViewById(R.id.div_floating_debug);

        contentLayout = floatView.findViewById(R.id.div_floating_debug_content);

        recyclerView = floatView.findViewById(R.id.rv_floating_debug);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick(v)){
                    return;
                }
                // Tapping the expanded panel's background collapses it back to the icon at the
                // last dragged position.
                applyLayout(View.GONE, View.VISIBLE, WindowManager.LayoutParams.WRAP_CONTENT, posX, posY);

            }
        });
        // Alpha 120 of 255 makes the panel background partly transparent.
        contentLayout.getBackground().setAlpha(120);
        initMenuItems();

        // Four columns, so the eight items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        BaseQuickAdapter<DebugMenuItem, BaseViewHolder> adapter = new DebugMenuAdapter(R.layout.item_floating_debug, menuItems);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent;
                // Positions must match the order in which initMenuItems adds items; reordering
                // that list without this switch sends taps to the wrong screen.
                switch (position) {
                    case 0:
                        // 接口日志
                        launchActivity(ActivityDebugNetLog.class);
                        break;
                    case 1:
                        // APP代理
                        launchActivity(ActivityDebugProxy.class);
                        break;
                    case 2:
                        // 位置切换
                        if (!Transporter.isLogin()) {
                            DDToast.s("请先登录");
                            // Returning here skips the collapse below, so the panel stays open
                            // after the login toast.
                            return;
                        }
                        intent = TestCustomLocationActivity.createIntent(getApplicationContext(), PhoneInfo.lat, PhoneInfo.lng);
                        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK
                        // because there is no calling task; every launch here sets it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 3:
                        // 各类api切换
                        launchActivity(ActivityDebugApiList.class);
                        break;
                    case 4:
                        // 跳转到开发者
                        intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 5:
                        // 主环境切换
                        launchActivity(ActivityDebugEnv.class);
                        break;
                    case 6:
                        // 其他辅助功能
                        intent = new Intent(getApplicationContext(), ActivityDebugGeneralFunction.class);
                        intent.putExtra("type", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 7:
                        // Opens the debug route only when DevUtil reports a debug build or
                        // debug-from-release; the panel collapses either way.
                        if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
                            RouteNavigator.openDebug();
                        }
                        break;
                }

                // Every position that reaches this line, including ones with no case, ends by
                // collapsing to the icon at posX, posY.
                applyLayout(View.GONE, View.VISIBLE, WindowManager.LayoutParams.WRAP_CONTENT, posX, posY);
            }
        });


        windowManager.addView(floatView, layoutParams);
    }

    /**
     * @param l         背景容器可见不可见
     * @param v         图标可见不可见
     * @param width     整体宽度
     * @param appLeft   APP 的左边位置
     * @param appBottom APP 的上边位置
     */
    public final void applyLayout(int l, int v, int width, int appLeft, int appBottom) {
        // Expanding passes (VISIBLE, GONE, screen width, 0, 300) and collapsing passes (GONE,
        // VISIBLE, WRAP_CONTENT, posX, posY). Only listeners created after the view is inflated
        // call this, so floatView is attached whenever it runs.
        contentLayout.setVisibility(l);

        iconView.setVisibility(v);

        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = appLeft;
        layoutParams.y = appBottom;
        windowManager.updateViewLayout(floatView, layoutParams);

    }

    /**
     * Builds the eight menu entries in display order; each list index is the position that
     * onItemClick switches on.
     */
    public final void initMenuItems() {
        DebugMenuItem netItem = new DebugMenuItem();
        netItem.setIconRes(R.drawable.icon_debug_net_log);
        netItem.setTitle("接口请求");

        DebugMenuItem appItem = new DebugMenuItem();
        appItem.setIconRes(R.drawable.icon_debug_proxy);
        appItem.setTitle("APP代理");

        DebugMenuItem locationItem = new DebugMenuItem();
        locationItem.setIconRes(R.drawable.icon_debug_change_location);
        locationItem.setTitle("地图位置切换");

        DebugMenuItem apiItem = new DebugMenuItem();
        apiItem.setIconRes(R.drawable.icon_debug_api_change);
        apiItem.setTitle("各类API切换");

        DebugMenuItem developerItem = new DebugMenuItem();
        developerItem.setIconRes(R.drawable.icon_debug_developer_page);
        developerItem.setTitle("跳转到开发者");

        DebugMenuItem envItem = new DebugMenuItem();
        envItem.setIconRes(R.drawable.icon_debug_now_host_change);
        envItem.setTitle("主环境切换");

        DebugMenuItem accItem = new DebugMenuItem();
        accItem.setIconRes(R.drawable.icon_debug_accessibility);
        accItem.setTitle("其他辅助功能");

        DebugMenuItem moreItem = new DebugMenuItem();
        moreItem.setIconRes(R.drawable.icon_debug_more);
        moreItem.setTitle("更多");

        menuItems = new ArrayList<>();

        menuItems.add(netItem);
        menuItems.add(appItem);
        menuItems.add(locationItem);
        menuItems.add(apiItem);
        menuItems.add(developerItem);


        menuItems.add(envItem);
        menuItems.add(accItem);
        menuItems.add(moreItem);



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, even when the overlay was never shown.
        running = false;
        // removeView runs only when the view was created and added in onCreate.
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DevUtil.d("Service-11", "onStartCommand service=" + this.getClass().getCanonicalName());
        // On API 24 and up, every start command calls
        // SystemLogger.startForegroundNotificationDefault with this service's notification id
        // string and the app name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SystemLogger.startForegroundNotificationDefault(getApplicationContext(), this, "com.velvafen.mobile.android.FloatingDebugService.notification", getString(R.string.app_name), 0);
        }

        if (floatView != null) {
            // Visibility follows PhoneInfo.isForeGround at the moment of this call, and nothing
            // here watches it, so the overlay only updates when the service is started again.
            if (!PhoneInfo.isForeGround) {
                floatView.setVisibility(View.GONE);
            } else {
                floatView.setVisibility(View.VISIBLE);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Moves the overlay by finger deltas and, on release, treats a small total movement as a tap
     * that expands the panel.
     */
    public class DragTouchListener implements View.OnTouchListener {

        /**
         * downX and downY hold the last raw position and advance on each move; startRawX and
         * startRawY hold the ACTION_DOWN position for measuring total displacement.
         */
        public int downX;
        public int downY;
        public int startRawX;
        public int startRawY;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    startRawX = (int) event.getRawX();
                    startRawY = (int) event.getRawY();
                    clicked = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int endRawX = (int) event.getRawX();
                    int endRawY = (int) event.getRawY();

                    // Example: previous event at (100, 500) and this one at (110, 520), so the
                    // window shifts by (10, 20) and downX, downY advance to (110, 520).
                    int moveX = endRawX - downX;
                    int moveY = endRawY - downY;

                    downX = endRawX;
                    downY = endRawY;

                    layoutParams.x = layoutParams.x + moveX;
                    layoutParams.y = layoutParams.y + moveY;

                    // posX and posY keep the already moved x and y.
                    posX = layoutParams.x;
                    posY = layoutParams.y;

                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:

                    // Example: down at (100, 500) and up at (103, 504) gives (3, 4), both within 6
                    // px, so this is a tap and the panel expands. Small moves before the release
                    // have still shifted the window.
                    int x = (int) event.getRawX() - startRawX;
                    int y = (int) event.getRawY() - startRawY;

                    // Movement beyond 6 px on either axis counts as a drag; moving 20 px on x
                    // but 3 px on y is a drag too.
                    clicked = Math.abs(x) > touchSlop || Math.abs(y) > touchSlop ? false : true;

                    if (clicked) {
                        // Expands to full screen width at appLocation and leaves posX, posY alone,
                        // so a later collapse returns to the dragged spot.
                        applyLayout(View.VISIBLE, View.GONE, DisplayUtils.getScreenWidth(getApplicationContext()), appLocation[0], appLocation[1]);
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // runs.
            return false;
        }
    }

    public final void launchActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getApplicationContext(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 菜单项
     */
    public static class DebugMenuItem {
        public int iconRes;

        public String title;

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Fills each grid cell from a DebugMenuItem, setting the title as text and loading the
     * drawable into the icon view with a placeholder.
     */
    public static class DebugMenuAdapter extends EasyQuickAdapter<DebugMenuItem> {

        public DebugMenuAdapter(int layoutResId, @Nullable List<? extends DebugMenuItem> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, DebugMenuItem item) {

            ImageView iconView = helper.getView(R.id.item_iv_floating_debug_icon);
            TextView titleView = helper.getView(R.id.item_tv_floating_debug_title);
            titleView.setText(item.title);

            ImageRequestBuilder builder = new ImageRequestBuilder();
            builder.context(DadaApplication.getInstance())
                    .resource(item.iconRes)
                    .placeholder(R.drawable.icon_place_holder)
                    .into(iconView);
        }
    }
}
