package com.velvafen.mobile.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.ShareUtil;
import com.velvafen.mobile.library.utils.ShareTool;

import java.util.Arrays;
import java.util.List;

/**
 * The web page's share dialog: the targets it names by ShareSDK platform name (all four when it names
 * none) share its title, text and link with ShareUtil's picture, or the logo when one is given.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    final String title, content, url, imageUrl;
    final List<String> platforms;

    public ShareDialog(Context context, String title, String content, String url, String plaform1, String plaform2,
                       String plaform3, String logoUrl) {
        super(context, R.style.BottomDialog);
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = TextUtils.isEmpty(logoUrl) ? ShareUtil.getImageUrl() : logoUrl;
        this.platforms = Arrays.asList(plaform1, plaform2, plaform3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_share);
        ShareSDK.initSDK(getContext());
        target(R.id.tv_share_to_wechat, Wechat.NAME);
        target(R.id.tv_share_to_wechatmoments, WechatMoments.NAME);
        target(R.id.tv_share_to_QQ, QQ.NAME);
        target(R.id.tv_share_to_QQ_zone, QZone.NAME);
    }

    private void target(int id, String platform) {
        boolean none = TextUtils.isEmpty(platforms.get(0)) && TextUtils.isEmpty(platforms.get(1))
                && TextUtils.isEmpty(platforms.get(2));
        boolean named = false;
        for (String p : platforms) {
            named |= platform.equalsIgnoreCase(p);
        }
        View v = findViewById(id);
        v.setVisibility(none || named ? View.VISIBLE : View.GONE);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ShareTool.setUrl(url);
        int id = v.getId();
        if (id == R.id.tv_share_to_wechat) {
            ShareTool.shareToWechat(title, content, imageUrl);
        } else if (id == R.id.tv_share_to_wechatmoments) {
            ShareTool.shareToWechatMoments(title, imageUrl);
        } else if (id == R.id.tv_share_to_QQ) {
            ShareTool.shareToQQ(title, content, imageUrl);
        } else {
            ShareTool.shareToQZone(title, content);
        }
        dismiss();
    }
}
