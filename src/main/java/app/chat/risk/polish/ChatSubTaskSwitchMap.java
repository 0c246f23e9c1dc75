/*
 * Lookup table that turns each ChatMsgSubTaskType ordinal into a case number from 1 to 4 for
 * switch statements; any constant not set in the static block keeps the array default 0.
 */
package app.chat.risk.polish;

import com.velvafen.mobile.delivery.im.util.ChatMsgSubTaskType;

public final class ChatSubTaskSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ChatMsgSubTaskType.values().length];

    static {
        $EnumSwitchMapping$0[ChatMsgSubTaskType.VOICE_UPLOAD.ordinal()] = 1;
        $EnumSwitchMapping$0[ChatMsgSubTaskType.VOICE_POLISH.ordinal()] = 2;
        $EnumSwitchMapping$0[ChatMsgSubTaskType.TEXT_POLISH.ordinal()] = 3;
        $EnumSwitchMapping$0[ChatMsgSubTaskType.VOICE_TO_TEXT.ordinal()] = 4;
    }
}
