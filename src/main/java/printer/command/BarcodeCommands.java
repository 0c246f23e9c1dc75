package printer.command;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.snbc.sdk.exception.BarFunctionNoSupportException;

import java.io.IOException;

/**
 * Drawing commands for labels: barcodes, text, QR codes, bitmaps, paper feed and print area.
 */
public interface BarcodeCommands
{

	/**
	 * Print barcode.
	 * 
	 * @param x
	 * @param y
	 * @param type
	 * @param data
	 * @param rotation
	 *            barcode rotation {@link Rotation}
	 * @param width
	 * @param ratio
	 * @param height
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void printBarCode(int x, int y, String type, String data,
			Rotation rotation, int width, int ratio, int height)
			throws IllegalArgumentException, IOException,
			InterruptedException;

	/**
	 * Print a line of text.
	 * 
	 * @param x
	 * @param y
	 * @param rotation
	 *            text rotation {@link Rotation}
	 * @param font
	 * @param text
	 * @param fontWidthMag
	 * @param fontHeightMag
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void printTextLine(int x, int y, Rotation rotation,
			String font, String text, int fontWidthMag, int fontHeightMag)
			throws IllegalArgumentException, IOException,
			InterruptedException;

	/**
	 * Set print area.
	 * 
	 * @param areaWidth
	 * @param areaHeight
	 * @param direction
	 * @param height
	 * @param orientation
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void setPrintArea(int areaWidth, int areaHeight, int direction,
			int height, int orientation) throws IOException,
			InterruptedException;

	/**
	 * Print qrcode
	 * 
	 * @param x
	 * @param y
	 * @param data
	 * @param cellWidth
	 * @param errorCorrection
	 * @param codeSize
	 * @param encode
	 * @param mode
	 * @param rotation
	 */
	public void printQrCode(int x, int y, String data, int cellWidth,
			int errorCorrection, int codeSize, boolean encode, boolean mode,
			int rotation) throws IllegalArgumentException,
			IOException, InterruptedException;

	/**
	 * Print barcode with text.
	 * 
	 * @param x
	 * @param y
	 * @param barcodeData
	 * @param barcodeHeight
	 * @param textData
	 * @param textRotation
	 * @param fontWidthMag
	 * @param fontHeightMag
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void printBarCodeWithText(int x, int y, String barcodeData,
			int barcodeHeight, String textData, int textRotation,
			int fontWidthMag, int fontHeightMag)
			throws IllegalArgumentException, IOException,
			InterruptedException;

	/**
	 * Feed lines
	 * 
	 * @param lines
	 * @param unit
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void feedPaper(int lines, int unit) throws IOException,
			InterruptedException;

	/**
	 * Print barcode.
	 * 
	 * @param x
	 * @param y
	 * @param type
	 * @param barcodeData
	 * @param rotation
	 *            barcode rotation {@link Rotation}
	 * @param width
	 * @param height
	 * @param humanReadable
	 * @param bold
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void printBarCodeExtended(int x, int y, String type, String barcodeData,
			Rotation rotation, int width, int height, int humanReadable,
			int bold) throws IllegalArgumentException, IOException,
			InterruptedException;

	/**
	 * Print BMP.
	 * 
	 * @param x
	 * @param y
	 * @param bitmap
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void printBitmap(int x, int y, Bitmap bitmap)
			throws IllegalArgumentException, IOException,
			InterruptedException;

	/**
	 * @param x
	 * @param y
	 * @throws IOException
	 */
	void setPosition(int x, int y) throws IOException;

	

	/**
	 * Print barcode.
	 * 
	 * @param x
	 * @param y
	 * @param type
	 *            the barcode type {@link BarCodeType}
	 * @param rotation
	 *            barcode rotation {@link Rotation}
	 * @param data
	 *            content
	 * @param unitWidth
	 *            barcode unit width.
	 * @param hri
	 *            HRI (human readable information). Also called barcode note.
	 *            {@link HRIPosition}
	 * @param unitHeight
	 *            barcode unit height
	 * @param unitRatio
	 *            ratio between the wide and narrow elements
	 * @throws BarFunctionNoSupportException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	void printBarCodeWithType(int x, int y, BarCodeType type,
			Rotation rotation, byte[] data, int unitWidth,
			HRIPosition hri, int unitHeight, int unitRatio)
			throws IllegalArgumentException, IOException,
			InterruptedException, BarFunctionNoSupportException;
}
