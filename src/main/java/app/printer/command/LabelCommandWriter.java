/*
 * Turns label-printing calls into text and byte commands written to a printer connection, with
 * inner classes supplying the instruction type, an offset command and the print operations. The
 * print methods in PrintCommands share three outer fields: copies, labelSpacing and labelOffset.
 * setPosition sets the first two and feedPaper sets the third, so both should run before printing
 * if copies are to land in the right places. Each print method repeats its output once per copy,
 * moving the horizontal position by labelSpacing plus labelOffset for every copy after the first.
 * Bitmaps are packed into 32-bit-aligned rows, inverted, padded, flipped vertically and
 * hex-encoded before they are sent.
 */
package app.printer.command;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.snbc.sdk.exception.BarFunctionNoSupportException;
import com.snbc.sdk.unit.PrnUnit;

import java.io.IOException;
import java.util.Arrays;

import printer.connection.api.PrinterConnection;
import printer.util.BitmapEncoder;
import printer.command.BarcodeCommands;
import printer.command.CommandOptions;
import printer.command.InstructionProvider;
import printer.command.PrinterCommands;
import printer.command.StatusCommands;

/**
 * Holds the connection and the per-job layout state that every inner command class reads through
 * the private accessors below.
 */
public class LabelCommandWriter {
	
	/**
	 * Reports BPLZ as the instruction type for this writer.
	 */
	public class InstructionCommands implements InstructionProvider{
		
		@Override
		public InstructionType getInstructionType() {
			return InstructionType.BPLZ;
		}

	}
	
	public class PositionCommands implements printer.command.PositionCommands{

		@Override
		public void setOffset(int horizontal, int vertical) throws IllegalArgumentException, IOException, InterruptedException {
			// Both offsets must be zero or more; a negative value throws before anything reaches
			// the printer.
			if (horizontal < 0)
				throw new IllegalArgumentException();
			
			if (vertical < 0)
				throw new IllegalArgumentException();
			
			// Unlike the print methods, this writes once and is not repeated per copy.
			getConnection().writeText(
					String.format("", horizontal, vertical));
		}
		
	}
	
	/*
	 * Print commands implementation
	 */
	public class PrintCommands implements BarcodeCommands
	{
		
		public PrintCommands()
		{
			
		}
		
		@Override
		public void printTextLine(int horizontal,
										int vertical,
										Rotation rotation,
										String data,
										String fontName,
										int fontHorizontalZoom,
										int fontVerticalZoom) throws IllegalArgumentException, IOException, InterruptedException
		{

			// Only data is checked; fontName and rotation may be null, and a null rotation falls
			// through to the last branch.
			if(data == null)
				throw new IllegalArgumentException();
			
			String rotationString;
			
			if(rotation == Rotation.Rotation0)
			{
				rotationString = new String("");
			}
			else if(rotation == Rotation.Rotation90)
			{
				rotationString = new String("");
			}
			else if(rotation == Rotation.Rotation180)
			{
				rotationString = new String("");
			}
			else
			{
				/* Rotation.Rotation270 */
				rotationString = new String("");
			}
			
			// One header, data and trailer triple is written per copy, for example with copies 3,
			// spacing 10, offset 100 and horizontal 5, at x positions 5, 115 and 225.
			for(int i = 0; i < getCopies(); i++)
			{
				if(i > 0) {
					// The shift accumulates in the parameter, so each copy builds on the previous
					// copy's position.
					horizontal += getLabelSpacing() + getLabelOffset();
				}
				
				String str = String.format("", horizontal,
																				vertical,
																				rotationString,
																				fontVerticalZoom,
																				fontHorizontalZoom,
																				fontName);
				getConnection().writeText(str);
				
				// The data text is written on its own between the formatted header and the
				// trailer, not passed through String.format.
				getConnection().writeText(data);
				
				getConnection().writeText(new String(""));
			}
		}

