/*
 * Wallet home screen. It shows a balance that can be masked, two four-column icon grids, a banner,
 * and a customer-service entry in the title bar. onCreate builds the title bar, grids and banner,
 * and onLayoutReady injects the WalletPresenter. Each onResume asks the presenter to load the
 * wallet. The presenter reports back through the WalletDataView callbacks: showWallet,
 * showTransporterWallet, showWalletError, showWalletStatus and close. Whether the balance is shown
 * is stored per user in SharedPrefs, and it is forced to the masked form when the transporter's
 * income must be hidden. The four save/restore overrides catch any exception from the framework,
 * log it, and do not rethrow.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.onlineservice.ActivityOnlineGmWebView;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.delivery.pojo.account.MyWallet;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.wallet.adapter.MyWalletIconAdapter;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;

import app.core.click.ClickDebounceUtils;
import app.navigation.RouteNavigator;
import k.i.g.f.g0.wallet.view.WalletDataView;
import app.wallet.presenter.WalletPresenter;
import app.common.permission.RechargeMessages;
import app.common.permission.OrderDialogs;
import app.common.permission.WorkModeUtils;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.util3.UrlParamBuilder;
import app.util3.ViewUtils;
import app.logging.Logger2;

import org.jetbrains.annotations.NotNull;

/**
 * ARouter registers the activity under this path, so it can be opened by route rather than by
 * class.
 */
@Route(path = "/myWallet/activity")
public class ActivityMyWallet extends ImdadaActivity implements WalletDataView {

    /**
     * These views are filled by ActivityMyWallet_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.content)
    public View vContent;
    @BindView(R.id.gc_balance)
    public GroupCell tvBalance;
    @BindView(R.id.fy_balance)
    public View vBalance;
    @BindView(R.id.rv_icons_middle)
    public RecyclerView rvIconsMiddle;
    @BindView(R.id.rv_icons_bottom)
    public RecyclerView rvIconsBottom;
    @BindView(R.id.banner)
    public BannerView bannerView;
    @BindView(R.id.cbBalanceToggle)
    public CheckBox cbBalanceToggle;

    /**
     * Injected in onLayoutReady through openMyWallet; onResume, the click handlers and the dialog
     * callback all call it.
     */
    public WalletPresenter presenter;
    /**
     * Both adapters start empty in createIconAdapter and get their contents from each showWallet
     * call.
     */
    public MyWalletIconAdapter middleAdapter;
    public MyWalletIconAdapter bottomAdapter;


