/*
 * Task screen for a single order. It refreshes the order from the server and shows a pickup,
 * delivery or detail fragment chosen by the order's status. The shared order field starts from the
 * intent extra and is replaced by each detail response. The fragments report accept, fetch and
 * finish actions through the TaskListener callbacks. Each action posts to the API, records the new
 * status locally, then calls detail again so the fragment switches. Fetch and finish also log
 * analytics events: status 1 on success, 2 on a failed response, 3 on a network error.
 */
package com.velvafen.mobile.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.a.BaseLayoutActivity;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.fragment.task.FragmentTaskBase;
import com.velvafen.mobile.android.fragment.task.FragmentTaskDelivery;
import com.velvafen.mobile.android.fragment.task.FragmentTaskDetail;
import com.velvafen.mobile.android.fragment.task.FragmentTaskPickup;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.http.RestOkCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.PopInfo;
import com.velvafen.mobile.android.utils.AlertUtil;
import com.velvafen.mobile.android.constants.Extras;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

public class ActivityTaskDetail extends BaseLayoutActivity implements FragmentTaskBase.TaskListener {
    TextView titleTV;

    /**
     * Fragment tags let a later refresh find the fragment already added for a status and reuse it.
     */
    private static final String TAG_PICKUP = "tag_pickup";
    private static final String TAG_DELIVERY = "tag_delivery";
    private static final String TAG_DETAIL = "tag_detail";
    @Override
    protected int contentView() {
        return R.layout.fragment;
    }

    FragmentTaskDetail fragmentTaskDetail;
    FragmentTaskDelivery fragmentTaskDelivery;
    FragmentTaskPickup fragmentTaskPickup;

    /**
     * Created with the activity, so the updates it posts run on the thread that constructed the
     * activity.
     */
    Handler handler = new Handler();


    String tag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets FragmentNewTaskNoSleep's static needRefresh flag each time this screen is created.
        FragmentNewTaskNoSleep.needRefresh = true;

        // The order extra must be present, because its id drives the first detail request.
        order = (Order) getIntentExtras().getSerializable(Extras.EXTRA_ORDER);