		@Override
		public void setPrintArea(int startX,
									int startY,
									int endX, 
									int endY,
									int mode)  throws IOException, InterruptedException
		{
			int tempValue;
			
			// When the corners are given right to left, both coordinate pairs are swapped
			// together, so each start point stays paired with its own Y.
			if(startX > endX)
			{
				tempValue = startX;
				startX = endX;
				endX = tempValue;
				
				tempValue = startY;
				startY = endY;
				endY = tempValue;	
			}
			
			// After the swap x is always startX; y takes the smaller Y and w and h are absolute
			// sizes, so start (50,10) with end (20,40) becomes x 20, y 10, w 30, h 30.
			int x = startX < endX ? startX : endX;
			int y = startY < endY ? startY : endY;
			int w = startX - endX;
			int h = startY - endY;
			
			w = w < 0 ? -w:w;
			h = h < 0 ? -h:h;
			
			// The swapped example above gives 'R', because its startY 40 is greater than its endY
			// 10.
			char c = startY > endY ? 'R':'L';
			
			// This branch covers areas with zero width or height; both branches advance x per copy
			// in the same way.
			if ((startX == endX) || (startY == endY))
			{
				for(int i = 0; i < getCopies(); i++)
				{
					if(i > 0)
					{
						x += getLabelSpacing() + getLabelOffset();
					}
					
					String str = String.format(
							"", x, y, w, h, mode, c);													
					getConnection().writeText(str);
				}
			}
			else
			{
				for(int i = 0; i < getCopies(); i++)
				{
					if (i > 0){
						x += getLabelSpacing() + getLabelOffset();
					}
					
					String str = String.format(
							"", x, y, w, h, mode, c);																										
					getConnection().writeText(str);
				}
			}
		}

		@Override
		public void setPosition(int copies, int labelSpacing)
		{
			// Stores the layout used by every later print call until the next call here; copies of
			// zero or less make the print loops write nothing.
			setCopies(copies);
			setLabelSpacing(labelSpacing);
		}

		@Override
		public void printQrCode(int x, int y, String data,
				int horizontalCellWidth, int version,
				int errorCorrectPercent, boolean isModel2, boolean isExternInfo, int maskType)
				throws IllegalArgumentException, IOException, InterruptedException {
		    // Every call throws, so callers reaching this method must handle
		    // IllegalArgumentException.
		    throw new IllegalArgumentException("");
		}

		@Override
		public void printBarCode(int horizontal, int vertical,
										String data, String type, Rotation rotation, 
										int horizontalCellWidth, int height, int narrowToWide)
				throws IllegalArgumentException, IOException, InterruptedException {
			if(data == null)
				throw new IllegalArgumentException();
			
			if(type == null)
				throw new IllegalArgumentException();
			
			// Each copy is written as one combined string: the formatted header, the raw type text
			// and a trailer.
			for(int i = 0; i < getCopies(); i++)
			{
				if(i > 0)
				{
					horizontal += getLabelSpacing() + getLabelOffset();
				}
				
				String rotationString = null;
				
				// The rotation string is rebuilt on each copy; a null rotation takes the final
				// else branch.
				if(rotation == Rotation.Rotation0)
				{
					rotationString = new String("");
				}
				else if(rotation == Rotation.Rotation90)
				{
					rotationString = new String("");
				}
				else if(rotation == Rotation.Rotation180)
				{
					rotationString = new String("");
				}
				else if(rotation == Rotation.Rotation270)
				{
					rotationString = new String("");
				}
				else
				{
					rotationString = new String("");
				}
				
				StringBuffer command = new StringBuffer();
				
				String str = String.format("", rotationString,
																						height,
																						horizontalCellWidth,
																						data,
																						horizontal,
																						vertical);								
				command.append(str);				
				command.append(type);														
				command.append(new String(""));
				
				getConnection().writeText(command.toString());
			}
		}

		@Override
		public void printBarCodeExtended(int horizontal, int vertical,
				String data, String type, Rotation rotation,
				int horizontalCellWidth, int height, int narrowToWide,
				int specialNumber) throws IllegalArgumentException, IOException,
				InterruptedException {
			// Every call throws IOException without writing anything.
			throw new IOException("");
		}

		@Override
		public void printBarCodeWithText(int horizontal, int vertical,
				String data, int codeFontNumber, String rotationString,
				int width, int height, int direction)
				throws IllegalArgumentException, IOException, InterruptedException {
			// Every call throws IOException without writing anything.
			throw new IOException("");
		}

