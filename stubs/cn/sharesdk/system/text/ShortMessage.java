/** Stand-in for the ShareSDK social sharing SDK (not served): the ShortMessage platform's name and share parameters. */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage {
    public static final String NAME = "ShortMessage";

    public static class ShareParams extends Platform.ShareParams {
    }
}
