/*
 * Lists the current Transporter's resident-shop assignments and lets them start one. onCreate runs
 * init only when a Transporter is logged in. init builds the popup menu and the adapter, and
 * initResidentData fetches statusInfo, saves the list in ResidentInfo's shared store and then
 * shows either the empty layout or the filled list, with an auto-insurance prompt. Each row's
 * ResidentListHolder shows the time window and shops. Its enter button checks the on-time flag and
 * insurance, then reads the shared store's first entry to either open ActivityResidentMain
 * directly or run three server calls in a row after the user confirms.
 */
package com.velvafen.mobile.android.activity.resident;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.ResidentInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.WebPageUrls;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

public class ActivityResidentList extends BaseToolbarActivity {

    @InjectView(R.id.btn_resident_orders)
    Button btnResidentOrders;

    ModelAdapter<ResidentInfo> adapter;

    @InjectView(R.id.lv_residents)
    ListView lvResidents;

    @InjectView(R.id.llay_no_resident)
    LinearLayout llayNoResident;

    /**
     * Built in init and shown from the toolbar action; it stays null when init is skipped.
     */
    ResidentMenu menu;

    /**
     * A non-static inner class, so onItemClick can call the activity's startActivity and
     * getActivity.
     */
    public class ResidentMenu extends PopupWindow {

        public ResidentMenu(Context context) {
            super(context);

            View view = LayoutInflater.from(context).inflate(R.layout.view_add_phones, null);
            setContentView(view);
            // The width is fixed at 150 dp converted to pixels for the screen density, and the
            // height follows the content.
            setWidth(ScreenUtils.dip2px(context, 150));
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            ButterKnife.bind(this, view);
            setOutsideTouchable(true);
        }

        @OnClick({R.id.tv_join_resident, R.id.tv_leave_resident})
        void onItemClick(View view) {
            int id = view.getId();
            // Both entries open a web page in ActivityWebView and then close the popup. Any other
            // id matches no case and leaves the popup open.
            switch (id) {
                case R.id.tv_join_resident:
                    startActivity(ActivityWebView.createIntent(getActivity(), WebPageUrls.joinPageUrl()));
                    dismiss();
                    break;
                case R.id.tv_leave_resident:
                    // The leave URL is the H5 host plus a fixed path, while the join URL comes
                    // whole from WebPageUrls.
                    startActivity(ActivityWebView.createIntent(getActivity(), WebPageUrls.h5Host() + "/station/transporter/leave/"));
                    dismiss();
                    break;

            }
        }

        private View anchor;

        public void setAnchorView(View anchor) {
            this.anchor = anchor;
        }

        /**
         * Does nothing until a non-null anchor has been set, so the menu only ever drops down from
         * the toolbar icon.
         */
        public void show() {
            if (anchor != null)
                showAsDropDown(anchor);
        }

    }

    @Override
    protected int contentView() {
        return R.layout.activity_resident_list;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a login nothing is loaded, menu stays null and the list gets no adapter.
        if (Transporter.isLogin()) {
            init();
        }
    }

