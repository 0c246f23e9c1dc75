package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.aoi.BuildingInfoFeedbackActivity;
import com.velvafen.mobile.delivery.order.detail.aoi.BuildingNotExistActivity;
import com.velvafen.mobile.delivery.order.detail.aoi.MarkCorrectLocationActivity;

import java.util.function.BooleanSupplier;

import k.i.g.f.w.i.aoidb.OrderAoiDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Location feedback: the detail of an order whose receive address lies in an area of the stand-in's, with
 * no building of the address's number there, shows its header's feedback entry; the feedback screen it opens offers
 * only "the building is missing" (no building to move), and the missing building, named and marked on the map, is
 * kept on the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowAMapScreenShot.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.amap.api.maps"})
public class BuildingFeedbackTest {

    @Test
    public void reportMissingBuilding() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000000092L);
        // The detail asks the stand-in for the order's area and its feedback options, keeps them, and shows the
        // feedback entry of its header; the entry takes a screenshot of the map and opens the feedback screen by its route.
        View entry = detail.headerView.getTvAoiFeedback();
        StartTest.idleUntil(() -> entry.isShown() && OrderAoiDbUtils.getByOrderId(30000000092L) != null
                && OrderAoiDbUtils.getByOrderId(30000000092L).getFeedbackListJson() != null);
        entry.performClick();
        // The detail's own starts (its location permission requests) are passed over.
        Activity feedback = StartTest.open(detail, BuildingInfoFeedbackActivity.class);
        RecyclerView options = feedback.findViewById(R.id.rv_feedback);
        assertEquals(1, StartTest.rows(options));
        options.getChildAt(0).performClick();
        Activity missing = StartTest.open(feedback, BuildingNotExistActivity.class);
        ((EditText) missing.findViewById(R.id.clear_edt)).setText("9号楼");
        missing.findViewById(R.id.tv_add_building_num).performClick();
        Intent mark = shadowOf(missing).getNextStartedActivityForResult().intent;
        assertEquals(MarkCorrectLocationActivity.class.getName(), mark.getComponent().getClassName());
        // A rotation while marking re-creates the map screen and its map.
        ActivityController<MarkCorrectLocationActivity> marking = Robolectric.buildActivity(MarkCorrectLocationActivity.class, mark).setup();
        BooleanSupplier mapShown = () -> marking.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null;
        StartTest.idleUntil(mapShown);
        marking.recreate();
        StartTest.idleUntil(mapShown);
        shadowOf(missing).receiveResult(mark, Activity.RESULT_OK,
                new Intent().putExtra("mark_lat", 39.9985).putExtra("mark_lng", 116.4835));
        missing.findViewById(R.id.rl_submit).performClick();
        StartTest.idleUntil(() -> backend.order(30000000092L).containsKey("aoi_feedbacks"));
        JSONObject kept = backend.order(30000000092L).getJSONArray("aoi_feedbacks").getJSONObject(0);
        assertEquals(2, kept.getIntValue("feedbackType"));
        assertEquals("9号楼", kept.getString("buildingShortName"));
        assertEquals("39.9985", kept.getString("actualLat"));
        StartTest.idleUntil(() -> missing.isFinishing() && feedback.isFinishing());
    }
}
