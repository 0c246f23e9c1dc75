/*
 * Runs the resident task screen. Photos are taken either through an embedded GroupCameraFragment
 * (mode 0) or through PhotoTaker with the result arriving in onActivityResult (mode 1), and each
 * photo is stored as a LocalOrder in the local database. A toggle slides in a panel listing the
 * merchants of the first ResidentInfo entry, and tapping one stores it as the current
 * SupplierInfo. onCreate restores the saved camera mode and merchant; onResume checks the cached
 * ResidentInfo, may close the screen, and reloads the order count. The static CAMERA_MODEL, the
 * stored SupplierInfo and the first ResidentInfo entry are shared state that capture, merchant
 * selection and order saving all read.
 */
package com.velvafen.mobile.android.activity.resident;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.fragment.resident.GroupCameraFragment;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.ResidentInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.resident.LocalOrder;
import com.velvafen.mobile.android.pojo.resident.SupplierInfo;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.pelbeza.commons.tools.DensityUtils;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.base.ToolbarActivity;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;
import com.pelbeza.commons.tools.Util;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@SuppressLint("NewApi") public class ActivityResidentMain extends BaseToolbarActivity {
    /**
     * Cap on locally stored orders. For example, with 29 saved camera() still shoots and
     * saveLocalOrder inserts, while with 30 camera() refuses.
     */
    public static final int MAX_ORDER = 30;
    @InjectView(R.id.progress_bar)
    public ProgressBar progressBar;
    @InjectView(R.id.id_camera)
    TextView tvModelCamera;
    @InjectView(R.id.uncomplete_order_tip_view)
    View unCompleteOrderTipView;
    @InjectView(R.id.tv_single_model_text)
    TextView tvSingleModel;
    @InjectView(R.id.llay_switch_merchant)
    LinearLayout llaySwitchMerchant;
    @InjectView(R.id.tb_switch_merchant)
    ToggleButton tbSwitchMerchant;
    @InjectView(R.id.llay_merchant_group)
    LinearLayout llayMerchantGroup;
    @InjectView(R.id.tv_current_resident_merchant)
    TextView tvCurrentResidentMerchant;

    /**
     * Taken from the layout if present, otherwise created once in init. MutipleModel places this
     * same instance into R.id.camera_fragment and SingleModel removes it, so it is reused across
     * mode switches.
     */
    public GroupCameraFragment cameraFragment;
    PhotoTaker photoTaker;

    /**
     * One worker thread, so queued saveLocalOrderAsyn tasks run one after another and the count
     * check and insert of one photo finish before the next photo's check starts.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Static, so every instance shares the mode. 0 selects the fragment path in camera() and 1 the
     * PhotoTaker path; the value is also persisted under "camera_model".
     */
    public static int CAMERA_MODEL; // 0-多拍 1 -单拍

    SharedPreferences sharePreference = null;
    int screenWidth;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevUtil.d("qw", "onCreatResdent");
        setTitle("任务首页（驻店）");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        init();
    }

    @Override protected int contentView() {
        return R.layout.activity_resident_main;
    }

    /**
     * Order matters: cameraFragment and sharePreference must be set before MutipleModel or
     * SingleModel run, because they add or remove the fragment and write the preference.
     */
    private void init() {
        cameraFragment = (GroupCameraFragment) getFragmentManager().findFragmentById(R.id.camera_fragment);
        if (cameraFragment == null) {
            cameraFragment = GroupCameraFragment.newInstance();
        }
        if (photoTaker == null) photoTaker = new PhotoTaker(0);
        if (sharePreference == null) sharePreference = Container.getPreference();
        // The default 0 makes a first run start in mode 0. Either branch writes the value back, so
        // the preference holds a value afterwards.
        CAMERA_MODEL = sharePreference.getInt("camera_model", 0);
        if (CAMERA_MODEL == 0) {
            MutipleModel();
        } else {
            SingleModel();
        }

        screenWidth = Util.getScreenWidth(getActivity());
        initSuplierInformation();
    }

    /**
     * Checks the saved merchant against the supplier list of the first ResidentInfo. If the
     * merchant is still listed, its name is shown. If not, it is removed and the method is entered
     * again. With no selection, the merchant tiles are built, and if there were any, the switch is
     * checked after 500 ms, which opens the panel through onSwitcherCheckChanged.
     */
    private void initSuplierInformation() {
        List<SupplierInfo> suppliers;

        if (SupplierInfo.get() != null) {
            DevUtil.d("qw", " selected");
            boolean isExist = false;
            ResidentInfo ri = ResidentInfo.get().get(0);
            suppliers = ri.getSuppliers();
            for (SupplierInfo info : suppliers) {
                if (info.getId() == SupplierInfo.get().getId()) {
                    DevUtil.d("qw", " 依然是驻店商家");
                    tvCurrentResidentMerchant.setVisibility(View.VISIBLE);
                    tvCurrentResidentMerchant.setText(info.getName());
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                DevUtil.d("qw", " 不是驻店商家");
                SupplierInfo.remove();
                initSuplierInformation();
            }
        } else {
            DevUtil.d("qw", "no select");
            tvCurrentResidentMerchant.setVisibility(View.GONE);
            if (getSupplierInformation()) {
                Container.getHandler().postDelayed(new Runnable() {
                    @Override public void run() {
                        tbSwitchMerchant.setChecked(true);
                    }
                }, 500);
            }
        }
    }

    private Runnable firstResidentPrompt;

    /**
     * The "is_first_resident" flag defaults to true and is cleared only when the prompt actually
     * runs. Unchecking the switch again within 2 seconds cancels the pending prompt and posts a
     * new one, so at most one is queued.
     */
    private void checkIsFirstResident() {
        if (sharePreference.getBoolean("is_first_resident", true)) {
            final ToolbarActivity activity = (ToolbarActivity) getActivity();
            Container.getHandler().removeCallbacks(firstResidentPrompt);
            firstResidentPrompt = new Runnable() {
                @Override public void run() {
                    sharePreference.edit().putBoolean("is_first_resident", false).commit();
                    DialogUtil.showFirstPromptDialog(activity, R.layout.view_popuwindow_fisrt_resident, false, true, new DialogUtil.onFisrstPromptListener() {
                        @Override public void onClickOrLongClick() {
                            // The prompt's action opens the same camera-mode dialog as a long
                            // press on the camera button.
                            onCameraLongClick();
                        }
                    });
                }
            };
            Container.getHandler().postDelayed(firstResidentPrompt, 2000);
        }
    }

    protected void addUnCompleteOrderTip() {
        unCompleteOrderTipView.setVisibility(View.VISIBLE);
    }

    protected void updateResidentLayout() {
        unCompleteOrderTipView.setVisibility(View.GONE);
    }

    boolean doAnimotion = true;

    /**
     * Fetches the transporter details and then the resident status in one background call and
     * caches both. Only an OK result hides the unfinished-order tip.
     */
    public void refresDadaDetail(final boolean refresh) {

        new HttpAsyTask<Void, Void>(getActivity()) {
            @Override public void onOk(ResponseBody response) {
                updateResidentLayout();
            }

            @Override public void onFailed(ResponseBody response) {
            }

            @Override protected void onPostException(Exception e) {
            }

            @Override protected ResponseBody workInBackground(Void... params) {
                ChainMap data = ChainMap.create("userid", User.get().getUserid());
                ResponseBody response = DadaApi.v1_0().dadaDetai(data.map());
                Transporter transporter = response.getContentChildAs("transporter", Transporter.class);
                Transporter.put(transporter);

                // The response is reassigned, so the result handed to onOk or onFailed is that of
                // statusInfo, not of the first request.
                response = DadaApi.v2_0().statusInfo(User.get().getUserid());
                ResidentInfo.put(response.getContentAsList(ResidentInfo.class));
                return response;
            }
        }.exec();
    }

    void autoFocus() {
        cameraFragment.autoFocus();
    }

    /**
     * Closes the screen when no ResidentInfo is cached. If the first entry is not in use, the
     * screen also closes unless that entry is still running, in which case the unfinished-order
     * tip is shown instead.
     */
    @Override protected void onResume() {
        DevUtil.d("qw", "onResumeResdent");
        super.onResume();
        List<ResidentInfo> residentInfoList = ResidentInfo.get();
        if (residentInfoList == null || residentInfoList.size() == 0) {
            finish();
        } else {
            // Runs only once the ResidentInfo list is known to be non-empty, since it reads get(0).
            initSuplierInformation();
            if (!residentInfoList.get(0).isUsed()) {
                if (!residentInfoList.get(0).isRuning()) {
                    finish();
                } else {
                    addUnCompleteOrderTip();
                }
            }

            // Reads the order count and the last order off the UI thread. num is a field of the
            // task, so onPostWork sees the value set in workInBackground.
            new BaseAsyncTask<Void, Void, LocalOrder>() {

                long num;

                @Override protected LocalOrder workInBackground(Void... params) {
                    num = DBInstance.getOrderNum();
                    return DBInstance.findLastLocalOrder();

                }

                @Override protected void onPostWork(LocalOrder order) {
                    updateOrderUI(order, num);
                }

            }.exec();

        }
    }

    @Override protected void onDestroy() {
        DevUtil.d("qw", "onDestroyResdent");
        // Cancels a pending first-resident prompt so it cannot open a dialog after the activity is
        // gone.
        Container.getHandler().removeCallbacks(firstResidentPrompt);
        super.onDestroy();
    }

    /**
     * Called after the initial load and after each save, and hides the spinner that capture
     * showed.
     */
    void updateOrderUI(LocalOrder lastCreatedLocalOrder, long num) {
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.orders_fl)
    void orderNum() {
        // Not logged in: sends the user to the login screen instead of the order list.
        if (!User.isLogin()) {
            login();
        } else {
            startActivity(ActivityResidentOrderList.getLaunchIntent(ActivityResidentMain.this));
        }

    }

    @OnClick(R.id.id_camera)
    void camera() {
        if (!User.isLogin()) {
            login();
            return;
        } else {
            if (new DialogUtil().showGpsEnbleIfNeed(getActivity())) {
                return;
            }
            if (new DialogUtil().showWifiDisAbleDialog(getActivity())) {
                return;
            }
            if (new DialogUtil().showMockLocationDialog(getActivity())) {
                return;
            }

            if (!ResidentInfo.get().get(0).isUsed()) {
                Toasts.shortToast(getActivity(), "你的驻店时间已过，无法拍摄小票!");
                return;
            }
            if (DBInstance.getOrderNum() >= MAX_ORDER) {
                Toasts.shortToast(getApplicationContext(), "已经拍很多小票了, 先去送掉点吧");
                return;
            }

            if (SupplierInfo.get() == null) {
                Toasts.shortToast(getApplicationContext(), "请先选择商家然后拍小票");
                // Checking the switch opens the merchant panel so the user can pick one before
                // shooting again.
                tbSwitchMerchant.setChecked(true);
                return;
            }

            if (CAMERA_MODEL == 0) {
                // On finish the fragment refocuses and the file path is queued as a new order; on
                // start and failure only the spinner changes.
                cameraFragment.takeTaskPicture(new GroupCameraFragment.CameraListener() {
                    @Override public void onStartTakePicture() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override public void onFinishTakePicture(String filePath) {
                        progressBar.setVisibility(View.GONE);
                        autoFocus();
                        saveLocalOrderAsyn(filePath);
                    }

                    @Override public void onFailTakePicture() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Mode 1: the photo comes back through onActivityResult under photoTaker's request
                // code.
                photoTaker.takePhoto(this);
            }

        }
    }

    protected void login() {
        startActivityForResult(createIntent(ActivityLogin.class), 1);
    }

    @OnLongClick(R.id.id_camera)
    boolean ChooseCameraModel() {
        onCameraLongClick();
        // Returning true consumes the long press, so camera() does not also run.
        return true;
    }

    @OnClick(R.id.tv_current_resident_merchant)
    void clear() {
    }

    @OnCheckedChanged(R.id.tb_switch_merchant)
    public void onSwitcherCheckChanged(CompoundButton cb, boolean check) {
        if (check) {
            ResidentInfo ri = ResidentInfo.get().get(0);
            if (ri.getSuppliers().size() == 0) {
                progressOperation().showProgress();
                DadaApi.v2_0().statusInfo(User.get().getUserid(), new RestOkCallback(getActivity(), progressOperation()) {
                    @Override public void onOk(ResponseBody response) {
                        ResidentInfo.put(response.getContentAsList(ResidentInfo.class));
                        if (getSupplierInformation()) {
                            doAnimotion = true;
                            // The panel moves from x = screenWidth to 0, starting one screen width
                            // to the right and sliding into its laid-out position over 200 ms.
                            TranslateAnimation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
                            animation.setDuration(200);
                            llaySwitchMerchant.setVisibility(View.VISIBLE);
                            llaySwitchMerchant.setAnimation(animation);
                        } else {
                            // Must be set before setChecked(false), because that call re-enters
                            // this method with check false. The flag then makes it skip the
                            // slide-out of a panel that was never shown.
                            doAnimotion = false;
                            tbSwitchMerchant.setChecked(false);
                        }
                    }
                });
            } else {
                doAnimotion = true;
                getSupplierInformation();
                TranslateAnimation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
                animation.setDuration(200);
                llaySwitchMerchant.setVisibility(View.VISIBLE);
                llaySwitchMerchant.setAnimation(animation);
            }
        } else {
            checkIsFirstResident();
            if (doAnimotion) {
                TranslateAnimation animation = new TranslateAnimation(0, screenWidth, 0, 0);
                animation.setDuration(200);
                llaySwitchMerchant.setVisibility(View.GONE);
                llaySwitchMerchant.setAnimation(animation);
            }
        }
    }

    final void onCameraLongClick() {
        // Both dialog choices go through SingleModel or MutipleModel, which also persist the new
        // mode.
        DialogUtil.showCameraModelDialog(ActivityResidentMain.this, new DialogUtil.onCameraModelChooseListener() {
            @Override public void onSingleModle() {
                SingleModel();
            }

            @Override public void onMultipleModle() {
                MutipleModel();
            }
        });
    }

    /**
     * Runs on EXECUTOR rather than through exec(), so saves are serialized with each other.
     */
    void saveLocalOrderAsyn(final String photoPath) {
        new BaseAsyncTask<Void, Void, LocalOrder>() {

            long num;

            @Override protected LocalOrder workInBackground(Void... params) {
                LocalOrder order = saveLocalOrder(photoPath);
                num = DBInstance.getOrderNum();
                return order;
            }

            @Override protected void onPostWork(LocalOrder order) {
                updateOrderUI(order, num);
            }

        }.executeOnExecutor(EXECUTOR);
    }

    /**
     * Runs on the background thread. It returns null when the cap is reached or the insert throws
     * DbException. The merchant id is read from the current SupplierInfo at save time.
     */
    LocalOrder saveLocalOrder(String photoPath) {
        LocalOrder order = null;
        // Checked again here because continuous shooting can queue several saves that each passed
        // the check in camera() before any of them was inserted.
        if (DBInstance.getOrderNum() < MAX_ORDER) {
            try {
                LocalOrder newOrder = new LocalOrder();
                newOrder.setLocalCreatedTime(System.currentTimeMillis());
                newOrder.setPicturePath(photoPath);
                newOrder.setStatus(1);
                newOrder.setSupplier_id(SupplierInfo.get().getId());
                DBInstance.get().saveBindingId(newOrder);
                order = newOrder;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return order;
    }

    /**
     * Handles only successful results for photoTaker's request. The photo is compressed off the UI
     * thread, then its path is read and queued for saving.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == photoTaker.getCameraRequestCode()) {
            progressBar.setVisibility(View.VISIBLE);
            new BaseAsyncTask<Void, Void, Boolean>(ActivityResidentMain.this, true) {
                @Override protected Boolean workInBackground(Void... params) {
                    photoTaker.compressPhoto(ActivityResidentMain.this, intent);
                    return null;
                }

                @Override protected void onPostWork(Boolean result) {
                    super.onPostWork(result);
                    String filePath = photoTaker.getFilePath();
                    progressBar.setVisibility(View.GONE);
                    saveLocalOrderAsyn(filePath);
                }

                @Override protected void onPostException(Exception e) {
                    e.printStackTrace();
                    // A compression failure surfaces only as a short toast of the exception
                    // message.
                    Toasts.shortToast(getApplicationContext(), e.getMessage());
                }
            }.exec();

        }
    }

    /**
     * With the merchant panel open, back unchecks the switch, which slides the panel out, and
     * returns true; otherwise it returns false.
     */
    @Override protected boolean onInterceptBack() {
        if (tbSwitchMerchant.isChecked()) {
            tbSwitchMerchant.setChecked(false);
            return true;
        }
        return false;
    }

    final void SingleModel() {
        tvModelCamera.setText("单拍");
        CAMERA_MODEL = 1;
        sharePreference.edit().putInt("camera_model", CAMERA_MODEL).commit();
        tvSingleModel.setVisibility(View.VISIBLE);
        // The removed fragment stays referenced in cameraFragment, so MutipleModel can put it
        // back.
        getFragmentManager().beginTransaction().remove(cameraFragment).commit();

    }

    final void MutipleModel() {
        tvModelCamera.setText("连拍");
        CAMERA_MODEL = 0;
        sharePreference.edit().putInt("camera_model", CAMERA_MODEL).commit();
        tvSingleModel.setVisibility(View.GONE);
        // replace installs the fragment in the container whether or not it is currently attached.
        getFragmentManager().beginTransaction().replace(R.id.camera_fragment, cameraFragment).commit();
    }

    /**
     * Rebuilds the tiles from the first ResidentInfo's suppliers and returns true when there is at
     * least one. An empty list gives a toast and false, which callers use to skip opening the
     * panel.
     */
    final boolean getSupplierInformation() {
        boolean isGetSuccess = false;
        // Old tiles are cleared first, so repeated calls do not duplicate merchants.
        llayMerchantGroup.removeAllViewsInLayout();
        List<SupplierInfo> suppliers;
        ResidentInfo ri = ResidentInfo.get().get(0);
        suppliers = ri.getSuppliers();
        if (suppliers.size() != 0) {
            isGetSuccess = true;
            for (SupplierInfo supplier : suppliers) {
                addMerchantItem(supplier);
            }
        } else {
            Toasts.longToast(getActivity(), "商家信息获取失败！");
        }
        return isGetSuccess;
    }

    private void addMerchantItem(final SupplierInfo info) {
        TextView textView = new TextView(getActivity());
        // Each tile is sized, spaced and padded in dp (80 by 120, 8 left margin, 4 padding),
        // converted to pixels through DensityUtils.dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 80),
                DensityUtils.dip2px(getActivity(), 120));
        params.setMargins(DensityUtils.dip2px(getActivity(), 8), 0, 0, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        textView.setText(info.getName());
        int pading = DensityUtils.dip2px(getActivity(), 4);
        textView.setPadding(pading, pading, pading, pading);
        textView.setBackgroundColor(0xFFFFFFFF);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(2);
        textView.setTextColor(Color.BLACK);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A tap shows the merchant's name and unchecks the switch, which slides the panel out and
        // may queue the first-time prompt. It then stores the merchant so later saves carry its
        // id.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tvCurrentResidentMerchant.setVisibility(View.VISIBLE);
                tvCurrentResidentMerchant.setText(info.getName());
                tbSwitchMerchant.setChecked(false);
                SupplierInfo.put(info);

            }
        });
        llayMerchantGroup.addView(textView);
    }
}
