/*
 * Maps a ProgramType ordinal to a case number: IMAGE gives 1, TEXT gives 2, and any other constant
 * stays 0.
 */
package app.galnelio.device;

import com.velvafen.mobile.delivery.pojo.blueflexscreen.ProgramType;

public final class ProgramTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ProgramType.values().length];

    static {
        $EnumSwitchMapping$0[ProgramType.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$0[ProgramType.TEXT.ordinal()] = 2;
    }
}