		@Override
		public void printBitmap(int horizontal, int vertical, Bitmap bitmap)
				throws IllegalArgumentException, IOException, InterruptedException {
			if(bitmap == null)
				throw new IllegalArgumentException();
			
			byte[] hexgraphBuffer = null;
			
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			
			/* Image width must be dividable by 32 */
			int actualWidth = (bmpWidth + 31)/32*32;
			
			/* Bytes in one row */
			int actualRowBits = actualWidth / 8;
			
			/* Bytes of the whole image data */
			int imageSize = actualRowBits * bmpHeight;
			
			// The buffer holds the packed image plus 62 extra bytes, and the hex buffer is twice
			// that size since each byte becomes two hex digits.
			int bufferSize = actualRowBits * bmpHeight + 30*2 + 2;
			
			hexgraphBuffer = new byte[bufferSize];
			Arrays.fill(hexgraphBuffer, (byte)0);
			
			byte[] hexBuffer = new byte[2 * bufferSize];
			
			BitmapEncoder imageToBits = new BitmapEncoder();
			// A negative result from the encoder is reported to the caller as an invalid bitmap.
			int result = imageToBits.bitmapToBits(bitmap, hexgraphBuffer);
			
			if(result < 0)
			{
				throw new IllegalArgumentException();
			}	

			for(int i = 0; i < hexgraphBuffer.length; i++)
			{
				// The compound assignment narrows back to a byte, so each byte becomes its bitwise
				// complement, for example 0x0F becomes 0xF0, reversing every pixel's bit value
				// across the whole buffer.
				hexgraphBuffer[i] ^= 0xFFFFFFFF;
			}
			
			/*去除多余的数据*/
			byte[] bitFF = { 0x7F, (byte)0xBF, (byte)0xDF, (byte)0xEF, (byte)0xF7, (byte)0xFB, (byte)0xFD, (byte)0xFE };
			// Clears the padding bits past the real width, most significant bit first; with width
			// 100, pixel x 100 is bit 4 of byte 12 in its row, and mask 0xF7 clears it.
			for (int y = 0; y < bmpHeight;y++){
				for (int x = bmpWidth; x < actualRowBits * 8;x++){
					int bitIS = x & 0x07;
					int whichByte = (y * actualRowBits)+(x / 8);
					byte nByteData = hexgraphBuffer[whichByte];
					nByteData &= bitFF[bitIS];
					hexgraphBuffer[whichByte] = nByteData;
				}
			}
			
			/*倒序*/
			for (int y = 0; y < bmpHeight / 2;y++){
				// Swaps row y with row height-1-y, through a temporary row, so the image is
				// flipped top to bottom; with an odd height the middle row stays in place.
				byte[] nByteData = new byte[actualRowBits];
				int indexInit = ((bmpHeight - y - 1) * actualRowBits);
				System.arraycopy(hexgraphBuffer, indexInit, nByteData, 0, actualRowBits);
				indexInit = ((y) * actualRowBits);
				System.arraycopy(hexgraphBuffer, indexInit, hexgraphBuffer, (bmpHeight - y - 1) * actualRowBits, actualRowBits);
				indexInit = ((y) * actualRowBits);
				System.arraycopy(nByteData, 0, hexgraphBuffer, indexInit, actualRowBits);
			}
            
            /*调用SDK转为数据流*/
			int wm = imageToBits.encodeHexRows(hexgraphBuffer, imageSize, actualRowBits, hexBuffer);
			
			// Only the bytes the encoder reports are copied out; the extra tail bytes of the
			// buffers are not sent.
			int length = wm;

			byte[] bitmapBuffer = new byte[length];
			System.arraycopy(hexBuffer, 0, bitmapBuffer, 0, length);
			
			String str = String.format(
					"", 
					imageSize,
					actualRowBits);													
			// Image size and row width go in a header written once, followed by the hex data, and
			// then only the placement command is repeated per copy.
			getConnection().writeText(str);
			
			getConnection().write(bitmapBuffer);
			
			for(int i = 0; i < getCopies(); i++)
			{
				if (i > 0){
					horizontal += getLabelSpacing() + getLabelOffset();
				}
				
				str = String.format("", horizontal, vertical);
				
				getConnection().writeText(str);
			}
		}

		@Override
		public void feedPaper(int horizontal, int vertical)
				throws IOException, InterruptedException {
			// Computes the total feed across all copies, so copies 3, spacing 10 and horizontal
			// 100 give 2*10 + 3*100 = 320.
			int totalHorizontal = (getCopies()-1) * getLabelSpacing() + getCopies() * horizontal;			
			
			String str = String.format(
					"", totalHorizontal, vertical);													
			getConnection().writeText(str);
			
			// The offset is stored only after the feed is written, so it affects later print
			// calls, not this one.
			setLabelOffset(horizontal);
		}

