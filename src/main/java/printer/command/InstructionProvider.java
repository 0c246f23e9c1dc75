/*
 * Single-method contract through which an implementer reports its InstructionType.
 */
package printer.command;

import com.snbc.sdk.barcode.enumeration.InstructionType;

public interface InstructionProvider {

	public InstructionType getInstructionType();

}
