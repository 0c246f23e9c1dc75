/*
 * Runs the home screen: a custom action bar, a side drawer, a verification banner, the bottom
 * buttons and a task-list fragment that does the actual list loading through RefreshTaskOperator.
 * Login state, read from Transporter and User, decides what is shown. onCreate, onResume,
 * onNewIntent and the login and register events re-run the same helpers (updateBottomLayout,
 * updateIndexDialog, startNettyIfNeed, refreshDadaDetail) to bring the views in line with that
 * state. Server replies and pushes arrive as EventBus events and local broadcasts, which switch
 * the assign, refresh and recommend buttons, the badges and the tiro icon. It also starts
 * background services and reacts to screen on/off and Wi-Fi changes.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import com.sdk.ResumeHook;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.DrawerToggleActivity;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewOrderFilterSetting;
import com.velvafen.mobile.android.activity.tiro.TiroHelper;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.android.event.DeteleTaskEvent;
import com.velvafen.mobile.android.event.DialogIndexEvent;
import com.velvafen.mobile.delivery.event.GetNewRecommendTaskEvent;
import com.velvafen.mobile.android.event.GetPromptInfoEvent;
import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.android.event.LoginSuccessEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RegisterSuccessEvent;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.android.event.ShowPushImaxEvent;
import com.velvafen.mobile.android.event.TiroDismissEvent;
import com.velvafen.mobile.android.event.TiroShowEvent;
import com.velvafen.mobile.android.event.UpdateHomeButtonEvent;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.basic.module.immortal.PlayerMusicService;
import com.velvafen.mobile.android.hellodaemon.DaemonSinglePixelActivity;
import com.velvafen.mobile.android.blacktech.utils.ScreenReceiverUtil;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.http.IndexDialogApi;
import com.velvafen.mobile.android.operation.RefreshTaskOperator;
import com.velvafen.mobile.android.pojo.IndexDialogInfo;
import com.velvafen.mobile.delivery.pojo.NoticeNumber;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.router.RouterChecker;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IServerApiV1;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.AnimotionUtils;
import com.velvafen.mobile.android.utils.CommonUtil;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.DadaDebugUtil;
import com.velvafen.mobile.android.utils.DadaPrefsUtil;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.MonitorActionsUtil;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.event.TransPackEvent;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.config.UrlConfig;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.netty.NettyClient;
import com.velvafen.mobile.library.netty.model.PushUploadDataManager;
import com.velvafen.mobile.library.netty.model.TransPack;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.pelbeza.commons.tools.report.MultiProcessSharedPreferences;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.utils.ThreadPoolManager;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.library.utils.XLogProxy;
import app.drawable.CircleDrawable;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.monitor.MonitorManager;
import com.velvafen.mobile.monitor.easyburied.EasyBuriedEvent;
import com.velvafen.mobile.monitor.event.SendMonitorAppLogEvent;
import com.velvafen.mobile.monitor.pojo.EventInfo;
import com.velvafen.mobile.monitor.pojo.EventMonitorRootRule;
import com.lidroid.xutils.exception.BaseException;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Toasts;
import com.pelbeza.commons.tools.TrafficStatsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页由侧边栏+header+底部按钮实现
 * 首页中间的界面由FragmentNewTaskNoSleep实现，刷新操作交给它实现
 */
@Route(path = "/main/activity")
public class ActivityMain extends DrawerToggleActivity implements FragmentNewTaskNoSleep.DataListener {


  private static final String TAG = "ActivityMain";
  /**
   * False until the first onResume completes. While it is false, onResume always refreshes the
   * task fragment; after that it refreshes only when no Transporter is stored.
   */
  private boolean firstLoginRefresh = false;
  /**
   * Inflated once in updateTitle and reused. onHandleNoticeNumberEvent looks up the unread badge
   * inside it, so it must exist before notice events arrive; onCreate builds it before it asks for
   * unread counts.
   */
  private View titleView;
  Handler handler = new Handler();
  @BindView(R.id.tv_recommend_count)
  TextView tvRecommendCount;
  @BindView(R.id.ll_my_task)
  View llMyTask;
  @BindView(R.id.ll_order_setting)
  View llOrderSetting;
  /**
   * defaultHelper keeps flags such as the last push-switch check time, the white-setting tip and
   * the button order, while packageHelper caches the order-filter prompt text.
   */
  SharedPreferencesHelper defaultHelper = SharedPreferencesHelper.getDefaultInstance();
  SharedPreferencesHelper packageHelper = SharedPreferencesHelper.getPackageNameInstance();

  @Inject
  IDadaApiV2 dadaApiV2;
  @Inject
  IDadaApiV3 dadaApiV3;
  @Inject
  IDialogUtil dialogUtil;
  @Inject
  IServerApiV1 serverApiV1;
  @Inject
  IAssignUtils assignUtils;
  // 首页内容View
  @BindView(R.id.view_new_order_fragment)
  FrameLayout container;
  @BindView(R.id.login_tv)
  LinearLayout loginLL;
  @BindView(R.id.logged_in_ll)
  View loggedLL;
  @BindView(R.id.line_view)
  View lineView;
  @BindView(R.id.mytask_colleact_tv)
  TextView mytaskTV;
  @BindView(R.id.iv_refresh)
  ImageView ivRefresh;
  @BindView(R.id.view_red_point)
  View vRedPoint;
  @BindView(R.id.vCloseVerify)
  View vCloseVerify;
  @BindView(R.id.tvVerifyStatus)
  TextView tvVerifyStatus;
  @BindView(R.id.tvVerifyContent)
  TextView tvVerifyContent;
  @BindView(R.id.btnAction)
  TextView btnAction;
  @BindView(R.id.viewVerify)
  View viewVerify;
  /** The certification row that the popup menu (popup/MainPopupWindow) shows for statuses 1 and 4. */
  @BindView(R.id.certLL)
  public View certLL;
  @BindView(R.id.vRecommend)
  View vRecommend;
  @BindView(R.id.vOpenAssign)
  View vOpenAssign;
  @BindView(R.id.vRefresh)
  View vRefresh;
  @BindView(R.id.vFieldTraining)
  View vFieldTraining;
  @BindView(R.id.v_tiro)
  View vTiro;