		@Override
		public void printBarCodeWithType(int horizontal, int vertical,
			BarCodeType barcodeType, Rotation rotation, byte[] content,
			int height, HRIPosition hriPosition, int smallestWidth, int middleWidth)
				throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			if (content == null)
				throw new IllegalArgumentException();

			// The ratio uses float division, so 6 and 2 give 3.0; a smallestWidth of zero yields
			// infinity or NaN rather than an exception.
			float barCodeRatio = (float) middleWidth / smallestWidth;

			for (int i = 0; i < getCopies(); i++) {
				if (i > 0) {
					horizontal += getLabelSpacing() + getLabelOffset();
				}

				String rotationString = null;

				if (rotation == Rotation.Rotation0) {
					rotationString = new String("");
				} else if (rotation == Rotation.Rotation90) {
					rotationString = new String("");
				} else if (rotation == Rotation.Rotation180) {
					rotationString = new String("");
				} else {
					rotationString = new String("");
				}

				String isAlign = null;
				
				// Only None and AlignCenter are accepted; any other position throws on the first
				// copy, before anything is written.
				if (hriPosition == HRIPosition.None) {
					isAlign = new String("");
				} else if (hriPosition == HRIPosition.AlignCenter) {
					isAlign = new String("");
				} else {
					throw new BarFunctionNoSupportException("");
				}

				String str = null;

				// Each case passes the same arguments in the same order: position, narrow width,
				// ratio, rotation, height and alignment.
				switch (barcodeType) {
				case UPCA:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);
					break;
				case UPCE:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);
					break;
				case CodeEAN13:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);
					break;
				case CodeEAN8:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);
					break;
				case Code39:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);
					break;
				case ITF25:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);
					break;
				case CODABAR:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);

					break;
				case Code93:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);

					break;
				case Code128:
					str = String.format("", horizontal, vertical, smallestWidth, barCodeRatio,
							rotationString, height,isAlign);
					break;
				}

				getConnection().writeText(str);

				// The barcode content goes out as raw bytes between the formatted header and the
				// trailer.
				getConnection().write(content);

				getConnection().writeText(new String(""));
			}
			
		}
	}
	
	public class ConfigCommands implements StatusCommands{

		
	}
	
	public class DeviceCommands implements CommandOptions {

		
	}
	
	public class BaseCommands implements PrinterCommands{

	}
	
	private PrinterConnection connection = null;
	
	/** Printer resolution */
	private int dpi = 203;
	
	private PrnUnit unit = PrnUnit.Dot;

	/**
	 * Defaults print each item once, with no spacing and no offset, until setPosition or feedPaper
	 * change them.
	 */
	private int copies = 1;
	private int labelSpacing = 0;
	private int labelOffset = 0;
	private CommandBuffer commandBuffer = new CommandBuffer();
	
	/**
	 * Creates an instance of LabelCommandWriter
	 * 
	 * @param connection - the connection to the printer
	 */
	public LabelCommandWriter(PrinterConnection connection) {
		// The connection is stored without checks and is used by every inner class for all output.
		this.connection = connection;
	}
	
	private PrinterConnection getConnection()
	{
		return this.connection;
	}
	
	private int getCopies()
	{
		return this.copies;
	}
	
	private int getLabelSpacing()
	{
		return this.labelSpacing;
	}
	
	private void setLabelOffset(int offset)
	{
		labelOffset = offset;
	}
	
	private int getLabelOffset()
	{
		return labelOffset;
	}
	
	private void setCopies(int copies)
	{
		this.copies = copies;
	}
	
	private void setLabelSpacing(int labelSpacing)
	{
		this.labelSpacing = labelSpacing;
	}
	
	/* 
	 * Factory method to create an instance of LabelCommandWriter 
	 * 
	 * @param connection - the connection to the printer
	 * 
	 * @return the instance of LabelCommandWriter
	 */
	public static LabelCommandWriter create(PrinterConnection connection)
	{
		// Each writer it returns has its own copies, spacing and offset, so separate writers do
		// not share layout state.
		LabelCommandWriter writer = new LabelCommandWriter(connection);
		
		return writer;
	}

	@Override
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("");
		
		return buffer.toString();
	}
}
