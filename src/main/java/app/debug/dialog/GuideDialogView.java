package app.debug.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

/**
 * The debug menu's screen as DebugMenu drives it: each method runs one item of the menu, and
 * createDialogBuilder and getHostActivity serve the items that build their own dialogs.
 */
public interface GuideDialogView extends BaseView {

    void showLogTestDialog();

    void clearWebViewPreloadCache();

    void showLoading();

    void openLocalHtml();

    void showUrgeOrderNotification();

    void openGalneLioDebug();

    void locateOnce();

    void clearWebViewCache();

    void openJsNativeDebug();

    void toggleNaviEmulator();

    void openRealNameAuth();

    void showEventBindingDialog();

    void toggleNaviGray();

    void showWebResourceCacheDialog();

    @NotNull
    AlertDialog.Builder createDialogBuilder();

    @NotNull
    Activity getHostActivity();

    void startGeneralScan();

    void openWelcomePage();

    void openSystemVoiceSetting();

    void openStartWorkFaceCheck();

    void useBaiduNavi();

    void openExceptionReportList();

    void useAmapNavi();

    void showLogOutputDialog();

    void showToast();

    void openSchemeTestPage();
}
