/*
 * Turns drawing calls into text commands for a label printer and writes them to a
 * PrinterConnection. TsplBuilder holds the connection and the shared copy settings: copies, gap
 * and the per-copy step in position. Its non-static inner classes read and change those fields
 * directly, so they must be created from a builder instance. The usual order is setPosition to
 * choose copies and gap, then feedPaper to set the per-copy step, then drawing calls that repeat
 * each element once per copy. The last step is FormPrinter.setOffset, which writes the FORM and
 * PRINT commands.
 */
package app.printer.command;

import android.graphics.Bitmap;

import printer.util.BitmapEncoder;
import printer.connection.api.PrinterConnection;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.snbc.sdk.exception.BarFunctionNoSupportException;
import com.snbc.sdk.unit.PrnUnit;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import printer.command.BarcodeCommands;
import printer.command.CommandOptions;
import printer.command.InstructionProvider;
import printer.command.PositionCommands;
import printer.command.PrinterCommands;
import printer.command.StatusCommands;

public class TsplBuilder
{
	/**
	 * Per-copy horizontal step, set only by feedPaper. Each copy loop adds gap plus this value to
	 * fromX for every copy after the first. It starts at 0, so before feedPaper runs, copies are
	 * shifted by gap alone.
	 */
	public int position;
	public PrinterConnection connection = null;
	public int density = 203;
	public PrnUnit unit = PrnUnit.Dot;

	/**
	 * Written by setPosition. The copy loops run this many times, so 0 or a negative value draws
	 * nothing.
	 */
	public int copies = 1;
	/**
	 * Space between copies, added together with position for each copy after the first.
	 */
	public int gap = 0;

	public CommandBuffer settings = new CommandBuffer();

