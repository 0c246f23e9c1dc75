/*
 * Builds two int tables indexed by HttpMethod ordinal, each as long as the enum's list of
 * constants. Both map GET to 1 and POST to 2, and every other ordinal keeps Java's default 0,
 * which a switch on the table treats as its default branch.
 */
package app.network.switchmap;

import com.velvafen.mobile.delivery.network.ColorByOkHttpUtil;

// Maps HttpMethod ordinals to the branch indexes used by the when-expressions over it.
public final class HttpMethodSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ColorByOkHttpUtil.HttpMethod.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        ColorByOkHttpUtil.HttpMethod get = ColorByOkHttpUtil.HttpMethod.GET;
        $EnumSwitchMapping$0[get.ordinal()] = 1;
        ColorByOkHttpUtil.HttpMethod post = ColorByOkHttpUtil.HttpMethod.POST;
        $EnumSwitchMapping$0[post.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[ColorByOkHttpUtil.HttpMethod.values().length];
        $EnumSwitchMapping$1[get.ordinal()] = 1;
        $EnumSwitchMapping$1[post.ordinal()] = 2;
    }
}
