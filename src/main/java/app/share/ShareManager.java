package app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.utils.share.bean.QQShare;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.share2.MomentsShare;
import app.share2.WeChatShare;

/**
 * 分享入口：微信好友、朋友圈、QQ 的分享，以及分享渠道弹框。
 * 分享结束时各渠道通过 EventBus 发出 {@link ShareResult}，这里收到后回调 finishCallback。
 */
public class ShareManager {

    /** 分享结束（成功、失败或取消）后的回调 */
    public interface ShareCallback {
        void onShareFinished();
    }

    public static final ShareManager instance = new ShareManager();

    /** 链接分享使用的地址 */
    private String shareUrl;

    private ShareCallback finishCallback;

    private ShareManager() {
        EventBus.getDefault().register(this);
    }

    public static ShareManager getInstance() {
        return instance;
    }

    public void setShareUrl(@Nullable String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setFinishCallback(@Nullable ShareCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetShareEvent(ShareResult result) {
        ShareCallback callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.onShareFinished();
        }
    }

    /** 是否安装了指定包名的应用 */
    public boolean isAppInstalled(String packageName) {
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 分享链接给微信好友，链接为 setShareUrl 设置的地址 */
    public void shareToWechat(String title, String text, String logoUrl) {
        WeChatShare.createLink(title, text, logoUrl, shareUrl).doShare(context());
    }

    /** 分享链接到朋友圈，朋友圈只显示标题，故以文案为标题 */
    public void shareToMoments(String text, String logoUrl) {
        MomentsShare.createLink(text, text, logoUrl, shareUrl).doShare(context());
    }

    /** 分享链接给 QQ 好友 */
    public void shareToQQ(String title, String text, String logoUrl) {
        QQShare.create(title, text, logoUrl, shareUrl).doShare(context());
    }

    /** 以纯文本分享给 QQ 好友 */
    public void shareTextToQQ(String text) {
        if (!isAppInstalled("com.tencent.mobileqq")) {
            EventBus.getDefault().post(new ShareResult(-1, "qq"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
            EventBus.getDefault().post(new ShareResult(0, "qq"));
        } catch (Exception e) {
            EventBus.getDefault().post(new ShareResult(-1, "qq"));
        }
    }

    /**
     * 分享图片
     *
     * @param type 0 微信好友，1 朋友圈，2 QQ
     */
    public void shareImage(Activity activity, Bitmap bitmap, int type) {
        switch (type) {
            case 0:
                WeChatShare.createImage(bitmap).doShare(activity);
                break;
            case 1:
                MomentsShare.createImage(bitmap).doShare(activity);
                break;
            case 2:
                QQShare.Companion.showImageShareDialog(activity, bitmap);
                break;
            default:
                break;
        }
    }

    /** 弹出分享渠道列表，选中后由渠道完成分享 */
    public void showShareDialog(Activity activity, String title, List<? extends BaseShareChannel> channels) {
        if (activity == null || channels == null || channels.isEmpty()) {
            return;
        }
        final List<BaseShareChannel> list = new ArrayList<>(channels);
        String[] labels = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            labels[i] = list.get(i).getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(labels, (dialog, which) -> list.get(which).prepare(activity))
                .show();
    }

    /**
     * 分享页面截图：微信好友、朋友圈、QQ。弹框取消或分享结束后回调 callback。
     */
    public void showSharePopup(Activity activity, Bitmap bitmap, WebView webView, int pageId, @Nullable ShareCallback callback) {
        if (activity == null) {
            return;
        }
        String[] labels = {"微信好友", "朋友圈", "QQ"};
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    finishCallback = callback;
                    shareImage(activity, bitmap, which);
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onShareFinished();
                    }
                })
                .show();
    }

    private static Context context() {
        return DadaApplication.getInstance();
    }
}
