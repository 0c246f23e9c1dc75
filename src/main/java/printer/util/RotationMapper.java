/*
 * Maps the four Rotation constants to codes 0 to 3 in quarter-turn order, and any other value,
 * including null, yields 0, the same as Rotation0.
 */
package printer.util;

import com.snbc.sdk.barcode.enumeration.Rotation;

public class RotationMapper {
	public RotationMapper() {
	}

	public int rotationToCode(Rotation rotation) {
		int rotationCode = 0;

		if (rotation == Rotation.Rotation0) {
			rotationCode = 0;
		} else if (rotation == Rotation.Rotation90) {
			rotationCode = 1;
		} else if (rotation == Rotation.Rotation180) {
			rotationCode = 2;
		} else if (rotation == Rotation.Rotation270) {
			rotationCode = 3;
		}

		return rotationCode;
	}
}
