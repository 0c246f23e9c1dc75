package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.webview.BaseWebViewFragment;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.land.collect.scanner.LandManualInputBarcodeActivity;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList;
import com.velvafen.mobile.land.scan.ActivityLandScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import server.BackendServer;

/**
 * Scanning parcel codes: the land courier (1080) opens its collecting list from the land home's module; the
 * pick-up page's scan screen finds a parcel's code among the listed parcels and batch-fetches it: the stand-in lets the
 * work begin and the pickup page opens, whose scan goes through the scanner's manual entry to the stand-in, which
 * finds the package among the courier's parcels and keeps the scan. Its helpers serve LandCollectDetailTest and
 * LandMergedFinishTest too (a class each: ARouter keeps the first test's application in its JVM).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandScanTest {

    @Test
    public void scansParcelCodes() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = module("揽收任务");
        // The pick-up page lists the sender's two parcels as one aggregate.
        StartTest.idleUntil(() -> listed(tasks, 1, "共2单") != null);
        // The tabs count the courier's parcels to pick up and those it delivers or returns (order/count).
        View tabs = tasks.findViewById(R.id.tabs);
        StartTest.idleUntil(() -> PushDialogTest.findText(tabs, "待取货 2") != null && PushDialogTest.findText(tabs, "配送中 1") != null);
        page(tasks, 1).findViewById(R.id.ivScanCode).performClick();

        // A parcel's code comes in (as the scanner hands back a code read or entered, request 1000); the scan screen
        // finds it among the listed parcels, counts it and batch-fetches it.
        ActivityLandScan scan = (ActivityLandScan) StartTest.open(tasks, ActivityLandScan.class);
        scan.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("result", "JDC8080012-1-2-"));
        View decor = scan.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "完成(1单)") != null);
        clickable(PushDialogTest.findText(decor, "完成(1单)")).performClick();

        // The courier may work on it: the pickup page opens, and its scan goes to the scanner, whose manual entry
        // looks the code up on the stand-in.
        Activity page = fromApp(ActivityWebView.class);
        StartTest.idleUntil(() -> WebPageTest.find(page.getWindow().getDecorView()) != null);
        BaseWebViewFragment.JsonJavaScriptInterface bridge = (BaseWebViewFragment.JsonJavaScriptInterface)
                shadowOf(WebPageTest.find(page.getWindow().getDecorView())).getJavascriptInterface("nativeCodeV2");
        bridge.exec("callScanCode", "{\"type\":2}");
        Activity scanner = StartTest.open(page, ActivityBarcodeScanner.class);
        scanner.findViewById(R.id.ll_enter_qr).performClick();
        Activity manual = fromApp(LandManualInputBarcodeActivity.class);
        ((EditText) manual.findViewById(R.id.et_land_manual_barcode)).setText("JDC8080012-2-2-");
        manual.findViewById(R.id.btn_land_manual_confirm).performClick();
        StartTest.idleUntil(() -> backend.order(30800000002L).containsKey("scanned_codes"));
        assertEquals(List.of("JDC8080012-2-2-"), backend.order(30800000002L).getJSONArray("scanned_codes"));
        StartTest.idleUntil(() -> PushDialogTest.findText(manual.getWindow().getDecorView(), "JDC8080012-2-2-") != null);
    }

    /** Starts the app as the land courier and opens the land home's module of that name: its task list. */
    static Activity module(String name) throws Exception {
        return module(1080, "land-delivery-test-token", name);
    }

    /** Starts the app as the land courier of that id and login token and opens the land home's module of that name. */
    static Activity module(int id, String token, String name) throws Exception {
        Activity main = LandTaskListTest.startLandCourier(id, token);
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, name) != null);
        clickable(PushDialogTest.findText(decor, name)).performClick();
        return fromApp(ActivityLandDeliveryTaskList.class);
    }

    /** The task list's page at that index, turned to as a swipe does (the list puts its pager up again once its
     *  counts come in: the page is the one on the screen now), or null while it has none. */
    static View page(Activity tasks, int index) {
        ViewPager pager = tasks.findViewById(R.id.pager);
        if (pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
        for (Fragment fragment : ((FragmentActivity) tasks).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("postion", -1) == index
                    && fragment.getView() != null && fragment.getView().isShown()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The screen that the app started without a screen of its own (ARouter with no context), as the system opens it. */
    static Activity fromApp(Class<? extends Activity> kind) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent started = StartTest.started(RuntimeEnvironment.getApplication(), kind);
        return Robolectric.buildActivity(kind, started).setup().get();
    }

    /** The row of the task list's page at that index that shows the text, once the page's list has laid its rows out. */
    static View listed(Activity tasks, int index, String text) {
        View page = page(tasks, index);
        if (page == null) {
            return null;
        }
        StartTest.rows(page.findViewById(R.id.rvOrders));
        return PushDialogTest.findText(page, text) == null ? null : rowOf(page, text);
    }

    /** The row of the list that shows the order, once the list has laid its rows out on a tall screen. */
    static View row(ListView list, long orderId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Order && ((Order) list.getItemAtPosition(i)).getId() == orderId) {
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    /** The nearest view from this one up that takes clicks. */
    static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row (the child of a list) that shows the text. */
    static View rowOf(View list, String text) {
        View view = PushDialogTest.findText(list, text);
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps an item of the action sheet that the screen shows last. */
    static void sheetItem(Activity activity, int index) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View[] sheet = new View[1];
        last(activity.getWindow().getDecorView(), R.id.alertButtonListView, sheet);
        ((ListView) sheet[0]).performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last shown view of that id under the view, in drawing order (a dialog's over the screen's). */
    static void last(View view, int id, View[] last) {
        if (view.getId() == id && view.isShown()) {
            last[0] = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                last(((ViewGroup) view).getChildAt(i), id, last);
            }
        }
    }

    /** A photo in the phone's gallery. */
    static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.hashCode() | 0xff000000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the photo slot, takes the gallery in the sheet it opens, and hands back the photo as the gallery does. */
    static void pick(Activity activity, int slot, File photo) throws Exception {
        activity.findViewById(slot).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The sheet's button (the screen's own layout holds one of that id too, which it does not use).
        View[] gallery = new View[1];
        last(activity.getWindow().getDecorView(), R.id.btTakeFromGallery, gallery);
        gallery[0].performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        StartTest.idleUntil(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_PICK.equals(next.intent.getAction())) {
                    request[0] = next;
                }
            }
            return request[0] != null;
        });
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