    /**
     * 债务还款成功通知反馈
     */
    @Override
    public void onDebtRepaySuccess(DebtRepayCommitSuccessEvent event) {
        String message = RechargeMessages.getRechargeSuccessMessage();
        // An alert with a single "i know" button; tapping it, or touching outside the dialog,
        // dismisses it.
        new MultiDialogView("onDebtRepayCommitSuccess", this.getString(R.string.debt_repay_success), message, null,
                null, new String[]{this.getString(R.string.i_know)}, this, MultiDialogView.Style.Alert, 4, new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object nameObject, int position) {
                // Only position 0 exists, because only one button label is passed. It reloads the
                // wallet with false, where onResume passes true.
                switch (position) {
                    case 0:
                        presenter.loadWallet(false);
                        break;
                }
            }
        }).setTouchOutsideCancel(true).show();
    }

    /**
     * 打开余额页面
     */
    @Override
    public void showTransporterWallet(@NotNull final MyWallet.TransporterWallet transporterWallet) {
        // Navigation to the balance page happens only after the presenter hands back the wallet
        // data.
        RouteNavigator.openBalance(transporterWallet);
    }

    /**
     * 点击余额区域
     */
    @OnClick(R.id.fy_balance)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fy_balance:
                // Logs the current work mode with the tap before the presenter is asked for the
                // balance.
                AppLogSender.setRealTimeLog("1006356", EventParams.of("workMode", WorkModeUtils.getWorkMode()).getParams());
                // The presenter answers through showTransporterWallet, which opens the balance
                // page.
                presenter.showTransporterWallet();
                break;
            default:
        }
    }

    @Override
    public void showWallet(MyWallet wallet) {
        // A null wallet is ignored, so whatever was shown before stays on screen.
        if (wallet == null) {
            return;
        }

        final MyWallet.TransporterWallet transporterWallet = wallet.getTransporterWallet();
        // A logged-out user gets a toast and the page closes, so the per-user key below is never
        // built without a user.
        if (!Transporter.isLogin()) {
            DDToast.s("请登录");
            finish();
            return;
        }
        Transporter transporter = Transporter.get();

        // The key is per user: user id 42 gives "key_my_wallet_eye_toggle42". The checkbox
        // listener below writes back to this same key.
        final String key_balance_toggle = "key_my_wallet_eye_toggle" + Transporter.getUserId();
        // 是否显示钱包余额（默认隐藏）
        boolean isShowBalance = SharedPrefs.getInstance().getBoolean(key_balance_toggle, false);
        // 根据缓存判断钱包余额显示隐藏
        if (isShowBalance && !transporter.needHideIncome()) {
            tvBalance.setText(transporterWallet.getBalance());
            cbBalanceToggle.setChecked(true);
        } else {
            tvBalance.setText(getString(R.string.four_stars));
            cbBalanceToggle.setChecked(false);
        }
        // When income is hidden, the balance area is disabled, so onClick cannot open the balance
        // page.
        vBalance.setEnabled(!transporter.needHideIncome());

        // setNewData replaces each grid's whole list instead of appending to it.
        middleAdapter.setNewData(wallet.getMidIcons());
        bottomAdapter.setNewData(wallet.getBottomIcons());

        bannerView.setDisplayBanners(wallet.getBanners());

        // 是否需要隐藏余额
        if (transporter.needHideIncome()) {
            // With income hidden, the toggle is also hidden, so the user cannot unmask the
            // balance.
            ViewUtils.setVisible(false, cbBalanceToggle);
        } else {
            ViewUtils.setVisible(true, cbBalanceToggle);
        }

        // 切换余额显示
        cbBalanceToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                tvBalance.setText(getString(R.string.four_stars));
            } else {
                tvBalance.setText(transporterWallet.getBalance());
            }
            //保存为缓存
            SharedPrefs.getInstance().putBoolean("key_my_wallet_eye_toggle" + Transporter.getUserId(), isChecked);
        });
    }

    @Override
    public void onLayoutReady() {
        // Gives this activity its presenter; the presenter must be set before onResume calls
        // loadWallet.
        getActivityComponent().openMyWallet(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar();
        setupIconLists();
        bannerView.setSourceType(2);
        // Passing the lifecycle lets the banner tie its looping to the activity's lifecycle.
        bannerView.setLoopIfNeeded(getLifecycle());
    }

    public final void setupTitleBar() {
        setTitle("我的钱包");
        // The right-hand title view is inflated from its own layout, and its tv_kefu text is the
        // customer-service entry.
        View customView = setCustomView(R.layout.kefu_right_title, null);
        TextView tvKefu = customView.findViewById(R.id.tv_kefu);
        tvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps in quick succession are ignored, so customer service is not loaded
                // twice.
                if (ClickDebounceUtils.isFastClick(view)) {
                    return;
                }
                AppLogSender.setRealTimeLog("1006327", "");
                presenter.loadCustomerService();
            }
        });
    }

    public final void setupIconLists() {
        middleAdapter = createIconAdapter(rvIconsMiddle, true);
        bottomAdapter = createIconAdapter(rvIconsBottom, false);
    }

    public final MyWalletIconAdapter createIconAdapter(RecyclerView recyclerView, boolean isMiddle) {
        // The two grids differ only in item layout; they share the click handling and the
        // four-column layout.
        int layoutResId = isMiddle ? R.layout.item_wallet_middle_icon : R.layout.item_wallet_bottom_icon;
        MyWalletIconAdapter adapter = new MyWalletIconAdapter(layoutResId, new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's own data at the tapped position, so it
                // matches the list last given to setNewData.
                MyWallet.WalletIconInfo iconInfo = (MyWallet.WalletIconInfo) adapter.getData().get(position);
                onWalletIconClick(iconInfo);
                if (iconInfo != null) {
                    // The log entry records the icon's text and url, and is skipped when the item
                    // is null.
                    AppLogSender.setAccumulateLog("1106029",
                            EventParams.create().put("iconText", iconInfo.getIconText()).put("url", iconInfo.getUrl()).getParams());
                }
            }
        });
        // Four columns: for example, six icons fill one row of four and a second row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * 点击图标
     */
    public void onWalletIconClick(@NotNull MyWallet.WalletIconInfo icon) {
        try {
            // WeChat links open a dialog. Any other url is parsed as a URI and handed to ARouter.
            if (UrlParamBuilder.isWechatLink(icon.getUrl())) {
                AppLogSender.setRealTimeLog("1006263",
                        EventParams.create().put("scene", 0).put("workMode", WorkModeUtils.getWorkMode()).put("source", "walletCenterIcon").getParams());
                OrderDialogs.showWechatDialog(this, icon.getUrl(), 7);
            } else {
                Uri uri = Uri.parse(icon.getUrl());
                ARouter.getInstance()
                        .build(uri)
                        .navigation();
            }
        } catch (Exception e) {
            DDToast.s("页面未找到，请稍后再试");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activiy_my_wallet_new;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogSender.setAccumulateLog("1106027", "");
        // The wallet is reloaded on every resume, so returning from a sub-page shows fresh data.
        presenter.loadWallet(true);
    }

    // <editor-fold desc="钱包接入自闭合">

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showWalletError(@NotNull String url) {
        // On a wallet error, the presenter's url opens in the online service web view.
        startActivity(ActivityOnlineGmWebView.getLaunchIntent(getActivity(), url));
    }

    @Override
    public void showWalletStatus(int status) {
        // status goes straight to setVisibility, so the presenter must pass View.VISIBLE,
        // INVISIBLE or GONE.
        vContent.setVisibility(status);
    }

    // </editor-fold>
    //#######################解决onSaveInstanceState异常trycatch##############################

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        // Exceptions from saving state are caught and logged instead of crashing the activity. The
        // type and tag fields tell the four overrides apart.
        try {
            super.onSaveInstanceState(paramBundle);
        } catch (Exception e) {
            AppLogSender.sendLogNew(1202059, EventParams.create().put("pageName", ActivityMyWallet.class.getCanonicalName())
                    .put("bundleS", paramBundle.toString()).put("type", "onSaveInstanceState1").put("errorMessage", e.getMessage()).getParams());
            Logger2.logMessage("SaveRestoreException-onSave1", e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle,
                                    PersistableBundle paramPersistableBundle) {
        try {
            // Same handling as the single-bundle version, but the persistable bundle is also
            // logged.
            super.onSaveInstanceState(paramBundle, paramPersistableBundle);
        } catch (Exception e) {
            AppLogSender.sendLogNew(1202059, EventParams.create().put("pageName", ActivityMyWallet.class.getCanonicalName())
                    .put("bundleS", paramBundle.toString()).put("bundleP", paramPersistableBundle.toString()).put("type", "onSaveInstanceState2")
                    .put("errorMessage", e.getMessage()).getParams());
            Logger2.logMessage("SaveRestoreException-onSave2", e.getMessage());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle paramBundle) {
        try {
            // Exceptions from restoring state are caught and logged, so the page opens without its
            // saved view state.
            super.onRestoreInstanceState(paramBundle);
        } catch (Exception e) {
            AppLogSender.sendLogNew(1202059, EventParams.create().put("pageName", ActivityMyWallet.class.getCanonicalName())
                    .put("bundleS", paramBundle.toString()).put("type", "onRestoreInstanceState1").put("errorMessage", e.getMessage()).getParams());
            Logger2.logMessage("SaveRestoreException-onRestore1", e.getMessage());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle paramBundle,
                                       PersistableBundle paramPersistableBundle) {
        try {
            // Exceptions are caught and logged; the Logger2 tag marks this as the
            // persistable-bundle restore.
            super.onRestoreInstanceState(paramBundle, paramPersistableBundle);
        } catch (Exception e) {
            AppLogSender.sendLogNew(1202059, EventParams.create().put("pageName", ActivityMyWallet.class.getCanonicalName())
                    .put("bundleS", paramBundle.toString()).put("bundleP", paramPersistableBundle.toString()).put("type", "onSaveInstanceState2")
                    .put("errorMessage", e.getMessage()).getParams());
            Logger2.logMessage("SaveRestoreException-onRestore2", e.getMessage());
        }
    }
    //#######################解决onSaveInstanceState异常trycatch##############################
}
