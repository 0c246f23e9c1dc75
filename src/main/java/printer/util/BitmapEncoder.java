package printer.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

public class BitmapEncoder {
	public BitmapEncoder() {
	}

	/**
	 * Compresses packed 1-bit rows into hex text, one row per CRLF-terminated line; output must
	 * hold every row's characters plus two per row.
	 */
	public int encodeHexRows(byte[] data, int length, int rowBytes, byte[] output)
			throws IOException, InterruptedException {

		// Result
		int j = 0;

		// Iterate through each line
		int i = 0;
		int numRows = length / rowBytes;
		for (i = 0; i < numRows; i++) {
			byte lastCharacter = 0;
			byte character = 0;

			// Check if line is the same as the previous one
			boolean isSame = false;
			// Only rows after the first can match the previous row, so row 0 is always written in
			// full.
			if (i >= 1) {
				isSame = true;
				for (int x = 0; x < rowBytes; x++) {
					if (data[i * rowBytes + x] != data[(i - 1) * rowBytes + x]) {
						isSame = false;
						break;
					}
				}
			}

			if (isSame) {
				// Line is identical to previous, write repeat character
				output[j] = ':';
				j++;
				continue;
			} else {
				// Line is not identical to previous, write hex data string
				int rowStart = i * rowBytes;
				int count = 0;

				// Get first character (high nybble of first byte)
				byte firstByte = data[rowStart];
				byte highNybble = (byte) ((firstByte & 0xFF) >> 4);
				if (highNybble >= 0 && highNybble <= 9) {
					lastCharacter = (byte) ('0' + highNybble);
				} else {
					lastCharacter = (byte) ('A' + (highNybble - 10));
				}

				// Iterate through nybbles
				for (int x = 1; x < rowBytes * 2; x++) {
					byte nybble;
					// We're either on a high or low nybble
					if ((x % 2) == 0) {
						// Check if all remaining bytes of the line are 0
						int countZero = 0;
						for (int y = (x / 2); y < rowBytes; y++) {
							if ((data[rowStart + y] & 0xFF) != 0) {
								break;
							}
							countZero++;
						}
						// Trailing zeros are replaced by ',' only when at least two whole zero
						// bytes remain to the end of the row.
						if (countZero == rowBytes - (x / 2) && countZero > 1) {
							// Close out any current sequence
							if (lastCharacter != '0') {
								if (count > 0) {
									count++;
								}
								j = writeRun(lastCharacter, count, output, j);
							}

							// Write the ',' character at the end of line and
							// break out of loop
							output[j] = ',';
							j++;
							break;
						}

						// Get high nybble
						nybble = (byte) ((data[rowStart + (x / 2)] & 0xFF) >> 4);
					} else {
						// Get low nybble
						nybble = (byte) (data[rowStart + (x / 2)] & 0xFF & 0x0F);
					}
					if (nybble >= 0 && nybble <= 9) {
						character = (byte) ('0' + nybble);
					} else {
						character = (byte) ('A' + (nybble - 10));
					}

					// Compare current character with last
					if (character == lastCharacter) {
						count++;
					} else if (character != lastCharacter) {
						// Current character is different from last
						if (count > 0) {
							count++;
						}
						j = writeRun(lastCharacter, count, output, j);
						count = 0;
					}

					// Check for end of line
					if (x == (rowBytes * 2) - 1) {
						// Deal with single byte lines
						if (rowBytes == 1 && count == 1) {
							// Change last character
							if (character == '0') {
								output[j] = ',';
								j++;
							} else if (character == 'F') {
								output[j] = '!';
								j++;
							} else {
								j = writeRun(character, count + 1, output, j);
							}
						} else {

							// Otherwise, finish current sequence
							if (count > 0) {
								count++;
							}
							j = writeRun(character, count, output, j);
							count = 0;
						}
					}
					lastCharacter = character;
				}
			}

			// End of line
			output[j] = '\r';
			j++;
			output[j] = 10;
			j++;
		}

		return j;
	}

	/**
	 * Writes the repeat-count prefix for count followed by the character and
	 * returns the next free offset.
	 */
	public int writeRun(byte character, int count, byte[] output, int offset) {
		int fullBlocks = count / 400;
		int rest = count % 400;
		int twenties = rest / 20;
		int units = rest % 20;
		int n = 0;
		while (n < fullBlocks) {
			output[offset] = 'z';
			n++;
			offset++;
		}
		if (twenties > 0) {
			output[offset] = (byte) ('f' + twenties);
			offset++;
		}
		if (units > 0) {
			output[offset] = (byte) ('F' + units);
			offset++;
		}
		output[offset] = character;
		return offset + 1;
	}

	public int bitmapToBits(Bitmap bitmap, byte[] resultbuf) {

		byte set[] = new byte[] { (byte) 0x80, 0x40, 0x20, 0x10, 0x08, 0x04,
				0x02, 0x01 };

		int height, lineWidth;

		if (null == bitmap) {
			return -1;
		}

		height = bitmap.getHeight();
		int width = bitmap.getWidth();
		int rowStart = 0;
		// Each row is padded to a multiple of 32 pixels, so 100 pixels take 128 bits, that is 16
		// bytes.
		lineWidth = (width + 31) / 32 * 32;
		// Rows are read bottom-up, so the last bitmap row is stored first in resultbuf.
		for (int i = height - 1; i >= 0; i--, rowStart += lineWidth / 8) {
			int bit = 0;
			int byte1 = rowStart;
			for (int j = 0; j < width; ++j) {
				// Only bits are ORed in, so resultbuf must start zeroed and hold height times
				// lineWidth/8 bytes.
				int pixel = bitmap.getPixel(j, i); // 坐标（j,i）处的颜色值。
				int lum = luminance(pixel, 1.0f);
				// Pixels brighter than mid grey set their bit; darker pixels leave it clear.
				if (lum > 127) {
					resultbuf[byte1] |= set[bit];
				}
				if (++bit >= 8) {
					byte1++;
					bit = 0;
				}
			}
		}

		return 0;

	}

	public int luminance(int pixel, float alpha) {
		int red = Color.red(pixel);
		int green = Color.green(pixel);
		int blue = Color.blue(pixel);

		// Plain mean of red, green and blue, scaled by alpha and capped at 255.
		int lum = (int) ((float) ((red + green + blue) / 3.0) * alpha);
		return lum <= 255 ? lum : 255;
	}

}