    private void init() {
        setTitle("驻店");

        // The listener reads menu when tapped, so assigning it on the next lines is early enough.
        ImageView imgMenu = addImageAction(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.show();
            }
        });

        menu = new ResidentMenu(this);
        menu.setAnchorView(imgMenu);
        // The response's onOk calls adapter.addItems, so adapter has to be set before the response
        // is delivered.
        initResidentData();

        adapter = new ModelAdapter<ResidentInfo>(getActivity(), ResidentListHolder.class);

        lvResidents.setAdapter(adapter);
        // This is the state until the response arrives: the list is hidden, while the orders
        // button and the empty layout are shown.
        ViewUtils.gone(lvResidents);
        ViewUtils.visible(btnResidentOrders);
        ViewUtils.visible(llayNoResident);
    }

    private void initResidentData() {
        DadaApi.v2_0().statusInfo(Transporter.get().getId(),
                new RestOkCallback(getActivity(), DialogProgress.create(getActivity())) {

                    @Override
                    public void onOk(ResponseBody responseBody) {
                        DevUtil.d("qw", responseBody.getContent());
                        List<ResidentInfo> residentInfos = responseBody.getContentAsList(ResidentInfo.class);
                        // The stored list is what the row holders read back through
                        // ResidentInfo.get().
                        ResidentInfo.put(residentInfos);

                        // A null or empty result shows only the empty layout, with the list and
                        // the orders button hidden.
                        if (residentInfos == null || residentInfos.size() == 0){
                            ViewUtils.gone(lvResidents);
                            ViewUtils.gone(btnResidentOrders);
                            ViewUtils.visible(llayNoResident);
                        } else {
                            // Reads element 0 only once the list is known not to be empty. Its
                            // result is never used.
                            ResidentInfo ri = ResidentInfo.get().get(0);
                            ViewUtils.gone(llayNoResident);
                            ViewUtils.visible(btnResidentOrders);
                            ViewUtils.visible(lvResidents);
                            adapter.addItems(residentInfos);
                            // The insurance prompt appears only when there is at least one
                            // assignment.
                            buyInsurance();
                        }
                    }
                    @Override
                    protected void onError(RetrofitError error) {
                        // Both an error and a failed response close the activity after the base
                        // handling, so no half-loaded screen stays open.
                        super.onError(error);
                        ActivityResidentList.this.finish();
                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {
                        super.onFailed(responseBody);
                        ActivityResidentList.this.finish();
                    }
                });

    }

    /**
     * The dialog appears only when a Transporter is stored and its auto-insurance flag is false.
     */
    void buyInsurance() {
        Transporter t = Transporter.get();
        if (t == null)
            return;

        if (!t.isIs_auto_insurance()) {
            DialogUtil.autoInsuranceDialog(this, t);

        }
    }


    @OnClick(R.id.btn_resident_orders)
    void residentOrders() {
        startActivity(ActivityResidentOrderList.getLaunchIntent(getActivity()));
    }

    @ItemViewId(R.layout.item_resident_list)
    public static class ResidentListHolder extends ModelAdapter.ViewHolder<ResidentInfo> {

        @InjectView(R.id.tv_resident_period)
        TextView resientPeriod;

        @InjectView(R.id.tv_shops)
        TextView tvShops;

        @InjectView(R.id.btn_enter_resident)
        Button btnResident;


        /**
         * Formats times as 24-hour hours and minutes, for example 09:05.
         */
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        /**
         * Set by update and read by onEnterClick; it is null until the first update.
         */
        ResidentInfo residentInfo = null;

        Context context = null;

        @Override
        public void init(View convertView) {
            super.init(convertView);
            // Used to start activities and build dialogs from click handlers, and onEnterClick
            // casts it to Activity.
            context = convertView.getContext();
        }

        @Override
        public void update(ResidentInfo residentInfo, ModelAdapter<ResidentInfo> adapter) {
            this.residentInfo = residentInfo;
            // An on-time value of 0 turns the texts gray and the button gray, and onEnterClick
            // then ignores taps. Any other value gives black text and the blue button.
            if (residentInfo.getIs_on_time() == 0) {
                resientPeriod.setTextColor(Color.parseColor("#999999"));
                tvShops.setTextColor(Color.parseColor("#999999"));
                btnResident.setBackgroundResource(R.drawable.shap_corners_button_gray);
            } else {
                resientPeriod.setTextColor(Color.parseColor("#000000"));
                tvShops.setTextColor(Color.parseColor("#000000"));
                btnResident.setBackgroundResource(R.drawable.selector_item_round_blue);
            }

            // The times are in seconds, so they are multiplied by 1000 for Date. For example, a
            // start_time of 3600 becomes Date(3600000), which shows as 01:00 when the device zone
            // is UTC. The first %s always gets an empty string.
            resientPeriod.setText(String.format("%s驻店时间  %s-%s", "", format.format(new Date(residentInfo.getStart_time() * 1000L)), format.format(new Date(residentInfo.getEnd_time() * 1000L))));
            int supplierCount = residentInfo.getSuppliers().size();
            String supplierStr = "";
            // Builds one line per shop. The first line carries the label, and later lines start
            // with a run of spaces instead. Shops A and B give the label plus A, a newline, then
            // the spaces plus B and a newline. With no shops the text is empty.
            for (int i = 0; i < supplierCount; i++) {
                if (i == 0) {
                    supplierStr = "已驻商家:  " + residentInfo.getSuppliers().get(i).getName() + "\n";
                } else {
                    supplierStr = supplierStr + "                   " + residentInfo.getSuppliers().get(i).getName() + "\n";
                }
            }
            tvShops.setText(supplierStr);
        }

        @OnClick(R.id.btn_enter_resident)
        void onEnterClick() {

            // Taps before update or on a grayed row do nothing.
            if (residentInfo == null || residentInfo.getIs_on_time() == 0) {
                return;
            }

            Transporter t = Transporter.get();
            // Unless auto insurance is on, the insurance dialog is shown in place of entering.
            // When no Transporter is stored, this check is skipped.
            if (t != null && !t.isIs_auto_insurance()) {
                DialogUtil.autoInsuranceDialog((Activity) context, Transporter.get());
                return;
            }

            // The used flag comes from the first entry of the shared store. A value of 1 skips the
            // confirmation and the server calls and opens ActivityResidentMain directly.
            if (ResidentInfo.get().get(0).getIs_used() == 1) {
                context.startActivity(new Intent(context, ActivityResidentMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("确认开启驻店");
                builder.setMessage("是否确认开启?开启期间只能配送当前商户订单等信息");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new HttpAsyTask<Void, Void>((Activity) context, true) {
                            @Override
                            protected ResponseBody workInBackground(Void... voids) {
                                // The calls run in order, each only if the one before was ok: open
                                // the status, reload the transporter details into the Transporter
                                // store, then closePush. The last response, or the first one that
                                // failed, is what HttpAsyTask receives.
                                ResponseBody responseBody = DadaApi.v1_0().statusOpen(User.get().getUserid());
                                if (responseBody.isOk()) {
                                    responseBody = DadaApi.v1_0().dadaDetai(ChainMap.create("userid", User.get().getUserid()).map());
                                    if (responseBody.isOk()) {
                                        Transporter.put(responseBody.getContentChildAs("transporter", Transporter.class));
                                        responseBody = DadaApi.v1_0().closePush(User.get().getUserid());
                                    }
                                }
                                return responseBody;
                            }

                            @Override
                            public void onOk(ResponseBody t) {
                                // Marks the shared first entry as used, so a later tap goes
                                // straight to ActivityResidentMain without asking again.
                                ResidentInfo.get().get(0).setIs_used(1);
                                context.startActivity(new Intent(context, ActivityResidentMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }

                        }.exec();
                    }
                });
                builder.create().show();
            }
        }
    }
}
