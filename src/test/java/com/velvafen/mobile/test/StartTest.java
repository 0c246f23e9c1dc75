package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.RouteNavigator;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.home.splash.views.NewWelcomeLayoutView;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The start, as a phone runs it: the launcher intent opens the welcome screen, and the app goes on to the login
 * screen (logged out here; StartLoggedInTest ends on the main screen). Each screen is printed with its activity and
 * saved as a screenshot under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class StartTest {

    @Test
    public void loggedOutStartReachesLogin() throws Exception {
        BackendServer.start();
        Activity welcome = launch();
        show("welcome", welcome);
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        assertEquals(ActivityLoginNew.class.getName(), next(welcome));
        // The app goes back to the welcome screen through its route (/activity/welcome).
        RouteNavigator.openWelcome();
        assertEquals(ActivityNewWelcome.class.getName(), next(welcome));
    }

    /** An ad that arrives while the welcome content is inflated in the background, before it is added, still gets its button. */
    @Test
    public void adShownBeforeWelcomeContentIsAddedKeepsItsButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewWelcomeLayoutView view = new NewWelcomeLayoutView(activity, null);
        activity.setContentView(view);
        // The view's first post starts the background inflation, which posts the content back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(0, view.getChildCount());
        view.showAd(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "https://example.com/ad", 3, 7);
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = view.findViewById(R.id.btAD);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("跳转详情页或第三方应用  ", button.getText().toString());
    }

    static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActivityNewWelcome.class);
        return Robolectric.buildActivity(ActivityNewWelcome.class, intent).setup().get();
    }

    /** Runs the welcome screen's timers, then opens and shows the activity that it started. */
    static String next(Activity from) throws Exception {
        return open(from).getClass().getName();
    }

    /** As next(), returning the screen. */
    static Activity open(Activity from) throws Exception {
        return open(from, null);
    }

    /** As open(from), passing over the starts before the first of kind (null: any screen). */
    @SuppressWarnings("unchecked")
    static Activity open(Activity from, Class<? extends Activity> kind) throws Exception {
        // ARouter runs the interceptors on its own threads, so real time passes beside the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(100);
        Intent started = started(from, kind);
        String name = started.getComponent().getClassName();
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(name), started).setup().get();
        show(name.equals(ActivityMain.class.getName()) ? "main" : name.equals(ActivityLoginNew.class.getName()) ? "login"
                : name.equals(ActivityNewWelcome.class.getName()) ? "welcome-route" : screen.getClass().getSimpleName(), screen);
        return screen;
    }

    /** Runs the main looper, with real time beside it for the app's network threads, until done holds
     *  (a loaded machine gets up to 90 s of real time). */
    static void idleUntil(BooleanSupplier done) throws Exception {
        long deadline = System.nanoTime() + 90_000_000_000L;
        // What a click posted runs first (ButterKnife's click debounce is reset by a post), even when done already holds.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; !done.getAsBoolean() && (i < 100 || System.nanoTime() < deadline); i++) {
            reportGps();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue("gave up waiting", done.getAsBoolean());
    }

    /** The phone's GPS, from now on at this place (map coordinates, GCJ-02, as the app and the seed give them): it
     *  reports the place's satellite fix (WGS-84) through the system's location manager (Robolectric's), now and at
     *  each step that idleUntil waits, to the location SDK that listens there. */
    static void gps(double lat, double lng) throws Exception {
        // The fix whose map position is this place: AMap's own conversion, undone by a few steps.
        CoordinateConverter converter = new CoordinateConverter(RuntimeEnvironment.getApplication())
                .from(CoordinateConverter.CoordType.GPS);
        DPoint fix = new DPoint(lat, lng);
        for (int i = 0; i < 5; i++) {
            DPoint shown = converter.coord(fix).convert();
            fix = new DPoint(fix.getLatitude() + lat - shown.getLatitude(), fix.getLongitude() + lng - shown.getLongitude());
        }
        gpsFix = fix;
        reportGps();
    }

    private static DPoint gpsFix;

    private static void reportGps() {
        if (gpsFix == null) {
            return;
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(gpsFix.getLatitude());
        fix.setLongitude(gpsFix.getLongitude());
        fix.setAltitude(40);
        fix.setAccuracy(5);
        fix.setSpeed(1);
        fix.setBearing(90);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle satellites = new Bundle();
        satellites.putInt("satellites", 9);
        fix.setExtras(satellites);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /** Runs the main looper as idleUntil does until from (a screen or the application) has started a screen of kind (null: any), passing over the
     *  starts before it, and returns that start. */
    static Intent started(ContextWrapper from, Class<? extends Activity> kind) throws Exception {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // A start with no component (a permission request) is no screen of this app.
                if (i.getComponent() != null && (kind == null || kind.getName().equals(i.getComponent().getClassName()))) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Lays the list out on a tall screen, so that all its rows are there, counts them, and lays it out again as the screen
     * did; a list that the screen has not laid out yet (no width or height) keeps the tall layout.
     */
    static int rows(RecyclerView list) {
        int left = list.getLeft(), top = list.getTop(), width = list.getWidth(), height = list.getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        int rows = list.getChildCount();
        if (width == 0 || height == 0) {
            return rows;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(left, top, left + width, top + height);
        return rows;
    }

    /** The list's row at this position, scrolled to where the screen shows it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A screenshot is one software frame, where a view animation (the dialogs fade and slide in) would stay at its start. */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void show(String screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        ViewGroup content = root.findViewById(android.R.id.content);
        // The screen is laid out; the welcome screen inflates its content on a worker thread and posts it back.
        idleUntil(() -> root.getWidth() > 0 && !(content.getChildAt(0) instanceof NewWelcomeLayoutView
                && ((ViewGroup) content.getChildAt(0)).getChildCount() == 0));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + screen + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen + " (" + activity.getClass().getName() + "), screenshot " + png);
    }
}