  /**
   * Created lazily by VerifyActionListener for the take-photo action and kept here so
   * onActivityResult can match its camera request code.
   */
  PhotoTaker photoTaker;
  /**
   * The task fragment seen through RefreshTaskOperator. It is set in onCreate, and onResume and
   * most handlers call it without a null check, so it must be assigned before they run.
   */
  RefreshTaskOperator fragment;
  /**
   * Latest banner data from a status-1 DialogIndexEvent. The photo upload in onActivityResult
   * reads its button URL and data.
   */
  IndexDialogInfo info;
  /**
   * The assign switch inside titleView. It is looked up and given its click listener only once,
   * even though updateTitle runs again on each new intent.
   */
  private View vAssign;
  private Fragment taskFragment;
  int recommendOrderCount; //推荐的情况下，新到单推荐次数被拦截
  private ImageView dianIV;
  /**
   * Set true by a TiroShowEvent. While true, onResume re-checks the tiro dialog and reloads
   * transporter details; it is cleared when onResume finds the user logged out.
   */
  private boolean isNeedCheckTiroNew;
  private final float TIRO_TRANSLATION_X = 0;
  /**
   * Puts the caller's origin in the "from" extra, which onNewIntent compares with from_login and
   * from_register. It stores is_first=false and finishes the calling activity.
   */
  public static void startToMain(Activity activity, String from) {
    Intent intent = new Intent();
    intent.setClass(activity, ActivityMain.class);
    intent.putExtra("from", from);
    activity.startActivity(intent);
    SharedPreferencesHelper.getDefaultInstance().putBoolean("is_first", false);
    activity.finish();
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_main_new;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so the injected APIs and utilities are already set
    // when the base-class setup and the code below use them.
    getActivityComponent().inject(this);
    super.onCreate(savedInstanceState);
    eventBus.register(this);

    Intent intent = getIntent();
    // An intent with this specific action finishes the activity. finish() only schedules the
    // close, so the rest of onCreate still runs.
    if (intent.getAction() != null) {
      if (intent.getAction().equals("关闭")) {
        finish();
      }
    }

    //后台启动bugly
    ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
      @Override
      public void run() {
        // Crash reporting is set up on a pool thread, so its setup work stays off the main thread.
        initCrashReport();
      }
    });

    DadaApplication.getInstance().cancelNotification("order_notification");
    updateBottomLayout();
    FragmentManager fragmentManager = getSupportFragmentManager();
    // After recreation the fragment manager has already restored the fragment tagged noSleep.
    // Looking it up by tag avoids adding a second copy on top of it.
    if (savedInstanceState != null)
      taskFragment = fragmentManager.findFragmentByTag("noSleep");
    if (taskFragment == null) {
      // getUIModel resets the assign pull version to 0 before it creates a fresh
      // FragmentNewTaskNoSleep.
      taskFragment = getUIModel();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.new_order_fragment, taskFragment, "noSleep").commit();
    }
    // fragment is only assigned when the hosted fragment implements RefreshTaskOperator.
    if (taskFragment instanceof RefreshTaskOperator) {
      fragment = (RefreshTaskOperator) taskFragment;
    }
    initPromoView();
    updateTitle();
    dialogUtil.checkHasGpsDevice(this);
    //显示tip
    dialogUtil.showRootTip(this, "我知道了", null);
    //根据情况开启netty
    startNettyIfNeed();
    // Both receivers registered here are unregistered in onDestroy: the local one for assign
    // timeout and status changes, and the system one for Wi-Fi state.
    manage = LocalBroadcastManager.getInstance(Container.getContext());
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("over_time_assgin");
    intentFilter.addAction("assign_status_change");
    manage.registerReceiver(broadcastReceiver, intentFilter);
    IntentFilter filter1 = new IntentFilter();
    filter1.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    registerReceiver(wifiStateReceiver, filter1);

    getUnreadMsmCnt();
    serverApiV1.appPointEventList();

    // Posted to the main looper, so the shortcut check and router jump run after onCreate has
    // returned.
    handler.post(new Runnable() {
      @Override
      public void run() {
        CommonUtil.addShortCutIfNeed(ActivityMain.this.getActivity());
        RouterChecker.needGoRouter();
      }
    });

    //屏幕监听
    if (ConfigUtil.getIntParamValue("register_screen_listener", 1) == 1) {
      // Registered only when the register_screen_listener config is 1, which is also its default.
      mScreenListener = new ScreenReceiverUtil(this);
      mScreenListener.startListening(mScreenListenerer);
    }
    // 定期上报通知开关状态
    if ((System.currentTimeMillis() - defaultHelper.getLong("last_check_push_switch_time", 0))
        > ConfigUtil.getIntParamValue("check_push_switch_interval", 6 * 60 * 60) * 1000) {
      // With the default interval of 6*60*60 = 21600 seconds, the limit is 21,600,000 ms, which is
      // six hours. On the very first run the stored time is 0, so the check passes at once. The
      // notification-enabled state is queued under log code 21010, and the time is saved to
      // restart the interval.
      AppLogSender.setAccumulateLog("21010", PushUploadDataManager
          .makePushStateMsg(NotificationManagerCompat.from(this).areNotificationsEnabled()));
      defaultHelper.putLong("last_check_push_switch_time", System.currentTimeMillis());
    }
  }

  //清除已分配但被关闭的任务
  final void clearTask() {
    if (fragment != null) {
      fragment.clearTask();
    }
  }

  private Fragment getUIModel() {
    // Resets the pull version so that the new fragment starts its assign pulls from zero.
    assignUtils.setPullVersion(0);
    return new FragmentNewTaskNoSleep();

  }

  final void initCrashReport() {
    Context context = getApplicationContext();
    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
    strategy.setAppVersion(PhoneInfo.versionName);
    CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", DevUtil.isDebug(), strategy);
    // With no Transporter the id is 0, and any id that is not positive is reported as "no user".
    long userId = Transporter.get() == null ? 0L : Transporter.get().getId();
    CrashReport.setUserId(userId > 0L ? Long.toString(userId) : "no user");
    CrashReport.putUserData(context, "IsDebug", "false");
    CrashReport.putUserData(context, "TeleOperator", NetworkUtil.getWirelessCarriers());
    CrashReport.putUserData(context, "CityCode", PhoneInfo.cityCode + "");
    CrashReport.putUserData(context, "NetworkName", NetworkUtil.getNetworkType());
  }


  /**
   * When logged out, the banner is just hidden. When logged in, the server is asked for the banner
   * content, which onHandleDialogIndexEvent applies when it arrives with status 1.
   */
  private void updateIndexDialog() {
    if (!Transporter.isLogin()) {
      if (viewVerify.getVisibility() == View.VISIBLE) {
        viewVerify.setVisibility(View.GONE);
      }
    } else {
      if (Transporter.get() != null) {
        dadaApiV1.dialogIndex(Transporter.get().getId(), this);
      }
    }
  }


  @Subscribe
  public void onHandleDialogIndexEvent(DialogIndexEvent event) {
    // Only status 1 is applied. Other statuses leave the banner and info as they are.
    if (event.getStatus() == 1) {
      info = event.getBody().getContentAs(IndexDialogInfo.class);
      updateVerifyView(info);
    }
  }


  private void startNettyIfNeed() {
    // A socket address is requested only when all three hold: the user is logged in, netty_open is
    // 1 (its default), and the client is not already connected.
    boolean loginCondition = Transporter.isLogin();
    boolean nettyCondition = ConfigUtil.getIntParamValue("netty_open", 1) == 1;
    if (loginCondition && nettyCondition && !NettyClient.getInstance().isConnected()) {
      dadaApiV3.getSocketAddress();
    }
  }

  private void updateTitle() {
    // titleView is built only once, so repeated calls from onNewIntent reuse the same action-bar
    // view.
    if (titleView == null)
      titleView = View.inflate(getActivity(), R.layout.view_actionbar, null);
    if (vAssign == null) {
      vAssign = titleView.findViewById(R.id.order_switch_ll);
      vAssign.setOnClickListener(new AssignClickListener(this));
    }

    // The notice icon's click and long-click listeners are set again on every call. This does no
    // harm because each set replaces the previous listener.
    titleView.findViewById(R.id.iv_notice).setOnClickListener(new NoticeClickListener(this));
    // Returning false leaves the long press unconsumed, so the normal click that opens the notice
    // screen still fires after it, including in debug builds.
    titleView.findViewById(R.id.iv_notice).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (DevUtil.isDebug())
          DadaDebugUtil.showDialog(ActivityMain.this);
        return false;
      }
    });
    titleView.findViewById(R.id.iv_open_drawer).setOnClickListener(new DrawerClickListener(this));
    hideTitle();
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    androidx.appcompat.app.ActionBar.LayoutParams params = new androidx.appcompat.app.ActionBar.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
    getSupportActionBar().setCustomView(titleView, params);
    // Zero insets let the custom title view span the full toolbar width.
    toolbar.setContentInsetsAbsolute(0, 0);
    dianIV = this.findViewById(R.id.iv_dian);
    // A red circle 7 dp across, which starts hidden. The notice-count handler keeps it hidden in
    // both of its branches.
    dianIV.setImageDrawable(new CircleDrawable(Color.RED, ScreenUtils.dip2px(this, 7)));
    dianIV.setVisibility(View.GONE);

  }

  @Override
  protected void onResume() {
    super.onResume();

    // If the user is logged in but no Transporter is stored, onResume only starts login and
    // returns, which skips the refresh and the other steps below.
    if (Transporter.isLogin()) {
      refreshRedPoint();
      Transporter transporter = Transporter.get();
      if (transporter == null) {
        login();
        return;
      } else {
        // Details are reloaded only while new training is unfinished or the validation status is
        // not 3. A fully validated, trained transporter skips this request.
        if (!transporter.isPassNewTraining()
            || transporter.getValidation_status() != 3) {
          refreshDadaDetail(false);
        }
        updateAssignUi(!transporter.isSleep());
        refreshOrderListener();
        try {
          startService(AwsomeDaemonService.createStartIntent(this));
        } catch (Exception e) {
        }

        // An empty cache triggers a fetch through getPromptInfo. A cached string is shown right
        // away without asking the server.
        String promptInfo = packageHelper.getString("order_filter_prompt_info",
            "");
        if (TextUtils.isEmpty(promptInfo)) {
          getPromptInfo(new GetPromptInfoEvent());
        } else {
          fragment.showOrderFilterPromptInfo(promptInfo);
        }
        if (transporter.canApplyOfflineTraining()) {
          ViewUtils.visible(vFieldTraining);
        }
        //重新显示打开App的对话框,已经完成所有任务就灭移除tiro
        if (transporter.isMissionCompleted()) {
          // Once all missions are done, the tiro icon and its bottom dialog are removed.
          ViewUtils.gone(vTiro);
          TiroHelper.getInstance().destroyBottomDialog();
        } else {
          //从后台回来在检测
          if (isNeedCheckTiroNew) {
            TiroHelper.getInstance().checkNewTiroDialogIsShowing(this);
            getTransporterDetails();
          }
        }
      }
    } else {
      // Logged out: the assign switch, training entry and tiro icon are hidden, and tiro checks
      // stop until the next TiroShowEvent.
      ViewUtils.gone(vAssign);
      ViewUtils.gone(vFieldTraining);
      ViewUtils.gone(vTiro);
      isNeedCheckTiroNew = false;
      TiroHelper.getInstance().destroyBottomDialog();
    }

    // Because firstLoginRefresh becomes true just below, this refreshes on the first resume, and
    // later only while no Transporter exists.
    if (Transporter.get() == null || !firstLoginRefresh) {
      fragment.refresh();

    }
    if(!Transporter.isLogin()){
      fragment.showOrderListener(false);
    }
    firstLoginRefresh = true;
    // The static push cache gets a new list on each resume, so an imax push seen before pausing
    // can be fetched again.
    transPackCache = new ArrayList<>();
    updateIndexDialog();
    ResumeHook.onResume(this);
    updateBottomPosition();
    initXLog();
  }

  private void initXLog() {
    // The config value is read on a computation thread. XLog is set up on the main thread only
    // when open_xlog is 1; the default is 0.
    Observable.create(new ObservableOnSubscribe<Integer>() {
      @Override
      public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        e.onNext(ConfigUtil.getIntParamValue("open_xlog", 0));
      }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<Integer>() {
              @Override
              public void accept(Integer enable) throws Exception {
                if (enable == 1) {
                  XLogProxy.setLog(DadaApplication.getInstance());
                  XLogProxy.initXLog();
                }

              }
            });
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    updateBottomLayout();
    DadaApplication.getInstance().cancelNotification("order_notification");
    updateTitle();
    String openFrom = intent.getStringExtra("from");
    // A socket connection is only attempted when the screen is reopened from login or register;
    // other origins skip it.
    if ("from_login".equals(openFrom) || "from_register"
        .equals(openFrom))
      startNettyIfNeed();
    nfcallback();
    getUnreadMsmCnt();
  }


  private void nfcallback(){
    try {
      // This runs only for intents opened from a notification with a non-empty push_id. After the
      // server confirms the click, the stored message is marked ClickFeedback. Any error,
      // including a missing message, is caught and printed, so the screen is not interrupted.
      if("from_notification".equals(getIntentExtras().getString("source_from","")))
      {
        final String pushId = getIntentExtras().getString("push_id");
        if(!TextUtils.isEmpty(pushId))
        {
          DadaApi.pushClientV2_0().notificationClickCallBack(pushId, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody responseBody) {
              if(DevUtil.isDebug())
              {
                Toasts.shortToast("回调成功了");
              }
              try{
                PushMessage message = DBInstance.getMessage(pushId);
                message.setFeedback(PushMessage.FeedbackType.ClickFeedback);
                DBInstance.saveMessage(message);
              }catch (Throwable e){
                e.printStackTrace();
              }

            }
          });

        }
      }
    }catch (Throwable e){
      e.printStackTrace();
    }


  }

  /**
   * lineView is hidden in both branches. Only loggedLL and loginLL trade places.
   */
  final void updateBottomLayout() {
    if (Transporter.isLogin()) {
      ViewUtils.visible(loggedLL);
      ViewUtils.gone(loginLL);
      ViewUtils.gone(lineView);
    } else {
      ViewUtils.gone(loggedLL);
      ViewUtils.gone(lineView);
      ViewUtils.visible(loginLL);
    }
  }

  //验证框
  private void updateVerifyView(IndexDialogInfo info) {
    // Buttons are enabled or locked first, following the banner's operation limits, even when the
    // banner itself ends up hidden.
    setViewEnable(info.getOperationLimit());
    // The banner offset is 24 dp converted to pixels. The close listener, the action listener and
    // the photo upload all hide the banner with this same offset.
    int height = ScreenUtils.dip2px(getActivity(), 24);
    // The show animation and the 0→360 icon spin run only when the banner is not visible yet, so
    // repeated events just refresh the text. Hiding spins the icon back 360→0 and runs only if it
    // is visible.
    if (info.isDialogShow()) {
      //是否已经显示
      if (viewVerify.getVisibility() != View.VISIBLE) {
        AnimotionUtils.showViewWithAnimotion(viewVerify, height, height);
        if (AnimotionUtils.isMaterialDesignAvilable())
          AnimotionUtils.rotationView(vCloseVerify, 0, 360);
      }
      refreshVerifyStatus(info, height);
    } else {
      if (viewVerify.getVisibility() == View.VISIBLE) {
        if (AnimotionUtils.isMaterialDesignAvilable())
          AnimotionUtils.rotationView(vCloseVerify, 360, 0);
        AnimotionUtils.hideViewWithAnimotion(viewVerify, height, height);
      }
    }
  }

  private void refreshVerifyStatus(final IndexDialogInfo info, final int height) {
    findViewById(R.id.rlay_close).setOnClickListener(new VerifyCloseListener(this, info, height));
    tvVerifyStatus.setText(info.getTitle());
    tvVerifyContent.setText(info.getContent());
    // INVISIBLE keeps the close icon's space in the layout, so the text does not shift when
    // closing is not allowed.
    vCloseVerify.setVisibility(info.isCloseble() ? View.VISIBLE : View.INVISIBLE);
    final IndexDialogInfo.Button button = info.getButton();
    btnAction.setText(button.getText());
    btnAction.setOnClickListener(new VerifyActionListener(this, button, height, info));
  }

  private void setViewEnable(IndexDialogInfo.OperationLimit limit) {
    // Each limit flag is turned into a boolean by the limit object itself. When the menu is not
    // allowed, the drawer is locked closed.
    findViewById(R.id.ll_my_task).setEnabled(
        limit.isEnable(limit.getAccessMyTaskListEnable()));
    findViewById(R.id.iv_notice).setEnabled(
        limit.isEnable(limit.getAccessNotificationEnable()));
    drawerLayout.setDrawerLockMode(
        limit.isEnable(limit.getAccessMenuEnable()) ? DrawerLayout.LOCK_MODE_UNLOCKED
            : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    fragment.setBannerEnable(limit.isEnable(limit.getClickBannerEnable()));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are handled here.
    if (resultCode == Activity.RESULT_OK) {
      // A result whose code matches the camera request is treated as the banner photo. Every other
      // successful result, such as a return from login, register or notices, refreshes the bottom
      // layout.
      if (photoTaker != null && photoTaker.getCameraRequestCode() == requestCode) {
        photoTaker.dealwithPhoto(getActivity(), new PhotoTaker.OnDealPicListener() {
          @Override
          public void onSucceed(String file) {
            final IndexDialogInfo.ButtonParms parm = info.getButtonParms();
            // The photo is posted to the URL from the current banner info, together with its data,
            // while a progress message is shown. On success a dialog is shown and the banner is
            // hidden.
            IndexDialogApi.client(parm.getUrl()).post(ChainMap.map(parm.getData(), file).map(),
                new ResponseCallback(getActivity(), "正在上传...") {
                  @Override
                  public void onOk(ResponseBody b) {
                    final MultiDialogView dialog = new MultiDialogView("checkSelfPhoto",
                        getString(
                            R.string.upload_photo_success),
                        getString(
                            R.string.upload_photo_success_message),
                        getString(R.string.close), null,
                        new String[]{getString(
                            R.string.go_to_personal_center)},
                        getActivity(),
                        MultiDialogView.Style.Alert, 1,
                        new DialogItemClickListener(getActivity()) {
                          @Override
                          public void onDialogItemClick(Object tag,
                                                        int position) {
                            // Position 0 is the single "go to personal center" item, which opens
                            // the user's profile page in a web view.
                            if (position == 0) {
                              startActivity(ActivityWebView.createIntent(getActivity(),
                                  UrlConfig.getProfileHomeUrl() + User.get().getUserid() + "/"));
                            }
                          }
                        });
                    dialog.setCancelable(true).show();
                    if (AnimotionUtils.isMaterialDesignAvilable())
                      AnimotionUtils.rotationView(vCloseVerify, 360, 0);
                    final int height = ScreenUtils.dip2px(getActivity(), 24);
                    AnimotionUtils
                        .hideViewWithAnimotion(viewVerify, height, height);
                  }
                });
          }

          @Override
          public void onFile(String message) {
            // Failure path of photo processing. The message is only shown as a toast and the
            // banner stays visible.
            Toasts.shortToast(message);
          }
        });
      } else {
        updateBottomLayout();
      }
    }

  }

  /**
   * 拉取骑士详情并刷新界面
   * @param showProgress 为true时同时刷新订单列表
   */
  @Override
  public void refreshDadaDetail(final boolean showProgress) {
    // Without a logged-in user, only the bottom layout is refreshed.
    if (!User.isLogin()) {
      updateBottomLayout();
      return;
    }
    new HttpAsyTask<Void, Void>(getActivity()) {
      @Override
      protected ResponseBody workInBackground(Void... params) {
        // Runs on the background thread. A reply without a transporter keeps the stored one, and
        // the assign pull is toggled either way.
        ResponseBody detailResult = dadaApiV1.dadaDetail(User.get().getUserid());
        Transporter transporter = detailResult.getContentChildAs("transporter", Transporter.class);
        if (transporter == null) {
          Log.e("xxxxx", "fail load detail in 1");
        } else {
          Transporter.put(transporter);
        }
        assignUtils.toggleTaskAssignPull();
        return detailResult;
      }

      @Override
      public void onOk(ResponseBody ok) {
        updateBottomLayout();
        // showProgress=true also reloads the task list. Failures and exceptions are ignored and
        // leave the screen as it is.
        if (showProgress)
          fragment.refresh();
        if (!TextUtils.isEmpty(Transporter.get().getAvatar_url())) {
          PicassoUtil.load(getActivity(), Transporter.get().getAvatar_url()).into(ivDadaAvatar);
        }
        updateAssignUi(!Transporter.get().isSleep());
        refreshOrderListener();
      }

      @Override
      public void onFailed(ResponseBody errors) {
      }

      @Override
      protected void onPostException(Exception exception) {
      }
    }.exec();

  }

  public void deleteTaskById(long id) {
    if (fragment != null) {
      fragment.deleteTaskById(id);
    }
  }

  private LocalBroadcastManager manage;

  private void getUnreadMsmCnt() {
    // The count comes back as a ServiceNoticeEvent and is handled in onHandleNoticeNumberEvent.
    if (User.isLogin())
      dadaApiV1.noticeStatus(User.get().getUserid());
  }

  @Subscribe
  public void onHandleDeleteTaskEvent(DeteleTaskEvent event) {
    if (fragment != null) {
      fragment.deleteTaskById(event.taskId);
    }
  }

  @Subscribe
  public void onHandleNoticeNumberEvent(ServiceNoticeEvent event) {
    // Action 3 carries the unread count. Anything above 99 is shown as "99+", so 120 gives "99+"
    // and 5 gives "5". A count of 0 or a missing body hides the badge.
    if (event.getAction() == 3
        && event.isSuccess()) {
      NoticeNumber notice = event.getBody().getContentAs(
          NoticeNumber.class);
      if (notice != null && notice.getUnreadCnt() > 0) {
        TextView smsTV = titleView.findViewById(R.id.sms_count_tv);
        smsTV.setVisibility(View.VISIBLE);
        smsTV.setText(notice.getUnreadCnt() > 99 ? "99+" : (notice.getUnreadCnt() + ""));
        dianIV.setVisibility(View.GONE);
      } else {
        TextView smsTV = titleView.findViewById(R.id.sms_count_tv);
        smsTV.setVisibility(View.GONE);
        dianIV.setVisibility(View.GONE);
      }
    }
    // Action 4 with a positive category asks for the unread count again, which then arrives as
    // action 3.
    if (event.getAction() == 4
        && event.isSuccess()
        && event.getCategoryId() > 0) {
      getUnreadMsmCnt();
    }
  }

  @OnClick(R.id.btn_combine_register_btn)
  void register() {
    // Request code 2. A successful return falls through to updateBottomLayout in onActivityResult.
    startActivityForResult(createIntent(ActivityRegister.class), 2);
  }

  @OnClick(R.id.btn_combine_login_btn)
  @Override
  protected void login() {
    super.login();
  }

  @OnClick(R.id.iv_refresh)
  void refresh(View v) {
    //用户未定位成功
    if (!PhoneInfo.hasLocated() && v != null) {
      Toasts.shortToast("暂时无法获取你的位置，请退出应用后重试");
      return;
    }
    // The refresh icon spins 180° over 200 ms as feedback before the fragment reloads.
    AnimotionUtils.rotationView(ivRefresh, 0, 180).setDuration(200);
    fragment.refresh();
    //上报下拉刷新
    MonitorActionsUtil.getInstance().monitorNotificationRefresh(this);
  }

  @OnClick({R.id.ll_order_setting})
  void go2OrderSetting() {
    if (!Transporter.isLogin()) {
      login();
    } else {
      startActivity(createIntent(ActivityNewOrderFilterSetting.class));
    }
  }

  @Subscribe
  public void onHandleOrderOperationEvent(OrderOperationEvent event) {
    // Only successful operations that end in order status 1 or 8 reload the list. Passing
    // ivRefresh means the location check and its toast still apply.
    if (event.isSuccess()
        && (event.orderStatus == 1 || event.orderStatus == 8)) {
      refresh(ivRefresh);
      refreshRedPoint();
    }
  }

  /**
   * Static, so it is shared by every instance of this activity. It de-duplicates imax pushes
   * through TransPack.equals and is cleared in onPause.
   */
  private static List<TransPack> transPackCache = new ArrayList<>();

  @Subscribe
  public void onNettyMessageEvent(TransPackEvent event) {
    DevUtil.d(TAG, "onNettyMessageEvent.event["
        + JsonSerializer.toJson(event) + "]");
    if (event != null && event.getTransPack() != null) {
      TransPack transpack = event.getTransPack();
      if (transpack != null && transpack.getTransData() != null) {
        String action = transpack.getTransData().getAction();
        // A config-update push reloads the app configs at once.
        if ("app.config.update".equals(action)) {
          ConfigUtil.updateConfigs(0);
        }

        // Each distinct imax push asks the server for its content only once until the cache is
        // cleared.
        if ("transporter.imax.push".equals(action) && !transPackCache.contains(transpack)) {
          dadaApiV2.getPushPromoteImax(transpack.getTransData().getActionData());
          transPackCache.add(transpack);
        }
      }
    }
  }

  @Subscribe
  public void onShowPushImaxEvent(ShowPushImaxEvent event) {
    if (event != null && event.imax != null) {
      Intent intent = ActivityIMAX.getLaunchIntent(getActivity(), event.imax);
      startWithNewAnimation(getActivity(), intent, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
  }

  /**
   * Monitor events are handled on an EventBus background thread, off the main thread.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onMonitorInfoEvent(EventInfo info) {
    MonitorManager.getInstance()
        .handle(Container.getContext(), info, HttpInterceptor.buildHeaders(), DevUtil.isDebug());
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onGetRootRule(EventMonitorRootRule event) {

    // Nothing happens unless use_monitor is 1; its default is 0. Wi-Fi data is saved and uploaded
    // only while on Wi-Fi.
    if (ConfigUtil.getIntParamValue("use_monitor", 0) == 1) {
      MonitorManager manager = MonitorManager.getInstance();
      //init monitor config
      manager.init(DadaPrefsUtil.initMonitorConfigInfo(DadaConfigUtil.initMonitorConfigInfo()));
      //每天检测是否采集与上传
      manager.uploadEveryDayMonitor();
      //wifi上监测并上传wifi表
      if (NetworkUtil.isNetworkWIFI(this)) {
        //do one save
        MonitorManager.getInstance().doOneSave(this, DevUtil.isDebug());
        manager.uploadWifiMonitor();
      }
    }
  }

  @Subscribe
  public void onSendMonitorAppLogEvent(SendMonitorAppLogEvent event) {
    AppLogSender.setAccumulateLog("11000", event.data);
  }

  @Subscribe
  public void onGotoLoginEvent(GotoLoginEvent event) {
    // The login screen opens 500 ms after closeDrawer(), which lets this screen shut down first. The
    // daemon service is stopped right away.
    Container.getHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        login();
      }
    }, 500);
    closeDrawer();
    AwsomeDaemonService.shutdown();
  }

  @Subscribe
  public void onLoginSuccessEvent(LoginSuccessEvent event) {
    try {
      // The service start is wrapped in try/catch, so a failure to start it does not stop the
      // login refresh below.
      startService(AwsomeDaemonService.createStartIntent(this));
    } catch (Exception e) {
    }
    updateBottomLayout();
    updateIndexDialog();
    startNettyIfNeed();
    refreshDadaDetail(false);
    updateMineView();
    serverApiV1.appPointEventList();
    // The recommend count is reset so that updateAssignUi can show the normal assign buttons
    // again.
    recommendOrderCount = 0;
    fragment.refresh();
  }

  @Subscribe
  public void onRegisterSuccessEvent(RegisterSuccessEvent event) {
    try {
      startService(AwsomeDaemonService.createStartIntent(this));
    } catch (Exception e) {
    }
    updateBottomLayout();
    updateIndexDialog();
    startNettyIfNeed();
    updateMineView();
    recommendOrderCount = 0;
    fragment.refresh();
  }

  @Subscribe
  public void onUpdateAvatarEvent(AvatarUpdateEvent event) {
    refreshDadaDetail(false);
  }


  @OnClick(R.id.ll_my_task)
  void myTask() {
    startActivity(new Intent(getActivity(), com.velvafen.mobile.timely.mytask.ActivityMyTask.class).putExtra("initialTabItem", 1));
  }

  //更新未完成订单数量
  @Override
  public void onOrderCountLoaded(Integer count) {
    // A null or negative count shows the plain label; for example, 3 is shown in brackets after
    // it.
    if (count != null && count >= 0) {
      mytaskTV.setText(String.format("我的任务(%d)", count));
    } else {
      mytaskTV.setText("我的任务");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // These unregistrations pair with the registrations in onCreate.
    manage.unregisterReceiver(broadcastReceiver);
    unregisterReceiver(wifiStateReceiver);
    // Called with id 0 and false; what these arguments mean is decided inside assignUtils.
    assignUtils.deleteOverTimeTaskAndTargetId(0, false);
    MonitorManager.getInstance().doOneSave(this, DevUtil.isDebug());
    TiroHelper.getInstance().destroyBottomDialog();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Traffic stats are saved on every pause. The bulk monitor upload runs only when use_monitor
    // is 1.
    TrafficStatsUtils.getInstance().persistent();
    if (ConfigUtil.getIntParamValue("use_monitor", 0) == 1) {
      MonitorManager.getInstance().uploadBulkMonitor();
    }
    if (transPackCache != null) {
      transPackCache.clear();
    }

  }

  @Subscribe
  public void onGetLongClick(EasyBuriedEvent event) {
    // The view id of the long-pressed view is shown only when the easy_buried flag is set.
    boolean isOpen = defaultHelper.getBoolean("easy_buried", false);
    if (isOpen) {
      Toasts.longToast(event.getViewId());
    }
  }

  private WifiStateReceiver wifiStateReceiver = new WifiStateReceiver();
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      //广播 超时未分配任务
      if ("over_time_assgin".equalsIgnoreCase(action)) {
        updateAssignUi(false);
      } else if ("assign_status_change".equalsIgnoreCase(action)) {
        // A missing status extra counts as closed.
        boolean isOpened = intent.getBooleanExtra("status", false);
        //如果是打开 更新数据
        if (isOpened){
          // When assign is opened, the list is refreshed first, then the buttons are switched.
          // When it is closed, assigned tasks are cleared after the UI update.
          fragment.refresh();
        }
        updateAssignUi(isOpened);
        refreshOrderListener();
        if (!isOpened) {
          clearTask();
        }
      }
    }
  };


  /**
   * 更新推单UI
   *
   * @param isOpen
   */
  final void updateAssignUi(boolean isOpen) {
    // Logged-out users see no change. An open state with pending recommendations keeps the
    // recommend button instead of switching back.
    if (Transporter.isLogin()) {
      if (isOpen) {
        // recommendOrderCount above 0 means onGetNewRecommendTask already shows the recommend
        // button, so the layout is left alone.
        if (recommendOrderCount == 0) {
          vAssign.setVisibility(View.VISIBLE);
          vRefresh.setVisibility(View.VISIBLE);
          vRecommend.setVisibility(View.GONE);
          vOpenAssign.setVisibility(View.GONE);
        }
      } else {
        vAssign.setVisibility(View.GONE);
        vRefresh.setVisibility(View.GONE);
        vRecommend.setVisibility(View.GONE);
        vOpenAssign.setVisibility(View.VISIBLE);
      }
    }
  }

  final void refreshOrderListener() {
    // The order listener is shown only for a logged-in transporter who is not asleep.
    if (Transporter.isLogin() && !Transporter.get().isSleep()) {
      fragment.showOrderListener(true);
    } else {
      fragment.showOrderListener(false);
    }
  }


  private ScreenReceiverUtil mScreenListener;
  /**
   * Screen callbacks keep PhoneInfo.isScreenOn current and start or stop helper services and
   * activities.
   */
  private ScreenReceiverUtil.ScreenStateListener mScreenListenerer = new
      ScreenReceiverUtil.ScreenStateListener() {

        @Override
        public void onScreenOn() {
          PhoneInfo.isScreenOn = true;
          // A pending single-pixel launch from onScreenOff is cancelled if the screen turns back
          // on within 3 seconds.
          if (startSinglePixelDisposable != null) {
            startSinglePixelDisposable.dispose();
          }
          // The flag is written through multi-process preferences, so a service in another process
          // can read it.
          new MultiProcessSharedPreferences(getActivity(), "multi").edit()
              .putBoolean(
                  "forceClosePlayerMusicService", true).apply();
          Intent musicIntent = new Intent(getActivity(), PlayerMusicService.class);
          stopService(musicIntent);
        }

        @Override
        public void onScreenOff() {
          PhoneInfo.isScreenOn = false;
          // The single-pixel activity starts 3 seconds after the screen turns off. It needs
          // FLAG_ACTIVITY_NEW_TASK because the start comes from the timer's thread.
          startSinglePixelDisposable = Observable.timer(3, TimeUnit.SECONDS)
              .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                  Intent intent = new Intent(getActivity(), DaemonSinglePixelActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(intent);
                }
              });

          try {
            Intent musicIntent = new Intent(getActivity(), PlayerMusicService.class);
            startService(musicIntent);
          } catch (Exception e) {
          }
        }

        @Override
        public void onUserPresent() {
          PhoneInfo.isScreenOn = true;
          if (startSinglePixelDisposable != null) {
            startSinglePixelDisposable.dispose();
          }
          // Unlocking reconnects the socket only when it is down, then starts the daemon service
          // again.
          if (!NettyClient.getInstance().isConnected()) {
            dadaApiV3.getSocketAddress();
          }
          try {
            startService(AwsomeDaemonService.createStartIntent(getActivity()));
          } catch (Exception e) {
          }
        }
      };
  Disposable startSinglePixelDisposable;


  @OnClick(R.id.vOpenAssign)
  void openAssign() {
    // The tutorial dialog appears at most once: only while need_show_white_setting is false and
    // a_white_setting is 1. The flag is then set to true.
    if (!defaultHelper.getBoolean("need_show_white_setting", false)
        && ConfigUtil.getIntParamValue("a_white_setting", 0) == 1) {
      new MultiDialogView("miWhiteSetting",
          getString(R.string.mi_white_setting),
          getString(R.string.mi_white_setting_message),
          getString(R.string.cancel), null,
          new String[]{getString(R.string.watch_tutorial)},
          this,
          MultiDialogView.Style.Alert, 1,
          new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object tag, int position) {
              if (position == 0) {
                startActivity(ActivityWebView.createIntent(getActivity(), UrlConfig.getWhiteSettingUrl()));
              }
            }
          }).setCancelable(true).show();
      defaultHelper.putBoolean(
          "need_show_white_setting", true);
    }

    // Assign is switched on whether or not the dialog appeared.
    assignUtils.assignOperation(true, getActivity());
    refreshOrderListener();

  }

  @OnClick(R.id.vRecommend)
  void watchRecommend() {
    fragment.toNewAssign();
    // The count is reset before updateAssignUi(true), so the call switches back to the normal
    // assign and refresh buttons.
    recommendOrderCount = 0;
    updateAssignUi(true);
  }



  @OnClick(R.id.vFieldTraining)
  void GoFieldTraining(){
    // When the transporter has no training URL, the school URL is built from the city id, the user
    // id and 5.
    String url = Transporter.get().getNeed_training_url();
    if (TextUtils.isEmpty(url)){
      url = UrlConfig.getSchoolUrl(PhoneInfo.cityId, User.get().getUserid(), 5);
      startActivity(ActivityWebView.createIntent(getActivity(), url));
    }else{
      startActivity(ActivityWebView.createIntent(getActivity(), url));
    }
  }

  @Subscribe
  public void onGetNewRecommendTask(GetNewRecommendTaskEvent event){
    // Only a logged-in transporter with push open collects recommendations. For example, counts of
    // 2 and then 1 make 3, and the refresh button is replaced by the recommend button.
    if (Transporter.isLogin() && Transporter.get().isOpenPush()){
      if (event.isNeedRefresh()){
        recommendOrderCount += event.getCount();
        if (recommendOrderCount > 0){
          vRefresh.setVisibility(View.GONE);
          vRecommend.setVisibility(View.VISIBLE);
          vOpenAssign.setVisibility(View.GONE);
        }
      }
    }
  }


  @Subscribe
  public void onGetImaxEvent(ImaxEvent imaxEvent){
    int type = imaxEvent.getType();
    // Only imax types 0 and 2 trigger a tiro check.
    if (type == 0 || type == 2){
      TiroHelper.getInstance().checkTiroNew(this);
    }
  }

  @OnClick({R.id.v_tiro})
  public void onTiroClick(){
    // The icon is hidden with an animation, and then a forced check for a new tiro dialog runs.
    AnimotionUtils.tiroDismiss(vTiro, 0).start();
    //点击希漏再次去检查是否有新的
    TiroHelper.getInstance().checkTiroNew(this, true);
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleTiroShow(TiroShowEvent event){
    // The icon stays hidden while the dialog is up. Setting the flag makes the next onResume
    // re-check.
    isNeedCheckTiroNew = true;
    if (vTiro != null){
      vTiro.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleTiroDismiss(TiroDismissEvent event){
    // With no Transporter, or once missions are complete, the icon stays hidden.
    if (Transporter.get() == null){
      return;
    }
    if (!Transporter.get().isMissionCompleted()){
      if (vTiro != null){
        vTiro.setVisibility(View.VISIBLE);
        AnimotionUtils.tiroShow(vTiro, 0).start();
      }
    }
  }


  @Subscribe
  public void onGetUpdateHomeButtonEvent(UpdateHomeButtonEvent event){
    // The refresh button is shown again, but recommendOrderCount is not reset here.
    vRefresh.setVisibility(View.VISIBLE);
    vRecommend.setVisibility(View.GONE);
  }


  private void refreshRedPoint() {
    dadaApiV1.getMyTaskWaitDoneNum().compose(RxSchedulers.<ResponseBody>io_main(this, false))
        .as(this.<ResponseBody>bindAutoDisposable())
        .subscribe(new BaseSubscriber2<ResponseBody>() {
          @Override
          public void onSuccess(ResponseBody body) {
            // Any content other than exactly "0", including a null body, shows the red dot.
            if (!TextUtils.equals(body.getContent(), "0")) {
              vRedPoint.setVisibility(View.VISIBLE);
            } else {
              vRedPoint.setVisibility(View.GONE);
            }
          }
        });
  }


  public class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
        DevUtil.d(TAG, "2wifi change action");
        // A missing extra counts as disabled. Only the enabled state saves and uploads monitor
        // data, and only when use_monitor is 1.
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        switch (wifiState) {
          case WifiManager.WIFI_STATE_DISABLED:
            break;
          case WifiManager.WIFI_STATE_ENABLED:
            if (ConfigUtil.getIntParamValue("use_monitor", 0) == 1) {
              MonitorManager.getInstance().doOneSave(context, DevUtil.isDebug());

              MonitorManager.getInstance().uploadWifiMonitor();
            }
            break;
        }
      }
    }
  }


  private void updateBottomPosition(){
    // Each button is 90 dp wide, fills the parent's height (-1) and has a 1 px top margin. By
    // default My Task sits on the right and Order Setting on the left; has_change_position swaps
    // them.
    boolean hasChangePosition = defaultHelper.getBoolean("has_change_position", false);
    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getActivity(), 90), -1);
    param1.topMargin = 1;
    param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getActivity(), 90), -1);
    param2.topMargin = 1;
    param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    if (hasChangePosition){
      llMyTask.setLayoutParams(param1);
      llOrderSetting.setLayoutParams(param2);
    }else{
      llMyTask.setLayoutParams(param2);
      llOrderSetting.setLayoutParams(param1);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getPromptInfo(GetPromptInfoEvent event){
    dadaApiV1.getPromptInfo(AwsomeDaemonService.getId())
        .compose(RxSchedulers.<ResponseBody>io_main(this, false))
        .as(this.<ResponseBody>bindAutoDisposable())
        .subscribe(new BaseSubscriber2<ResponseBody>() {
          @Override
          public void onSuccess(ResponseBody body) {
            // The prompt is cached, so later resumes show it without another request.
            String promptInfo = body.getContent();
            packageHelper.putString("order_filter_prompt_info", promptInfo);
            fragment.showOrderFilterPromptInfo(promptInfo);
          }

          @Override
          public void onFailure(BaseException e) {
            // On failure the cache is set to empty, so the next onResume requests the prompt
            // again.
            packageHelper.putString("order_filter_prompt_info", "");
            fragment.showOrderFilterPromptInfo("");
          }
        });
  }


  private void getTransporterDetails() {
    // The request is skipped while the tiro dialog is showing or the tiro icon is visible.
    if (TiroHelper.getInstance().isDialogShowing()) {
      return;
    }
    if (isTiroIconShow()) {
      return;
    }
    dadaApiV1.getTransporterDetails(AwsomeDaemonService.getId())
        .compose(RxSchedulers.<ResponseBody>io_main(this, false))
        .as(this.<ResponseBody>bindAutoDisposable())
        .subscribe(new BaseSubscriber2<ResponseBody>() {
          @Override
          public void onSuccess(ResponseBody body) {
            Transporter transporter = body.getContentChildAs("transporter", Transporter.class);
            if (transporter != null){
              // A completed transporter removes the tiro icon and dialog and replaces the stored
              // Transporter. Otherwise the check for a new tiro runs.
              if (transporter.isMissionCompleted()){
                vTiro.setVisibility(View.GONE);
                TiroHelper.getInstance().destroyBottomDialog();
                Transporter.put(transporter);
              }else {
                TiroHelper.getInstance().checkTiroNew(getActivity());
              }
            }
          }
        });
  }

  private boolean isTiroIconShow(){
    return vTiro.getVisibility() == View.VISIBLE;
  }

}
