/** Stand-in for the ShareSDK social sharing SDK (not served): the WechatMoments platform's name and share parameters. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
