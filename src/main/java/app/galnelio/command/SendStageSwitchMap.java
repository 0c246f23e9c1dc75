/*
 * Gives the HEADER ordinal case number 1 and END case number 2. Every other SendStage constant
 * keeps 0, so a switch using this table falls to its default for them.
 */
package app.galnelio.command;

import com.velvafen.mobile.delivery.blueflexsrceen.service.GalneLioTransferService;

/* Ordinal lookup table for switches over GalneLioTransferService.SendStage. */
public final class SendStageSwitchMap {
	public static final int[] $EnumSwitchMapping$0 = new int[GalneLioTransferService.SendStage.values().length];

	static {
		$EnumSwitchMapping$0[GalneLioTransferService.SendStage.HEADER.ordinal()] = 1;
		$EnumSwitchMapping$0[GalneLioTransferService.SendStage.END.ordinal()] = 2;
	}
}
