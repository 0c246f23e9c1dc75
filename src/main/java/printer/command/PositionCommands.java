package printer.command;

import java.io.IOException;

/**
 * Commands that shift where later output is placed.
 */
public interface PositionCommands
{
	/**
	 * Set offset.
	 * 
	 * @param offsetX
	 *            horizontal offset
	 * @param offsetY
	 *            vertical offset
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void setOffset(int offsetX, int offsetY) throws IllegalArgumentException,
			IOException, InterruptedException;
}
