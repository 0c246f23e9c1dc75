/*
 * Contract for turning bytes into a string and back.
 */
package jd.wjlogin_sdk.codec;

public abstract interface Codec
{
  public abstract byte[] decode(String paramString);

  public abstract String encode(byte[] paramArrayOfByte);
}
