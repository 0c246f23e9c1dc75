/** Stand-in for the ShareSDK social sharing SDK (not served): the Wechat platform's name and share parameters. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
