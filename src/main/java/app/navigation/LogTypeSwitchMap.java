/*
 * Builds a table indexed by LogType ordinal that gives TYPE_PV 1, TYPE_CLICK 2, TYPE_API 3 and
 * TYPE_EP 4, leaving 0 for every other constant.
 */
package app.navigation;

import com.velvafen.liblog.base.enumerate.LogType;

/**
 * LogType 在 switch 分支中使用的序号映射
 */
public final class LogTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[LogType.values().length];

    static {
        $EnumSwitchMapping$0[LogType.TYPE_PV.ordinal()] = 1;
        $EnumSwitchMapping$0[LogType.TYPE_CLICK.ordinal()] = 2;
        $EnumSwitchMapping$0[LogType.TYPE_API.ordinal()] = 3;
        $EnumSwitchMapping$0[LogType.TYPE_EP.ordinal()] = 4;
    }

}