	/**
	 * Stores the connection that every inner class writes to. It is not checked for null here.
	 */
	public TsplBuilder(PrinterConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Factory with exactly the same effect as the constructor.
	 */
	public static TsplBuilder create(PrinterConnection connection)
	{
		return new TsplBuilder(connection);
	}

	@Override
	public String toString()
	{
		return new String("");
	}

	public class ConfigHolder implements PrinterCommands
	{
		public ConfigHolder()
		{
		}
	}

	/**
	 * Non-static inner class, so it uses the enclosing builder's connection, copies, gap and
	 * position.
	 */
	public class DrawingImpl implements BarcodeCommands
	{
		public DrawingImpl()
		{
		}

		@Override
		public void printQrCode(int x, int y, String data, int width, int height, int fontType, boolean boldEnabled,
				boolean reverseEnabled, int lineSpacing) throws IllegalArgumentException, IOException, InterruptedException {
			// Passes everything straight to layoutAndWriteText, so the data is printed as wrapped
			// text lines rather than as a symbol.
			layoutAndWriteText(x, y, data, width, height, fontType, boldEnabled, reverseEnabled, lineSpacing);
		}

		@Override
		public void printBarCode(int x, int y, String fontName, String text, Rotation orientation, int width, int height, int bold) throws IllegalArgumentException, IOException, InterruptedException
		{
			// Both strings are checked before anything is written, so a null argument leaves the
			// connection untouched.
			if (fontName == null) {
				throw new IllegalArgumentException();
			}
			if (text == null) {
				throw new IllegalArgumentException();
			}
			// The scaled branch formats both width and height, while the plain TEXT branch formats
			// height only and ignores width.
			if ((fontName.contains("")) || (fontName.contains("")))
			{
				// Rotation 0 and 90 have their own keywords, 180 is sent as a ROTATE line before
				// the command, and every other value falls into the 270 branch.
				if (orientation == Rotation.Rotation0) {
					connection.writeText(String.format("SCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				} else if (orientation == Rotation.Rotation90) {
					connection.writeText(String.format("VSCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				} else if (orientation == Rotation.Rotation180) {
					connection.writeText(String.format("ROTATE 180\r\nSCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				} else {
					connection.writeText(String.format("ROTATE 270\r\nSCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				}
			}
			else
			{
				if (orientation == Rotation.Rotation0) {
					connection.writeText(String.format("TEXT %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				} else if (orientation == Rotation.Rotation90) {
					connection.writeText(String.format("TEXT90 %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				} else if (orientation == Rotation.Rotation180) {
					connection.writeText(String.format("TEXT180 %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				} else {
					connection.writeText(String.format("TEXT270 %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y) }));
				}
			}
			// The header ends in a space and no line break, so the text completes the same command
			// line and the CRLF then ends it.
			connection.writeText(text);
			connection.writeText(new String("\r\n"));
		}

		@Override
		public void printBarCodeWithText(int x, int y, String type, int height, String data, int validWidth, int validHeight, int color) throws IllegalArgumentException, IOException, InterruptedException
		{
			// The whole sequence is gathered here and handed to the connection in one writeText
			// call at the end.
			StringBuffer sb = new StringBuffer();

			String cmd = String.format("BACKGROUND %d\r\n", new Object[] { Integer.valueOf(color) });
			sb.append(cmd);
			sb.append(new String("SETBOLD  1\r\n"));
			cmd = String.format("SETMAG %d %d\r\n", new Object[] { Integer.valueOf(validWidth), Integer.valueOf(validHeight) });
			sb.append(cmd);
			cmd = String.format("", new Object[] { type, Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y), data });
			sb.append(cmd);
			// Bold and magnification are switched back off after the line, so later commands are
			// not drawn bold or magnified.
			sb.append(new String("SETBOLD  0\r\n"));
			sb.append(new String("SETMAG 0 0\r\n"));
			connection.writeText(sb.toString());
		}

		@Override
		public void feedPaper(int stepPerCopy, int length) throws IOException, InterruptedException
		{

			// Total feed for all copies, for example 3 copies, gap 2 and step 100 give 2*2 + 3*100
			// = 304.
			int gapLength = (copies - 1) * gap + copies * stepPerCopy;

			// Fixed values go into the first three slots of writeCommand, and length is passed as
			// its fourth argument.
			writeCommand(0, 200, 200, length, 1);

			connection.writeText(String.format("", new Object[] { Integer.valueOf(gapLength) }));
			connection.writeText(String.format("", new Object[] { Integer.valueOf(length) }));

			// Later copy loops read this step to shift each copy after the first.
			position = stepPerCopy;
		}

		@Override
		public void setPosition(int copies, int gap) throws IOException
		{
			// Qualified with TsplBuilder.this because the parameters shadow the outer fields, and
			// these outer values drive every copy loop.
			TsplBuilder.this.copies = copies;
			TsplBuilder.this.gap = gap;
		}

		@Override
		public void setPrintArea(int fromX, int fromY, int toX, int toY, int w) throws IOException, InterruptedException
		{
			for (int i = 0; i < copies; i++)
			{
				// each further copy is shifted by one label width plus the gap
				if (i > 0)
				{
					// For example, fromX 10 with gap 8 and position 100 puts the second copy at
					// 118 and the third at 226. Only the local copies of the parameters change,
					// never the caller's values.
					fromX += gap + position;
					toX += gap + position;
				}
				// One LINE command is sent per copy, each as a separate write.
				connection.writeText(String.format("LINE %d %d %d %d %d\r\n", new Object[] { Integer.valueOf(fromX), Integer.valueOf(fromY), Integer.valueOf(toX), Integer.valueOf(toY), Integer.valueOf(w) }));
			}
		}

		@Override
		public void printBarCodeExtended(int fromX, int fromY, String fontName, String text, Rotation o, int width, int height, int boldEnabled, int reverseEnabled) throws IllegalArgumentException, IOException, InterruptedException
		{
			if (fontName == null) {
				throw new IllegalArgumentException();
			}
			if (text == null) {
				throw new IllegalArgumentException();
			}
			// The flags switch a mode on only when they equal 1, while both modes are reset at the
			// end whatever was passed.
			if (reverseEnabled == 1)
			{
				String reverse = new String("SET-TEXT-REVERSE 1\r\n");
				connection.writeText(reverse);
			}
			if (boldEnabled == 1)
			{
				String setbold = new String("SETBOLD  1\r\n");
				connection.writeText(setbold);
			}
			if ((fontName.contains("")) || (fontName.contains("")))
			{
				if (o == Rotation.Rotation0) {
					connection.writeText(String.format("SCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				} else if (o == Rotation.Rotation90) {
					connection.writeText(String.format("VSCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				} else if (o == Rotation.Rotation180) {
					connection.writeText(String.format("ROTATE 180\r\nSCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				} else {
					connection.writeText(String.format("ROTATE 270\r\nSCALE-TEXT %s %d %d %d %d ", new Object[] { fontName, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				}
			}
			else
			{
				if (o == Rotation.Rotation0) {
					connection.writeText(String.format("TEXT %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				} else if (o == Rotation.Rotation90) {
					connection.writeText(String.format("TEXT90 %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				} else if (o == Rotation.Rotation180) {
					connection.writeText(String.format("TEXT180 %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				} else {
					connection.writeText(String.format("TEXT270 %s %d %d %d ", new Object[] { fontName, Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				}
			}
			connection.writeText(text);
			connection.writeText(new String("\r\n"));

			// The resets are always sent after the text, even when neither mode was switched on.
			String setbold = new String("SETBOLD  0\r\n");
			connection.writeText(setbold);
			String reverse = new String("SET-TEXT-REVERSE  0\r\n");
			connection.writeText(reverse);
		}

		@Override
		public void printBarCodeWithType(int fromX, int fromY, BarCodeType type, Rotation o, byte[] code, int height, HRIPosition hriPosition, int narrowWidth, int wideWidth)
				throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
		{
			// The data bytes are checked before anything is written.
			if (code == null) {
				throw new IllegalArgumentException();
			}
			String strCodeId = null;

			// Maps the barcode type to the symbology token used in the command. Types outside
			// these cases leave strCodeId null.
			switch (type)
			{
				case Code128:
					strCodeId = new String("128");
					break;
				case Code39:
					strCodeId = new String("39");
					break;
				case Code93:
					strCodeId = new String("93");
					break;
				case CodeEAN8:
					strCodeId = new String("");
					break;
				case CodeEAN13:
					strCodeId = new String("");
					break;
				case CODABAR:
					strCodeId = new String("CODABAR");
					break;
				case ITF25:
					strCodeId = new String("");
					break;
				case UPCA:
					strCodeId = new String("UPCA");
					break;
				case UPCE:
					strCodeId = new String("UPCE");
					break;
				default:
					break;
			}

			// wide-to-narrow ratio, times ten
			int ratio = wideWidth * 10 / narrowWidth;
			// The times-ten ratio is turned into a command value. The exact values 15, 20, 25, 30
			// and 35 map to 0, 1, 2, 3 and 4, so wide 5 and narrow 2 give 25 and then 2. Values
			// below 20 or above 30 otherwise become 0, and values such as 22 pass through
			// unchanged. A narrowWidth of 0 throws ArithmeticException from the integer division.
			if ((ratio == 15) || (ratio == 20) || (ratio == 25) || (ratio == 30) || (ratio == 35))
			{
				ratio = ratio / 5 - 3;
			}
			else if ((ratio < 20) || (ratio > 30))
			{
				ratio = 0;
			}
			// The HRI check runs inside this loop, so an unsupported position throws on the first
			// copy before any barcode command is written.
			for (int i = 0; i < copies; i++)
			{
				if (i > 0)
				{
					fromX += gap + position;
				}
				if (hriPosition == HRIPosition.None) {
					connection.writeText(new String(""));
				} else {
					if (hriPosition == HRIPosition.AlignCenter) {
						connection.writeText(new String(""));
					} else {
						throw new BarFunctionNoSupportException("No Support");
					}
				}
				// Only rotations 0 and 90 write a header line. For other rotations the data bytes
				// and line end are still written.
				if (o == Rotation.Rotation0) {
					connection.writeText(String.format("BARCODE %s %d %d %d %d %d ", new Object[] { strCodeId, Integer.valueOf(narrowWidth), Integer.valueOf(ratio), Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				} else if (o == Rotation.Rotation90) {
					connection.writeText(String.format("VBARCODE %s %d %d %d %d %d ", new Object[] { strCodeId, Integer.valueOf(narrowWidth), Integer.valueOf(ratio), Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				}
				// The code bytes go out raw through write, not as formatted text.
				connection.write(code);
				connection.writeText(new String("\r\n"));
			}
		}

		@Override
		public void printBitmap(int fromX, int fromY, Bitmap bitmap) throws IllegalArgumentException, IOException, InterruptedException
		{
			if (bitmap == null) {
				throw new IllegalArgumentException();
			}
			// Each row is padded to whole 32-bit words. For example, width 50 gives (50+31)/32 = 2
			// words, which is 64 bits or 8 bytes per row, so size is 8 * height.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// row length padded to a multiple of 32 bits
			int lineByteSize = (width + 31) / 32 * 32 / 8;
			int size = lineByteSize * height;
			byte[] rawBitmapData = new byte[size];
			Arrays.fill(rawBitmapData, (byte)0);
			// Twice the size, because each source byte becomes two hex characters.
			byte[] saveData = new byte[size * 2];
			byte[] tab = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };
			BitmapEncoder imgPrint = new BitmapEncoder();
			// A negative result from the encoder is treated as bad input.
			int ret = imgPrint.bitmapToBits(bitmap, rawBitmapData);
			if (ret < 0) {
				throw new IllegalArgumentException();
			}
			for (int i = 0; i < size; i++) {
				// XOR with the int 0xFFFFFFFF, after the cast back to byte, flips all eight bits,
				// so every pixel bit is inverted.
				rawBitmapData[i] = ((byte)(rawBitmapData[i] ^ 0xFFFFFFFF));
			}
			byte[] bitTail = { 0x7F, (byte)0xBF, (byte)0xDF, (byte)0xEF, (byte)0xF7, (byte)0xFB, (byte)0xFD, (byte)0xFE };
			// Visits each padding bit position from width up to the end of the padded row. It ANDs
			// the byte holding that bit with the bitTail entry chosen by the bit's index within
			// the byte, so the padding bits are set by a fixed rule.
			for (int row = 0; row < height; row++) {
				for (int offset = width; offset < lineByteSize * 8; offset++) {
					rawBitmapData[(row * lineByteSize + offset / 8)] = ((byte)(rawBitmapData[(row * lineByteSize + offset / 8)] & bitTail[(offset & 0x7)]));
				}
			}
			byte[] buffer = new byte[lineByteSize];
			// Reverses the row order by swapping row i with row height-1-i through a one-row
			// buffer. For an odd height the middle row stays in place.
			for (int i = 0; i < height / 2; i++)
			{
				System.arraycopy(rawBitmapData, (height - i - 1) * lineByteSize, buffer, 0, lineByteSize);
				System.arraycopy(rawBitmapData, i * lineByteSize, rawBitmapData, (height - i - 1) * lineByteSize, lineByteSize);
				System.arraycopy(buffer, 0, rawBitmapData, i * lineByteSize, lineByteSize);
			}
			// encode every byte as two hex digits
			for (int i = 0; i < size; i++)
			{
				// The high nibble comes first and the low nibble second, each used as an index
				// into tab.
				saveData[(i * 2)] = tab[((byte)((rawBitmapData[i] & 0xF0) >> 4))];
				saveData[(i * 2 + 1)] = tab[((byte)(rawBitmapData[i] & 0xF))];
			}
			// The same encoded data is sent for every copy, and only fromX moves between copies.
			for (int i = 0; i < copies; i++)
			{
				if (i > 0) {
					fromX += gap + position;
				}
				connection.writeText(String.format("", new Object[] { Integer.valueOf(lineByteSize), Integer.valueOf(height), Integer.valueOf(fromX), Integer.valueOf(fromY) }));
				connection.write(saveData);
				connection.writeText(new String(""));

				String.format("Data Length is %d", new Object[] { Integer.valueOf(saveData.length) });
			}
		}

		@Override
		public void printTextLine(int fromX, int fromY, Rotation orientation, String text, String lineSelections, int boldEnabled, int widthScale) throws IllegalArgumentException, IOException, InterruptedException
		{
			if (text == null) {
				throw new IllegalArgumentException();
			}
			// With copies 0 the loop does not run, so nothing is written and no orientation check
			// takes place.
			for (int i = 0; i < copies; i++)
			{
				if (i > 0) {
					fromX += gap + position;
				}
				if (orientation == Rotation.Rotation0)
				{
					connection.writeText(String.format("", new Object[] { Integer.valueOf(fromX), Integer.valueOf(fromY), Integer.valueOf(widthScale), Integer.valueOf(boldEnabled), lineSelections }));
					connection.writeText(text);
					connection.writeText(new String(""));
				}
				else if (orientation == Rotation.Rotation90)
				{
					connection.writeText(String.format("", new Object[] { Integer.valueOf(fromX), Integer.valueOf(fromY), Integer.valueOf(widthScale), Integer.valueOf(boldEnabled), lineSelections }));
					connection.writeText(text);
					connection.writeText(new String(""));
				}
				else
				{
					// Any orientation other than 0 or 90 throws here. Because the check runs on
					// the first copy before any write, nothing is sent for a bad orientation.
					throw new IllegalArgumentException();
				}
			}
		}

		/**
		 * Formats its five ints into one command and sends it in a single writeText call.
		 * feedPaper calls it before writing the feed lines.
		 */
		public void writeCommand(int left, int height, int density, int speed, int dir) throws IOException, InterruptedException
		{
			connection.writeText(String.format("", new Object[] { Integer.valueOf(left), Integer.valueOf(height), Integer.valueOf(density), Integer.valueOf(speed), Integer.valueOf(dir) }));
		}

		/**
		 * Wraps text into TEXT lines that fit the given area and sends them in one block.
		 * @param x left position of every line
		 * @param y top position of the first line
		 * @param s text to be printed
		 * @param width width of the area
		 * @param height height of the area
		 * @param fontType index into the font table
		 * @param boldEnabled print bold
		 * @param reverseEnabled print reversed
		 * @param lineSpacing extra space between lines
		 * @throws IllegalArgumentException
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public void layoutAndWriteText(int x, int y, String s, int width, int height, int fontType, boolean boldEnabled, boolean reverseEnabled, int lineSpacing) throws IllegalArgumentException, IOException, InterruptedException
		{
			// Optional reverse and bold switches are placed at the head of the same buffer as the
			// text lines, so everything goes out in one write.
			StringBuffer sBuffer = new StringBuffer();
			if (reverseEnabled)
			{
				String str = new String("SET-TEXT-REVERSE 1\r\n");
				sBuffer.append(str);
			}
			if (boldEnabled)
			{
				String str = new String("SETBOLD  1\r\n");
				sBuffer.append(str);
			}
			// These starting values never survive, because the switch below has a default and
			// every branch assigns all four variables.
			int fontId = 9;
			int fontSize = 7;
			int cH = 16;
			int cW = 48;
			// Maps fontType to a font id, a size code, a full character width cW and a line height
			// cH. Unknown types fall back to the same values as type 0.
			switch (fontType)
			{
				case 0:
					fontId = 55;
					fontSize = 0;
					cW = 16;
					cH = 16;
					break;
				case 1:
					fontId = 9;
					fontSize = 0;
					cW = 20;
					cH = 20;
					break;
				case 2:
					fontId = 8;
					fontSize = 0;
					cW = 24;
					cH = 24;
					break;
				case 3:
					fontId = 55;
					fontSize = 3;
					cW = 32;
					cH = 32;
					break;
				case 4:
					fontId = 8;
					fontSize = 3;
					cW = 48;
					cH = 48;
					break;
				case 5:
					fontId = 55;
					fontSize = 6;
					cW = 64;
					cH = 64;
					break;
				case 6:
					fontId = 8;
					fontSize = 6;
					cW = 72;
					cH = 72;
					break;
				case 7:
					fontId = 8;
					fontSize = 8;
					cW = 96;
					cH = 96;
					break;
				case 8:
					fontId = 55;
					fontSize = 1;
					cW = 32;
					cH = 16;
					break;
				case 9:
					fontId = 8;
					fontSize = 2;
					cW = 48;
					cH = 24;
					break;
				case 10:
					fontId = 55;
					fontSize = 4;
					cW = 64;
					cH = 32;
					break;
				case 11:
					fontId = 8;
					fontSize = 5;
					cW = 72;
					cH = 48;
					break;
				case 12:
					fontId = 55;
					fontSize = 2;
					cW = 16;
					cH = 32;
					break;
				case 13:
					fontId = 8;
					fontSize = 1;
					cW = 24;
					cH = 48;
					break;
				case 14:
					fontId = 55;
					fontSize = 5;
					cW = 32;
					cH = 64;
					break;
				case 15:
					fontId = 8;
					fontSize = 4;
					cW = 48;
					cH = 72;
					break;
				case 16:
					fontId = 8;
					fontSize = 7;
					cW = 72;
					cH = 96;
					break;
				default:
					fontId = 55;
					fontSize = 0;
					cW = 16;
					cH = 16;
			}
			// Lines start at y, and each emitted line moves currentY down by cH plus lineSpacing.
			int currentY = y;
			char[] buffer = s.toCharArray();
			String line_buffer = "";
			int len = 0;
			for (int i = 0; i < buffer.length; i++)
			{
				char temp = buffer[i];
				// single-byte characters take half the width of the others
				if ((char)(byte)temp == temp)
				{
					// Single-byte characters add half of cW. For example, with type 0 (cW 16) and
					// width 40, five such characters reach 40 and fit, the sixth makes 48, so the
					// five are emitted and the sixth starts a new line with len 8.
					int halfWidth = cW / 2;
					len += halfWidth;
					if (len > width)
					{
						// If one line is taller than the area, the loop stops before emitting
						// anything.
						if (cH > height)
						{
							break;
						}
						sBuffer.append(String.format("TEXT %d %d %d %d %s\r\n", new Object[] { Integer.valueOf(fontId), Integer.valueOf(fontSize), Integer.valueOf(x), Integer.valueOf(currentY), line_buffer }));
						currentY += cH + lineSpacing;
						// Once the next line would start more than height below y, the loop stops
						// and the current character is dropped.
						if (currentY - y > height)
						{
							break;
						}
						// The character that overflowed becomes the first character of the new
						// line, so none is lost when wrapping.
						line_buffer = String.valueOf(buffer[i]);
						len = halfWidth;
					}
					else
					{
						line_buffer = line_buffer + String.valueOf(buffer[i]);
					}
				}
				else
				{
					// Other characters take the full cW, so a 40-wide area holds two of them at cW
					// 16.
					len += cW;
					if (len > width)
					{
						if (cH > height)
						{
							break;
						}
						sBuffer.append(String.format("TEXT %d %d %d %d %s\r\n", new Object[] { Integer.valueOf(fontId), Integer.valueOf(fontSize), Integer.valueOf(x), Integer.valueOf(currentY), line_buffer }));
						currentY += cH + lineSpacing;
						if (currentY - y > height)
						{
							break;
						}
						line_buffer = String.valueOf(buffer[i]);
						len = cW;
					}
					else
					{
						line_buffer = line_buffer + String.valueOf(buffer[i]);
					}
				}
			}
			// The leftover line is added only if it is non-empty and both checks hold strictly. If
			// cH equals height, the last line is left out even though the in-loop check would
			// allow it.
			if ((!line_buffer.equals("")) && (currentY - y < height) && (cH < height))
			{
				sBuffer.append(String.format("TEXT %d %d %d %d %s\r\n", new Object[] { Integer.valueOf(fontId), Integer.valueOf(fontSize), Integer.valueOf(x), Integer.valueOf(currentY), line_buffer }));
			}

			// Bold and reverse are reset unconditionally, so the printer leaves this call with
			// both modes off.
			sBuffer.append(new String("SETBOLD  0\r\n"));
			sBuffer.append(new String("SET-TEXT-REVERSE 0\r\n"));
			String strPrint = sBuffer.toString();
			// Write failures of these types are caught and printed here, so they do not reach the
			// caller.
			try
			{
				connection.write(strPrint.getBytes(""));
			}
			catch (SocketTimeoutException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Ends the form by writing FORM followed by a print command.
	 */
	public class FormPrinter implements PositionCommands
	{
		public FormPrinter()
		{
		}

		@Override
		public void setOffset(int leftOffset, int alignment) throws IllegalArgumentException, IOException, InterruptedException
		{
			// An alignment of 0 selects PRINT90, and any other value selects PRINT. leftOffset
			// does not affect the output.
			if (alignment == 0)
			{
				connection.writeText(new String("FORM\r\n"));
				String str = new String("PRINT90\r\n");
				connection.writeText(str);
			}
			else
			{
				connection.writeText(new String("FORM\r\n"));
				String str = new String("PRINT\r\n");
				connection.writeText(str);
			}
		}
	}

	public class OptionalImpl implements StatusCommands
	{
		public OptionalImpl()
		{
		}
	}

	public class ReservedImpl implements CommandOptions
	{
		public ReservedImpl()
		{
		}
	}

	public class InstructionImpl implements InstructionProvider
	{
		public InstructionImpl()
		{
		}

		@Override
		public InstructionType getInstructionType()
		{
			// Always reports the BPLC instruction type, whatever the builder's state.
			return InstructionType.BPLC;
		}
	}
}
