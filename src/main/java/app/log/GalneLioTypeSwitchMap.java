/*
 * Maps GalneLioType ordinals to case numbers: CLOTHES 1, MEAL_BOX 2, UNKNOWN 3. Constants outside
 * these three keep 0 and match no case.
 */
package app.log;

import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType;

/* Ordinal lookup table for switches over GalneLioType. */
public final class GalneLioTypeSwitchMap {
	public static final int[] $EnumSwitchMapping$0 = new int[GalneLioType.values().length];

	static {
		$EnumSwitchMapping$0[GalneLioType.CLOTHES.ordinal()] = 1;
		$EnumSwitchMapping$0[GalneLioType.MEAL_BOX.ordinal()] = 2;
		$EnumSwitchMapping$0[GalneLioType.UNKNOWN.ordinal()] = 3;
	}
}