        detail(progress());

    }

    /**
     * Builds a new progress dialog on every call, and it is handed to the request callback.
     */
    ProgressDialog progress() {
        return Dialogs.progressDialog(this, "请稍候", "操作进行中...");
    }

    Order order;

    /**
     * Fetches the order by id for the current user, replaces the shared order with the server
     * copy, then picks the fragment from it.
     */
    private void detail(final ProgressDialog progress) {
        DadaApi.v2_0().taskDetail(order.getId(), User.get().getUserid(), new RestOkCallback(this, progress) {
            @Override
            public void onOk(ResponseBody responseBody) {
                order = responseBody.getContentAs(Order.class);
                updateFragmentByOrderStatus();
            }
        });

    }

    /**
     * Status 2 maps to pickup and status 3 to delivery, both with the action bar's custom view
     * shown. Any other status maps to the detail fragment with the custom view hidden. For
     * example, after accepting, status 2 selects TAG_PICKUP. The first time, no fragment has that
     * tag, so a new pickup fragment is built from the refreshed order.
     */
    public void updateFragmentByOrderStatus() {
        int order_status = order.getOrder_status();
        String tag;
        FragmentTaskBase fragmentTaskBase;

        if (order_status == 2) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            tag = TAG_PICKUP;
            fragmentTaskBase = (FragmentTaskBase) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragmentTaskBase == null) {
                fragmentTaskBase = FragmentTaskPickup.newInstance(order);
            }
        } else if (order_status == 3) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            tag = TAG_DELIVERY;
            fragmentTaskBase = (FragmentTaskBase) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragmentTaskBase == null) {
                fragmentTaskBase = FragmentTaskDelivery.newInstance(order);
            }
        } else {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            tag = TAG_DETAIL;
            fragmentTaskBase = (FragmentTaskBase) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragmentTaskBase == null) {
                fragmentTaskBase = FragmentTaskDetail.newInstance(order);
            }
        }
        DevUtil.d("zqt", "1-" + (getSupportFragmentManager().findFragmentById(R.id.fragment) == fragmentTaskBase) + "--");
        DevUtil.d("zqt", "2-" + getSupportFragmentManager().findFragmentById(R.id.fragment));
        DevUtil.d("zqt", "3-" + fragmentTaskBase);
        // If the chosen fragment is already in the container, it is kept and only given the new
        // order. The call is posted to the handler, so updateUI runs in a later pass of the
        // message loop rather than inside this callback.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == fragmentTaskBase) {
            final FragmentTaskBase current = fragmentTaskBase;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    current.updateUI(order);
                }
            });
        } else {
            // The fragment is added under its tag, so the next refresh with the same status finds
            // it and takes the updateUI branch instead of replacing it.
            getSupportFragmentManager().beginTransaction()//
                    .replace(R.id.fragment, fragmentTaskBase, tag)//
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAcceptTask() {
        // Accepts the task using params(). On success it alerts and confirms, then refreshes so
        // the pickup fragment appears.
        DadaApi.v1_0().acceptTask(params(), new RestOkCallback(this, progress()) {
            @Override
            public void onOk(ResponseBody responseBody) {
                AlertUtil.alertTask(order);
                Toasts.shortToast(ActivityTaskDetail.this, "抢单成功！");
                // Current seconds minus the expected fetch time. The division by 1000 implies that
                // time is in seconds. For example, if the expected time was 90 minutes ago, 5400
                // exceeds 3600 and the extra warning is shown.
                if (System.currentTimeMillis() / 1000 - order.getExpect_fetch_time() > 3600)
                    Toasts.longToast(ActivityTaskDetail.this, "已超过预订取货时间1小时，请尽快和商家确认订单是否还有效!");
                // The local status change is overwritten once detail stores the server's copy of
                // the order.
                order.setOrder_status(2);
                detail(progressDialog());
            }
        });
    }

    @Override
    public void onFetchTask() {
        // On success, a status-1 event is logged under "100003" and the screen moves to status 3,
        // which is delivery.
        DadaApi.v1_0().fetchTask(params(), new RestOkCallback(this, progress()) {
            @Override
            public void onOk(ResponseBody responseBody) {
                Toasts.shortToast(getApplicationContext(), "取货成功！");
                order.setOrder_status(3);
                detail(progressDialog());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("status", "1");
                MobclickAgent.onEvent(ActivityTaskDetail.this, "100003", map);
            }

            // A network error logs status 3 for the same event.
            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("status", "3");
                MobclickAgent.onEvent(ActivityTaskDetail.this, "100003", map);

            }

            // A response that is not ok logs status 2 for the same event.
            @Override
            public void onFailed(ResponseBody responseBody) {
                super.onFailed(responseBody);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("status", "2");
                MobclickAgent.onEvent(ActivityTaskDetail.this, "100003", map);
            }
        });
    }

    @Override
    public void onFinishTask() {

        // Unlike accept and fetch, finishing uses the v2 API with separate arguments, but it still
        // sends the order id, the user and the current coordinates.
        DadaApi.v2_0().finishTask(
                order.getId(),
                User.get().getUserid(),
                //当前坐标
                PhoneInfo.lat, PhoneInfo.lng,
                new RestOkCallback(this, progress()) {
                    @Override
                    public void onOk(ResponseBody responseBody) {

                        // Each pop entry's text is used as a format string. Its parameter values
                        // are wrapped in big tags, substituted in order, and the entry ends with a
                        // break tag. For example, text "got %s" with value "8" becomes "got
                        // <big>8</big><br>". With no entries, the dialog message is empty.
                        List<PopInfo> pops = responseBody.getContentChildsAs("popInfo", PopInfo.class);
                        String message = "";

                        for (PopInfo pop : pops) {
                            String text = pop.getText();
                            List<PopInfo.Param> params = pop.getParams();
                            String[] ps = new String[params.size()];

                            for (int i = 0; i < ps.length; i++)
                                ps[i] = "<big>" + params.get(i).getValue() + "</big>";

                            // The cast passes the array itself as the varargs list, so each
                            // element fills its own placeholder.
                            text = String.format(text, (Object[])ps);
                            message += text + "<br>";
                        }

                        // Both buttons open ActivityMain and close this screen. "Continue taking
                        // orders" selects tab 0 and "View my tasks" selects tab 1.
                        new AlertDialog.Builder(ActivityTaskDetail.this)//
                                .setIcon(getResources().getDrawable(R.drawable.bg_circle_green_finish))//
                                .setTitle("货送到了！")//
                                .setMessage(Html.fromHtml(message))//
                                .setNegativeButton("继续接单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ActivityTaskDetail.this, ActivityMain.class)//
                                                .putExtra(Extras.EXTRA_TAB_ITEM, 0));
                                        finish();
                                    }
                                })//
                                .setPositiveButton("查看我的任务", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ActivityTaskDetail.this, ActivityMain.class)//
                                                .putExtra(Extras.EXTRA_TAB_ITEM, 1));
                                        finish();
                                    }
                                }).create().show();
                        // Status 4 falls to the else branch above, so the refresh shows the detail
                        // fragment behind the dialog.
                        order.setOrder_status(4);
                        detail(progressDialog());


                        // Finish outcomes are logged under "100004" with the same status codes as
                        // fetch.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("status", "1");
                        MobclickAgent.onEvent(ActivityTaskDetail.this, "100004", map);

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {
                        super.onFailed(responseBody);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("status", "2");
                        MobclickAgent.onEvent(ActivityTaskDetail.this, "100004", map);
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("status", "3");
                        MobclickAgent.onEvent(ActivityTaskDetail.this, "100004", map);
                    }
                });

    }

    /**
     * Request body shared by accept and fetch. It reads the current order id and the last recorded
     * coordinates at call time.
     */
    private Map<String, Object> params() {
        return ChainMap.create("userid", User.get().getUserid())//
                .put("orderid", order.getId())//
                .put("lat", PhoneInfo.lat)//
                .put("lng", PhoneInfo.lng)//
                .map();
    }
}
