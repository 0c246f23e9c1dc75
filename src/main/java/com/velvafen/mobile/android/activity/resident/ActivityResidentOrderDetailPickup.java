/*
 * Shows the locally stored orders as swipeable picture pages and confirms pickup of the one on
 * screen. updateData reloads every local order off the main thread, rebuilds the pager adapter and
 * picks the page, first from the launch extra and later from currPosition, which swipes and
 * deleteOrder keep current. Tapping the operation view runs device checks, gets a location, then
 * sends the current order's receipt picture and coordinates; success, and some failures, delete
 * the order locally, which reloads the pages or finishes the activity.
 */
package com.velvafen.mobile.android.activity.resident;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.c.b_2;
import com.c.c;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.fragment.resident.FragmentOrderPic;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.resident.LocalOrder;
import com.velvafen.mobile.android.pojo.resident.LocalOrderParam;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.http.PictureUploader;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.List;

public class ActivityResidentOrderDetailPickup extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.operation_tv)
    TextView operationTV;
    @InjectView(R.id.pager)
    ViewPager pager;

    OrderPicAdapter adapter;
    /**
     * Index of the page in focus; it stays -1 until updateData matches the launch order id, and
     * while it is -1 updateData selects by id instead of by index.
     */
    int currPosition = -1;

    /**
     * The id stored here is compared with each LocalOrder's getId() in updateData to choose the
     * first page.
     */
    public static Intent getLaunchIntent(Activity context, int localOrderId) {
        return new Intent(context, ActivityResidentOrderDetailPickup.class).putExtra
                ("local_order_id", localOrderId);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_resident_order_detail_pickup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情-待取货");
        operationTV.setVisibility(View.VISIBLE);
        pager.setOnPageChangeListener(this);

        updateData();
    }

    void deleteOrder(boolean shouldShowToast) {
        try {
            // Read before deleting so the reload can reopen the same index, which then shows the
            // following order, or the previous one when the last page was removed.
            currPosition = pager.getCurrentItem();
            DBInstance.get().deleteById(LocalOrder.class, adapter.getOrder(currPosition).getId());
            if (shouldShowToast)
                Toasts.shortToast(getActivity(), "删除成功！");
            // The count still includes the deleted row, so 1 or less means nothing is left; the
            // activity returns RESULT_OK with tag 1 instead of reloading.
            if (adapter.getCount() <= 1) {
                Intent data = new Intent();
                data.putExtra("tag", 1);
                setResult(RESULT_OK, data);
                finish();
            } else {
                updateData();
            }

        } catch (DbException e) {
            if (shouldShowToast) Toasts.shortToast(getActivity(), "删除失败！");
            e.printStackTrace();
        }
    }

    void updateData() {
        // Each call builds a new adapter over a fresh query, so every page fragment is recreated;
        // the query runs in workInBackground and the pager is touched only in onPostWork.
        new BaseAsyncTask<Void, Void, List<LocalOrder>>(getActivity(), true) {
            @Override
            protected List<LocalOrder> workInBackground(Void... voids) {
                return DBInstance.findAllLocalOrder();
            }

            @Override
            protected void onPostWork(List<LocalOrder> result) {
                adapter = new OrderPicAdapter(getSupportFragmentManager(), result);
                pager.setAdapter(adapter);

                // Steps back at most one page after a delete: with 3 orders and page 2 shown,
                // deleting leaves 2, so currPosition 2 >= 2 becomes 1, the new last page.
                if (currPosition >= 0) {
                    if (currPosition >= adapter.getCount())
                        currPosition--;
                    pager.setCurrentItem(currPosition);
                } else {
                    // First load only: the order whose id equals the launch extra is selected. The
                    // delete title action is installed only on a match, so if no id matches the
                    // pager stays on page 0, currPosition stays -1 and there is no delete action.
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getId() == getIntentExtras().getInt("local_order_id")) {
                            pager.setCurrentItem(i);
                            currPosition = i;

                            setCustomTextTitle("删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteOrder(true);
                                }
                            });
                        }
                    }
                }
            }
        }.exec();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps currPosition in step with swipes so deleteOrder and the following reload use the
        // page actually shown.
        currPosition = arg0;
    }

    static public class OrderPicAdapter extends FragmentStatePagerAdapter {
        List<LocalOrder> orders;

        public OrderPicAdapter(FragmentManager fm, List<LocalOrder> orders) {
            super(fm);
            this.orders = orders;
        }

        @Override
        public Fragment getItem(int position) {
            // For positions below getCount the modulo returns the position unchanged.
            return FragmentOrderPic.newInstatnce(orders.get(position % orders.size()));
        }

        LocalOrder getOrder(int pos) {
            return orders.get(pos);
        }

        @Override
        public int getCount() {
            return orders.size();
        }
    }

    @OnClick(R.id.operation_tv)
    void pickup() {
        // The checks short-circuit: the first that returns true ends the pickup and the later
        // checks are not run.
        if (new DialogUtil().showGpsEnbleIfNeed(getActivity()) ||
                new DialogUtil().showWifiDisAbleDialog(getActivity()) ||
                new DialogUtil().showMockLocationDialog(getActivity()))
            return;

        if (c.a) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setNegativeButton("取消",
                    null).create();
            b_2.b(dialog);
            dialog.show();
            return;
        }

        // The button stays unclickable until one of the three location callbacks re-enables it, so
        // another tap cannot start a second request while locating.
        operationTV.setClickable(false);
        final ProgressDialog dialog = Dialogs.progressDialog(getActivity(), "请稍侯", "正在上传小票并确认取货", false);
        dialog.show();

        // Every outcome still submits the pickup, with distinct coordinates: -2,-2 on timeout, 0,0
        // on failure, and the PhoneInfo values once a location arrives.
        new LocationUpdator(10000, new LocationUpdator.LocationListener() {
            @Override
            public void onLocationTimeOut() {
                operationTV.setClickable(true);
                pickup(-2, -2, dialog);
            }

            @Override
            public void onLocationFailed() {
                operationTV.setClickable(true);
                pickup(0, 0, dialog);
            }

            @Override
            public void onLocationChanged() {
                operationTV.setClickable(true);
                pickup(PhoneInfo.lat, PhoneInfo.lng, dialog);
            }
        }).startLocation();
    }

    final void pickup(final double lat, final double lng, final ProgressDialog dialog) {
        new HttpAsyTask<Void, Void>(this, dialog) {
            // Set only in workInBackground of this task instance; onFailed reads it to tell the
            // local empty-file failure apart from a -300 sent by the server.
            boolean emptyReceipt;

            @Override
            public void onOk(ResponseBody rb) {
                Toasts.shortToast(getActivity(), "取货成功！");
                // Removes the picked-up order without a toast; deleteOrder then shows a
                // neighbouring order or finishes the activity if it was the last.
                deleteOrder(false);
            }

            @Override
            public void onFailed(ResponseBody rb) {
                // 114, 5010, 5007 and -300 are handled specially; any other failure code shows
                // the default message. 5007 and -300 also drop the local order, except for the
                // empty-receipt case produced below, which keeps it for a retake.
                if ("114".equals(rb.getErrorCode())) {
                    DialogUtil.showInsuranceDialog(getActivity(), rb.getErrorMsg());
                } else if ("5010".equals(rb.getErrorCode())) {
                    super.onFailed(rb);
                } else if ("5007".equals(rb.getErrorCode()) || "-300".equals(rb.getErrorCode())) {
                    super.onFailed(rb);
                    if (!emptyReceipt)
                        deleteOrder(false);
                } else {
                    super.onFailed(rb);
                }
            }

            @Override
            protected ResponseBody workInBackground(Void... voids) {
                LocalOrderParam params = new LocalOrderParam();
                params.setLat(lat);
                params.setLng(lng);
                // The order comes from the page current when the background work runs, not when
                // the button was tapped.
                LocalOrder order =  adapter.getOrder(pager.getCurrentItem());
                File pic = new File(order.getPicturePath());
                // A missing or zero-length receipt file has length 0. It fails locally without
                // uploading, and onFailed keeps the order.
                if(pic.length() == 0) {
                    emptyReceipt = true;
                    return ResponseBody.failed("-300", "小票为空，请重新拍摄");
                }
                // Uploads only when no URL is stored, and saves the returned URL so a retry after
                // a failed addOrder reuses it; if saving fails, the error is logged and the URL is
                // still sent in this request.
                if (TextUtils.isEmpty(order.getPic_url())) {
                    order.setPic_url(PictureUploader.uploadPicture(order.getPicturePath()));
                    try {
                        DBInstance.get().update(order);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                params.setSupplier_id(order.getSupplier_id());
                params.getPics().add(new LocalOrderParam.Pic(order.getPic_url()));
                return DadaApi.v1_0().addOrder(params);
            }
        }.exec();
    }
}
