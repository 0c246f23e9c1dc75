/*
 * Encodes bytes as uppercase hexadecimal, two characters per byte, and decodes such pairs back
 * into bytes.
 */
package jd.wjlogin_sdk.codec;

public class HexCodec implements Codec
{
  private static final String HEX_DIGITS = "0123456789ABCDEF";

  @Override
  public byte[] decode(String str)
  {
    // An odd trailing character is dropped, because the length is halved with integer division.
    int len = str.length() / 2;
    byte[] data = new byte[len];
    for (int i = 0; i < len; i++)
    {
      data[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16).byteValue();
    }
    return data;
  }

  @Override
  public String encode(byte[] data)
  {
    if (data == null) {
      return "";
    }
    StringBuffer hex = new StringBuffer(data.length * 2);
    for (int i = 0; i < data.length; i++) {
      appendHexByte(hex, data[i]);
    }
    return hex.toString();
  }

  private void appendHexByte(StringBuffer sb, byte b)
  {
    // Masking after the shift discards the sign bits, so byte -1 gives index 15 twice and encodes
    // as "FF".
    sb.append("0123456789ABCDEF".charAt(b >> 4 & 0xF));
    sb.append("0123456789ABCDEF".charAt(b & 0xF));
  }
}
