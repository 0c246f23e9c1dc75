/*
 * Builds a 16-byte array from three fixed parts. It places the first four bytes of each part in
 * order, then four bytes holding the per-index average of the three parts.
 */
package jd.wjlogin_sdk.codec;

import android.util.Base64;

public class TokenMixer
{
  private static final String PART_ONE = "";
  private static final String PART_TWO = "";
  private static final String PART_THREE = "";

  private TokenMixer()
  {
  }

  public static TokenMixer getInstance()
  {
    return new TokenMixer();
  }

  // 16 bytes: first 4 bytes of each part, then 4 bytes of their averages
  public byte[] mixBytes() throws Exception
  {
    byte[] result = new byte[16];

    byte[] firstBytes = PART_ONE.getBytes();
    byte[] secondBytes = PART_TWO.getBytes();
    byte[] thirdBytes = Base64.decode(PART_THREE, 0);
    byte[] averaged = new byte[firstBytes.length];
    // The loop runs over the first part's length, so the other two parts must be at least that
    // long. The division truncates, so bytes 10, 20 and 30 average to 20.
    for (int i = 0; i < firstBytes.length; i++) {
      averaged[i] = ((byte)((firstBytes[i] + secondBytes[i] + thirdBytes[i]) / 3));
    }
    System.arraycopy(firstBytes, 0, result, 0, 4);
    System.arraycopy(secondBytes, 0, result, 4, 4);
    System.arraycopy(thirdBytes, 0, result, 8, 4);
    System.arraycopy(averaged, 0, result, 12, 4);
    return result;
  }
}
