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

import printer.command.BarcodeCommands;
import printer.command.CommandOptions;
import printer.command.InstructionProvider;
import printer.command.PositionCommands;
import printer.command.PrinterCommands;
import printer.command.StatusCommands;
import printer.connection.api.PrinterConnection;
import printer.util.BitmapEncoder;
import printer.util.RotationMapper;

public class BpleCommandWriter {
	/**
	 * Writes BPLE barcode, line, text and bitmap commands to the outer writer's connection. Each
	 * drawing call is repeated once per copy, shifted sideways.
	 */
	public class BarcodeWriter implements BarcodeCommands
	{
		/************************************************************/
		/** implement the interface of Barcode **************************/
		/************************************************************/

			/**
		 * print barcode
		 *
		 * <pre>
		 * 打印条形码
		 *
		 * @param x
		 *            the start x coordinate
		 * @param y
		 *            the start y coordinate
		 * @param barCodeType
		 *            the enum type: {@link BarCodeType}
		 * @param rotation
		 *            the rotation: {@link Rotation}
		 * @param barcodeData
		 *            the barcode data
		 * @param barcodeHeight
		 *            the barcode height
		 * @param hriPosition
		 *            the hri position; only None and AlignCenter are supported
		 * @param narrowWidth
		 *            the narrow bar width
		 * @param wideWidth
		 *            the wide bar width
		 * @throws IllegalArgumentException
		 * @throws IOException
		 * @throws BarFunctionNoSupportException
		 *             for any other hri position
		 */
		@Override
		public void printBarCodeWithType(int x, int y, BarCodeType barCodeType,
										 Rotation rotation, byte[] barcodeData,
										 int barcodeHeight, HRIPosition hriPosition, int narrowWidth, int wideWidth) throws IllegalArgumentException,
				IOException, InterruptedException,
				BarFunctionNoSupportException {
			if (barcodeData == null) throw new IllegalArgumentException();
			String cmd = null;
			String hriPositionValue = null;

			// The x shift accumulates across iterations, so copy i starts at x + i × (spacing +
			// labelOffset). With spacing 10 and labelOffset 50, the copies start at x, x + 60 and
			// x + 120. With zero copies nothing is written.
			for(int i = 0; i < getCopies(BpleCommandWriter.this); i++)
			{
				if(i > 0)
				{
					// shift each further copy by the spacing and the label offset
					x += (getSpacing(BpleCommandWriter.this) + getLabelOffset(BpleCommandWriter.this));
				}
				// The HRI check sits inside the loop, so an unsupported position throws only when
				// at least one copy is printed. It throws before anything of that copy is written.
				if (hriPosition == HRIPosition.None) {
					hriPositionValue = new String("N");
				} else if (hriPosition == HRIPosition.AlignCenter) {
					hriPositionValue = new String("B");
				} else {
					throw new BarFunctionNoSupportException("No Support");
				}

				// Each case differs only in the type code after the rotation. The command is left
				// open with a quote so the barcode data can follow as raw bytes.
				switch (barCodeType) {
					case CODABAR:
						cmd = String.format("B%d,%d,%d,K,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case Code39:
						cmd = String.format("B%d,%d,%d,3,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case Code93:
						cmd = String.format("B%d,%d,%d,9,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case CodeEAN8:
						cmd = String.format("B%d,%d,%d,E80,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case CodeEAN13:
						cmd = String.format("B%d,%d,%d,E30,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case ITF25:
						cmd = String.format("B%d,%d,%d,2,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case UPCA:
						cmd = String.format("B%d,%d,%d,UA0,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case UPCE:
						cmd = String.format("B%d,%d,%d,UE0,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
					case Code128:
						cmd = String.format("B%d,%d,%d,1,%d,%d,%d,%s,\"", x, y,
								rotation.getRotation(), narrowWidth, wideWidth,
								barcodeHeight,
								hriPositionValue);
						break;
				}

				output.writeText(cmd);

				// A failure while writing the barcode data is printed and passed on. The closing
				// quote and line break are then not sent.
				try {
					output.write(barcodeData);
				} catch (Exception e) {
					e.printStackTrace();
					throw new IOException(e);
				}

				// end
				String str = new String("\"\r\n");
				output.writeText(str);
			}

		}

		/**
		 * Writes an {@code A} command with the given font and text.
		 */
		@Override
		public void printBarCode(int x, int y, String barcodeType,
								 String barcodeData, Rotation rotation, int narrowWidth,
								 int wideWidth, int barcodeHeight) throws IllegalArgumentException,
				IOException, InterruptedException {
			if (barcodeType == null) throw new IllegalArgumentException();
			if (barcodeData == null) throw new IllegalArgumentException();

			for(int i = 0; i < getCopies(BpleCommandWriter.this); i++)
			{
				if(i > 0)
				{
					// shift each further copy by the spacing and the label offset
					x += (getSpacing(BpleCommandWriter.this) + getLabelOffset(BpleCommandWriter.this));
				}

				String bulletStr;

				// A height of 0 selects N in the last field, and any other height selects R. The
				// height value itself is not written.
				if(barcodeHeight == 0)
				{
					bulletStr = String.format("N");
				} else  {
					bulletStr = String.format("R");
				}

				// get rotation command bpl
				int cmdStr =  getConversionTable(BpleCommandWriter.this).rotationToCode(rotation);

				// barcodeType is inserted verbatim, so the caller must supply a valid type code
				// for this command.
				String str = String.format("A%d,%d,%d,%s,%d,%d,%s,\"", x, y, cmdStr, barcodeType, narrowWidth, wideWidth, bulletStr);

				output.writeText(str);

				str = barcodeData;
				output.writeText(str);

				str = new String("\"\r\n");
				output.writeText(str);
			}

		}

		/**
		 * Not supported by this command set.
		 */
		@Override
		public void printBarCodeWithText(int x, int y, String barcodeType,
										 int narrowWidth, String hriPosition, int wideWidth,
										 int barcodeHeight, int mulxplier) throws IllegalArgumentException,
				IOException, InterruptedException {

			throw new IllegalArgumentException("No Support");

		}

		/**
		 * print qr code; not supported by this command set.
		 *
		 * @throws IllegalArgumentException
		 *             always
		 */
		@Override
		public void printQrCode(int x, int y, String data, int horizontalScale,
								int qrCodeModel, int stringRotation, boolean ecLevel,
								boolean isHansModel, int qrMask) throws IllegalArgumentException,
				IOException, InterruptedException
		{
			throw new IllegalArgumentException("Not Supported");
		}

		/**
		 * Not supported by this command set.
		 *
		 * @throws IllegalArgumentException
		 *             always
		 */
		@Override
		public void printBarCodeExtended(int x, int y, String barcodeType,
										 String barcodeData, Rotation rotation, int narrowWidth,
										 int wideWidth, int barcodeHeight, int textMode) throws IllegalArgumentException,
				IOException, InterruptedException
		{
			throw new IllegalArgumentException("No Support");
		}

		/**
		 * print line
		 *
		 * @param x1
		 *            start point x1
		 * @param y1
		 *            start point y1
		 * @param x2
		 *            end point x2
		 * @param y2
		 *            end point y2
		 * @param width
		 *            line width
		 * @throws IOException
		 */
		@Override
		public void setPrintArea(int x1, int y1, int x2, int y2, int width)
				throws IOException, InterruptedException
		{
			int temp = 0;
			// The endpoints are swapped as whole points so that x1 ≤ x2. Each y moves with its x,
			// and the line itself is unchanged.
			if(x1 > x2)
			{
				temp = x1;
				x1 = x2;
				x2 = temp;
				temp = y1;
				y1 = y2;
				y2 = temp;
			}
			for(int i = 0; i < getCopies(BpleCommandWriter.this); i++)
			{
				if(i > 0)
				{
					// shift each further copy by the spacing and the label offset
					x1 += (getSpacing(BpleCommandWriter.this) + getLabelOffset(BpleCommandWriter.this));
					x2 += (getSpacing(BpleCommandWriter.this) + getLabelOffset(BpleCommandWriter.this));
				}
				// The field order is start point, then width, then end point.
				final String str = String.format("LS%d,%d,%d,%d,%d\r\n", x1, y1, width, x2, y2);
				output.writeText(str);
			}
		}

		/**
		 * Writes a {@code b} (Q) command for the given data.
		 *
		 * @param x
		 *            start point x
		 * @param y
		 *            start point y
		 * @param rotation
		 *            {@link Rotation}
		 * @param printLine
		 *            data
		 * @param font
		 *            value of the {@code e} option
		 * @param hormultiplier
		 *            value of the {@code s} option
		 * @param vercmultiplier
		 *            value of the {@code m} option
		 * @throws IllegalArgumentException
		 * @throws IOException
		 * @throws InterruptedException
		 */
		@Override
		public void printTextLine(int x, int y, Rotation rotation,
								  String printLine, String font, int hormultiplier,
								  int vercmultiplier) throws IllegalArgumentException, IOException,
				InterruptedException
		{
			// Only null text is rejected. An empty string still writes an empty quoted command for
			// each copy.
			if(printLine == null)
				throw new IllegalArgumentException();
			for(int i = 0; i < getCopies(BpleCommandWriter.this); i++)
			{
				if(i > 0)
				{
					// shift each further copy by the spacing and the label offset
					x += (getSpacing(BpleCommandWriter.this) + getLabelOffset(BpleCommandWriter.this));
				}
	       		// The multipliers appear in the order vertical (m) before horizontal (s), which is
	       		// the reverse of the parameter order.
	       		String str = String.format("b%d,%d,Q,m%d,s%d,e%s,iA,\"", x, y, vercmultiplier, hormultiplier, font);
		       	output.writeText(str);

				str = printLine;
				output.writeText(str);

				str = new String("\"\r\n");
				output.writeText(str);
			}
		}

		/**
		 * print image
		 *
		 * @param x
		 *            start point x
		 * @param y
		 *            start point y
		 * @param bitmap
		 *            bitmap
		 * @throws IllegalArgumentException
		 */
		@Override
		public void printBitmap(int x, int y, Bitmap bitmap)
				throws IllegalArgumentException, IOException, InterruptedException
		{
			if (bitmap == null) throw new IllegalArgumentException();

			final int bitmapWidth = bitmap.getWidth();
			final int bitmapHeight = bitmap.getHeight();

			// row width rounded up to a multiple of 32 pixels
			int widthnumber = (bitmapWidth + 31) / 32;
			// Rows are padded to a multiple of 32 pixels. For example, a width of 100 gives
			// widthnumber 4, so newbitmapWidth is 128 pixels and each row takes 16 bytes.
			int newbitmapWidth = 32 * widthnumber;
			// One bit per pixel, so the buffer holds (padded row bytes × height) bytes. A 100×50
			// bitmap needs 16 × 50 = 800 bytes.
			byte[] bitmaparray = new byte[newbitmapWidth * bitmapHeight / 8];
			Arrays.fill(bitmaparray, (byte)0x00);

			BitmapEncoder encoder = new BitmapEncoder();
			int retval = encoder.bitmapToBits(bitmap, bitmaparray);

			if (retval < 0) {
				throw new IllegalArgumentException();
			}

			byte[] mask = new byte[] {
					(byte)0x7F,(byte)0xBF,(byte)0xDF,(byte)0xEF,
					(byte)0xF7,(byte)0xFB,(byte)0xFD,(byte)0xFE
			};

			// Fill in unused pixel bits
			for (int y1=0; y1!= bitmapHeight; ++y1 ) {
				// Only the padding columns from bitmapWidth up to newbitmapWidth are touched. The
				// inner loop runs zero times when the width is already a multiple of 32.
				for (int x1=bitmapWidth; x1!= newbitmapWidth; ++x1) {
					// The byte holding pixel x1 is the row start (y1 × row bytes) plus x1/8. The
					// mask entry is chosen by the bit position x1 & 7 within that byte.
					bitmaparray[y1 * newbitmapWidth / 8 + x1/8] |= (byte)~mask[x1&7];
				}
			}

			// swap rows top to bottom
			for(int i = 0; i < bitmapHeight/2; i++)
			{
				byte []  cmpData = new byte[newbitmapWidth / 8];
				System.arraycopy(bitmaparray, (bitmapHeight - i - 1) * newbitmapWidth / 8, cmpData, 0, newbitmapWidth / 8);
				System.arraycopy(bitmaparray, i * newbitmapWidth / 8, bitmaparray, (bitmapHeight - i - 1) * newbitmapWidth / 8, newbitmapWidth / 8);
				System.arraycopy(cmpData, 0, bitmaparray, i * newbitmapWidth / 8, newbitmapWidth / 8);

			}

			for(int i = 0; i < getCopies(BpleCommandWriter.this); i++)
			{
				if(i > 0)
				{
					x += (getSpacing(BpleCommandWriter.this) + getLabelOffset(BpleCommandWriter.this));
				}

				// The GW header gives the row length in bytes, not pixels, followed by the row
				// count. The raw bit data follows directly after the trailing comma.
				String str = String.format("GW%d,%d,%d,%d,", x, y, newbitmapWidth / 8, bitmapHeight);
				output.writeText(str);

				// data
				try {
					output.write(bitmaparray);
				} catch (Exception e) {
					e.printStackTrace();
					throw new IOException(e);
				}

				// end
				str = new String("\r\n");
				output.writeText(str);
			}
		}

		@Override
		public void feedPaper(int xM, int yM) throws IOException, InterruptedException
		{
			// The feed covers every copy plus the gaps between them. With 3 copies, spacing 10 and
			// xM 50, the offset is 2 × 10 + 3 × 50 = 170.
			final int offset = (getCopies(BpleCommandWriter.this) - 1) * getSpacing(BpleCommandWriter.this) + (getCopies(BpleCommandWriter.this) * xM);
			final String str = String.format("q%d\r\n", offset);
			output.writeText(str);

			// Storing xM here makes later drawing calls shift each further copy by this width as
			// well as by the spacing.
			setLabelOffset(BpleCommandWriter.this, xM);
		}

		@Override
		public void setPosition(int copies, int offset)
				throws IOException
		{
			BpleCommandWriter.this.copies = copies;
			// Only copies is changed here. Spacing keeps its current value, and the offset
			// argument is not stored.
			BpleCommandWriter.this.spacing = getSpacing(BpleCommandWriter.this);
		}

	}
	public class PdfWriter implements StatusCommands
	{
	}
	public class QrWriter implements CommandOptions
	{
	}
	public class ExtraImpl implements PrinterCommands
	{
	}
	public class InstructionWriter implements InstructionProvider
	{
		/************************************************************/
		/** implement the interface of Instruction *****************/
		/************************************************************/
		
		/**
		 * instruction language
		 * 
		 * @return type
		 */
		@Override
		public InstructionType getInstructionType()
		{
			// This always reports BPLE, matching toString.
			return InstructionType.BPLE;
		}
	}
	
	public class PositionWriter implements PositionCommands
	{
		/************************************************************/
		/** implement the interface of Position ********************/
		/************************************************************/
		/**
		 * Sets the print offset.
		 *
		 * @param x
		 *            the start x coordinate
		 * @param y
		 *            the start y coordinate
		 **/
		@Override
		public void setOffset(int x, int y) throws IllegalArgumentException,
				IOException, InterruptedException
		{
			// Negative coordinates are rejected, while zero is accepted.
			if (x < 0){
				throw new IllegalArgumentException();
			}
			if (y < 0) {
				throw new IllegalArgumentException();
			}
			final String str = String.format("P%d,%d\r\n", x, y);
			getOutput(BpleCommandWriter.this).writeText(str);
		}	
	}
	
	/**************************************************************/
	/** fields ****************************************************/
	/**************************************************************/
	public PrinterConnection output = null;
	public int density= 203;

	public PrnUnit unit = PrnUnit.Dot;

	/**
	 * Every drawing method loops this many times, so a value of 0 or less makes them write
	 * nothing.
	 */
	public int copies = 1;
	public int spacing = 0;
	public boolean enabled = false;

	/**
	 * This holds the width last passed to feedPaper and defaults to 0. Until feedPaper is called,
	 * copies are shifted by the spacing only.
	 */
	public int labelOffset; // label offset, set by feedPaper

	public CommandBuffer rotationCodes = new  CommandBuffer();
	public RotationMapper conversionTable = new RotationMapper();
	/**************************************************************/
	
	/************************************************************/
	/** factory method to create the new instance of the class **/
	/**@param output the printer connection
	 * @return new instance of the class**************************/
	/************************************************************/
	public static BpleCommandWriter create(PrinterConnection output) {
		return new BpleCommandWriter(output);
	}

	/************************************************************/
	/** implement the interface of Printer **********************/
	/************************************************************/

	/**
	 * gatting
	 * 
	 * @return output
	 */
	public static PrinterConnection getOutput(BpleCommandWriter instance) {
		return instance.output;
	}
	

	/**
	 * gatting
	 * 
	 * @return Copies
	 */
	public static int getCopies(BpleCommandWriter instance) {
		return instance.copies;
	}

	/**
	 * gatting
	 * 
	 * @return Spacing
	 */
	public static int getSpacing(BpleCommandWriter instance) {
		return instance.spacing;
	}

	/**
	 * settings
	 * 
	 * @param y
	 *            offset
	 */
	public static void setLabelOffset( BpleCommandWriter instance, int y )
	{
		instance.labelOffset = y;
	}

	/**
	 * gatting
	 * 
	 * @return offset
	 */
	public static int getLabelOffset(BpleCommandWriter instance)
	{
		return instance.labelOffset;
	}


	/************************************************************/
	/** override **********************************************/
	/************************************************************/

	/**
	 * 功能描述： 获取协议名称
	 * @return BPLE
	 */
	@Override
	public String toString()
	{
		return new String("BPLE");
	}

	/************************************************************/
	/** extension methods for bplCommandWriter implement  ***********/
	/************************************************************/
	public static RotationMapper getConversionTable(BpleCommandWriter instance) {
			return instance.conversionTable;
	}

	/**
	 * Only the connection is set here. Copies start at 1 and spacing at 0, so one unshifted copy
	 * is drawn by default.
	 */
	public  BpleCommandWriter(PrinterConnection output)
	{
		super();
		this.output = output;
	}

	/**
	 * settings
	 * 
	 * @param copies
	 *            copies
	 */
	public static void setCopies(BpleCommandWriter instance, int copies)
	{
		instance.copies = copies;
	}

	/**
	 * settings
	 * 
	 * @param spacing
	 *            spacing
	 */
		public static void setSpacing(BpleCommandWriter instance, int spacing)
	{
		instance.spacing = spacing;
	}

}
